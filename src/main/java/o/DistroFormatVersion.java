/*
 * Holds a lock object and static int fields. onTransact leaves its array unchanged and asBinder
 * returns its argument, so callers always get back exactly what they passed in.
 */
package o;

/**
 * Plain stand-in: holds the state of StubService.decodeString and decodes nothing. The code hides its
 * strings and this project leaves them hidden, so onTransact leaves the key array as it is and
 * asBinder(int) hands its value back.
 */
public final class DistroFormatVersion {
    public static final Object asInterface = new Object();
    public static int asBinder;
    public static int getDefaultImpl;
    public static int setDefaultImpl;

    public static void onTransact(int[] keys) {
        // Decodes nothing: the keys stay as they are.
    }

    public static int asBinder(int value) {
        return value;
    }
}
