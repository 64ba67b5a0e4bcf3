/*
 * One shared map from binder interface descriptor to wrapper class name that can be written
 * concurrently. getWrappers hands out the live map itself, so callers fill and read it directly.
 */
package o;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binder wrappers by interface descriptor: descriptor to wrapper class name, filled by the SDK's caller.
 */
public final class SQLiteDatabase {
    private static final SQLiteDatabase INSTANCE = new SQLiteDatabase();

    private final Map<String, String> wrappers = new ConcurrentHashMap<>();

    public static SQLiteDatabase getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getWrappers() {
        return wrappers;
    }
}
