/*
 * Wraps a binder under a new descriptor and passes every incoming transaction to it unchanged; the
 * other wrappers build on this.
 */
package o;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder that hands every transaction on to the binder it wraps; the base of the other wrappers.
 */
public class FileFilter extends Binder {
    private final Binder base;

    public FileFilter(Binder base, String descriptor) {
        super(descriptor);
        this.base = base;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The wrapped binder's result is returned as it is, so a code it reports as unhandled is
        // unhandled here too.
        return base.transact(code, data, reply, flags);
    }
}
