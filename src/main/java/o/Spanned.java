/*
 * Holds the process name of the virtual app launched into this process, which also marks the
 * process as initialised, and creates that app's services on request.
 */
package o;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;

/**
 * The virtual app that this process hosts, and the making of its services.
 */
public final class Spanned {
    private static final Spanned INSTANCE = new Spanned();

    /**
     * volatile so that a name set on one thread is seen by hasInit on another.
     */
    private volatile String virtualClientProcessName;

    public static Spanned getInst() {
        return INSTANCE;
    }

    /** Records the process name of the virtual app that is launched into this process. */
    public void setVirtualClientProcessName(String processName) {
        this.virtualClientProcessName = processName;
    }

    public boolean hasInit() {
        return virtualClientProcessName != null;
    }

    public String getVirtualClientProcessName() {
        return virtualClientProcessName;
    }

    /**
     * Loads the service that the info names with the proxy service's class loader, attaches it to the
     * proxy service with the record as its token and creates it; null when that fails.
     */
    public Service createService(ServiceInfo info, Intent intent, OnContextClickListener.ActionBar record) {
        // Needs record.proxyService to be set beforehand.
        Service proxy = record.proxyService;
        try {
            // The class must extend Service and declare a no-argument constructor.
            Service service = proxy.getClassLoader().loadClass(info.name).asSubclass(Service.class)
                    .getDeclaredConstructor().newInstance();
            // The proxy service becomes the base context and the record becomes the service's
            // token.
            service.attach(proxy, ActivityThread.currentActivityThread(), info.name, record,
                    proxy.getApplication(), ActivityManager.getService());
            service.onCreate();
            return service;
        } catch (Exception e) {
            FilenameFilter.error(e);
            return null;
        }
    }
}
