package o;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class FilenameFilter {
    private static final String TAG = "CalvitiaSdk";

    public static void getDefaultImpl(String message) {
        Log.i(TAG, message);
    }

    public static void asBinder(String message) {
        Log.w(TAG, message);
    }

    public static void asInterface(String message) {
        Log.e(TAG, message);
    }

    public static void asInterface(Throwable error) {
        Log.e(TAG, error.toString(), error);
    }

    public static void setDefaultImpl(Throwable error) {
        Log.w(TAG, error.toString(), error);
    }
}
