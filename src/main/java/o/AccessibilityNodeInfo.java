/*
 * Gives the SDK the main thread's looper and this process's name.
 */
package o;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * This process: its main thread and its name.
 */
public final class AccessibilityNodeInfo {

    /**
     * A new Handler is made on each call; whatever is posted to it runs on the main looper.
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
