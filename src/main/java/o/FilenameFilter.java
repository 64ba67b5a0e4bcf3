/*
 * Sends the SDK's messages to logcat under one tag at info, warning or error level; the Throwable
 * overloads log the exception's text together with its stack trace.
 */
package o;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class FilenameFilter {
    private static final String TAG = "CalvitiaSdk";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable error) {
        Log.e(TAG, error.toString(), error);
    }

    public static void warn(Throwable error) {
        Log.w(TAG, error.toString(), error);
    }
}
