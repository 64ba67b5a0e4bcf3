/*
 * Hands out ComponentBinder delegates for the virtual services' binders and remembers each one, so
 * releaseDelegates can detach them all in one pass.
 */
package o;

import android.content.ComponentName;
import android.os.IBinder;

import com.calvitia.sdk.proxy.StubService;

import java.util.ArrayList;
import java.util.List;

/**
 * The delegates handed out for the virtual services' binders.
 */
public final class FilterReader {
    /**
     * Access is guarded by synchronizing on the list itself, and every delegate stays listed until
     * releaseDelegates clears the list.
     */
    private static final List<StubService.ComponentBinder> delegates = new ArrayList<>();

    public static StubService.ComponentBinder newDelegate(ComponentName component, IBinder binder) {
        StubService.ComponentBinder delegate = new StubService.ComponentBinder(component, binder);
        synchronized (delegates) {
            delegates.add(delegate);
        }
        return delegate;
    }

    /** The services are destroyed: the delegates stop pointing at them. */
    public static void releaseDelegates() {
        synchronized (delegates) {
            for (StubService.ComponentBinder delegate : delegates) {
                // Clearing the binder cuts the link even for callers who still hold the delegate.
                delegate.setBinder(null);
            }
            delegates.clear();
        }
    }
}
