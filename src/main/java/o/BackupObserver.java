/*
 * Holds a shared lock object and two static int fields, with no behaviour of its own.
 */
package o;

/**
 * Plain stand-in: holds the state of StubService.decodeEncoded and decodes nothing. The code hides its
 * strings and this project leaves them hidden.
 */
public final class BackupObserver {
    public static final Object onTransact = new Object();
    public static int asBinder;
    public static int asInterface;
}
