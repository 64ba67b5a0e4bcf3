/*
 * A FileFilter subclass that adds nothing, so every transaction goes to the wrapped binder.
 */
package o;

import android.os.Binder;

/**
 * A forwarding wrapper of a service binder (see FileFilter).
 */
public class FileInputStream extends FileFilter {

    public FileInputStream(Binder base, String descriptor) {
        super(base, descriptor);
    }
}
