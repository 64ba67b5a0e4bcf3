/*
 * Declares a binder interface that reports a virtual service's component and the binder that
 * service returned. TaskDescription is the receiving side: it dispatches by transaction code and
 * writes each result to the reply parcel, while subclasses supply the two values.
 */
package o;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A virtual service's component with the binder that it gave, readable from another process.
 */
public interface AnimatorInflater extends IInterface {

    ComponentName getComponent() throws RemoteException;

    IBinder getService() throws RemoteException;

    /** The binder side: answers both calls. */
    abstract class TaskDescription extends Binder implements AnimatorInflater {
        public static final String DESCRIPTOR = "o.AnimatorInflater";
        /**
         * The codes follow the methods' order from FIRST_CALL_TRANSACTION, so the calling side
         * must send these same numbers and the same descriptor.
         */
        static final int TRANSACTION_getComponent = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getService = FIRST_CALL_TRANSACTION + 1;

        public TaskDescription() {
            // attachInterface lets queryLocalInterface return this object for the descriptor, so
            // callers in the same process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getComponent:
                    // enforceInterface rejects a parcel written for another descriptor before any
                    // result is written.
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    // The static writeToParcel writes a null marker when the component is null, so
                    // a null component survives the trip.
                    ComponentName.writeToParcel(getComponent(), reply);
                    return true;
                case TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeStrongBinder(getService());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
