/*
 * Registers receivers on the current application for a list of actions and unregisters them,
 * through one shared instance.
 */
package o;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers and unregisters this process's broadcast receivers.
 */
public final class RestoreSession {
    private static final RestoreSession INSTANCE = new RestoreSession();

    public static RestoreSession getInstance() {
        return INSTANCE;
    }

    public void register(BroadcastReceiver receiver, String... actions) {
        // One filter holds every action, so a receiver registered here hears any of them.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app's own uid.
        ActivityThread.currentApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(BroadcastReceiver receiver) {
        // The receiver must be the same object that was registered.
        ActivityThread.currentApplication().unregisterReceiver(receiver);
    }
}
