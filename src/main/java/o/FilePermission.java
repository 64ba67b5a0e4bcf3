/*
 * Forwards transactions to the wrapped binder while the calling identity is set to a fixed uid and
 * pid, then puts the real caller back.
 */
package o;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hands every transaction on to the binder it wraps as coming from the given uid and pid.
 */
public class FilePermission extends FileFilter {
    private final long identity;

    public FilePermission(Binder base, int uid, int pid) {
        super(base, base.getInterfaceDescriptor());
        // The uid fills the high 32 bits and the pid the low 32; the mask keeps a negative pid
        // from sign-extending over the uid. For example, uid 10001 and pid 42 give (10001 << 32) |
        // 42.
        this.identity = ((long) uid << 32) | (pid & 0xffffffffL);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        long caller = Binder.clearCallingIdentity();
        try {
            Binder.restoreCallingIdentity(identity);
            return super.onTransact(code, data, reply, flags);
        } finally {
            // finally puts the real caller back even when the forwarded call throws.
            Binder.restoreCallingIdentity(caller);
        }
    }
}
