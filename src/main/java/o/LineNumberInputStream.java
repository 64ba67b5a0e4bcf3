/*
 * Returns the user id this process runs under, taken from UserHandle.
 */
package o;

import android.os.UserHandle;

/**
 * The user that this process runs as.
 */
public final class LineNumberInputStream {

    public static int myUserId() {
        return UserHandle.myUserId();
    }
}
