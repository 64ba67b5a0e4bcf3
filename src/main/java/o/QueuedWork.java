/*
 * Calls Binder.flushPendingCommands so this thread's queued binder commands reach the driver right
 * away.
 */
package o;

import android.os.Binder;

/**
 * Hands this thread's pending binder commands to the driver before a remote binder is passed on.
 */
public final class QueuedWork {

    public static void flushPendingCommands() {
        Binder.flushPendingCommands();
    }
}
