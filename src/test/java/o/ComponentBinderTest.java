/*
 * Checks, under Robolectric, that a delegate built from a component name and a service binder
 * returns both through raw transact calls, and that after FilterReader.releaseDelegates the same
 * delegate replies with a null service.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentBinderTest {
    private final ComponentName component = new ComponentName("com.example.app", "com.example.app.MusicService");
    private final Binder service = new Binder();

    /**
     * Sends a transaction with no arguments and returns the reply, rewound and with any marshalled
     * exception already rethrown.
     */
    private static Parcel call(IBinder delegate, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(AnimatorInflater.TaskDescription.DESCRIPTOR);
        delegate.transact(code, data, reply, 0);
        data.recycle();
        // transact leaves the reply positioned at its end, so it must be rewound before reading.
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    @Test
    public void clientReadsComponentAndServiceThroughTransact() throws Exception {
        IBinder delegate = FilterReader.newDelegate(component, service);
        assertEquals(component,
                ComponentName.readFromParcel(call(delegate, AnimatorInflater.TaskDescription.TRANSACTION_getComponent)));
        // Identity, not equality: the reply must carry the very Binder passed to newDelegate.
        assertSame(service, call(delegate, AnimatorInflater.TaskDescription.TRANSACTION_getService).readStrongBinder());
    }

    @Test
    public void delegatesLoseTheirServiceWhenTheHostIsDestroyed() throws Exception {
        IBinder delegate = FilterReader.newDelegate(component, service);
        FilterReader.releaseDelegates();
        // The delegate made before the release still answers, but now writes a null binder.
        assertNull(call(delegate, AnimatorInflater.TaskDescription.TRANSACTION_getService).readStrongBinder());
    }
}
