/*
 * Sets a class loader on every Bundle and Intent found among an intent's extras and follows nested
 * intents recursively, so their own extras can be unparcelled with that loader.
 */
package o;

import android.content.Intent;
import android.os.Bundle;

/**
 * Gives a class loader to the bundles and intents nested in an intent's extras.
 */
public final class PackageInstallObserver {

    public static void setClassLoader(Intent intent, ClassLoader classLoader) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            // Reading a value unparcels the outer extras with whatever class loader they already
            // have.
            Object value = intent.getExtra(key);
            if (value instanceof Bundle) {
                ((Bundle) value).setClassLoader(classLoader);
            } else if (value instanceof Intent) {
                ((Intent) value).setExtrasClassLoader(classLoader);
                // Recursion reaches intents nested at any depth.
                setClassLoader((Intent) value, classLoader);
            }
        }
    }
}
