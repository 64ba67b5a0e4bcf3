/*
 * Keeps one record per ComponentName for each virtual service in this process and runs the service
 * lifecycle around it. Binding adds a connection and asks the service's onBind only for the first
 * one, and unbinding the last connection calls onUnbind. A service that is then neither started
 * nor bound is destroyed and its record is taken out of the registry. Each record's LOCK guards
 * its service, connections and started state, while onDestroy and the removal from the registry
 * run outside that lock.
 */
package o;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of the virtual services in this process: a record for each component.
 */
public final class OnContextClickListener {
    private static final OnContextClickListener INSTANCE = new OnContextClickListener();

    /**
     * computeIfAbsent on a ConcurrentHashMap makes at most one record per component, even when
     * starts race.
     */
    private final Map<ComponentName, ActionBar> records = new ConcurrentHashMap<>();
    private volatile Service hostService;

    public static OnContextClickListener getInstance() {
        return INSTANCE;
    }

    /** The service that hosts the virtual services, or null once it is destroyed. */
    public void setHostService(Service service) {
        this.hostService = service;
    }

    /** The record for the component; made when there is none and create is true, else null. */
    public ActionBar getRecord(ComponentName component, boolean create) {
        return create ? records.computeIfAbsent(component, ActionBar::new) : records.get(component);
    }

    public Map<ComponentName, ActionBar> getRecords() {
        return records;
    }

    /**
     * A virtual service's record, and the token that the service is attached with.
     */
    public static final class ActionBar extends Binder {
        /**
         * This LOCK object, not the record itself, guards service, binder, connections, started
         * and startId.
         */
        public final Object LOCK = new Object();
        public long lastActivityTime;
        public Service service;
        public Service proxyService;
        public int startId;
        public boolean started;

        private final ComponentName component;
        /**
         * Because this is a set, adding the same connection twice counts once; that is how a job's
         * stop gets the binder its start got without adding a second connection.
         */
        private final Set<IBinder> connections = new HashSet<>();
        private IBinder binder;

        ActionBar(ComponentName component) {
            this.component = component;
        }

        public int onStartCommand(Intent intent, int flags, int startId) {
            return service.onStartCommand(intent, flags, startId);
        }

        /** Keeps the connection and gives it the service's binder, asked of the service for the first one. */
        public IBinder onBind(IBinder connection, Intent intent) {
            synchronized (LOCK) {
                if (connections.isEmpty()) {
                    // Later connections get the cached binder, null included, without calling the
                    // service again.
                    binder = service.onBind(intent);
                }
                connections.add(connection);
                return binder;
            }
        }

        /** Drops the connection; after the last one the service is unbound, and destroyed if not started. */
        public void onUnbind(IBinder connection, Intent intent) {
            synchronized (LOCK) {
                // An unknown connection, or one of several still held, leaves the service bound.
                if (!connections.remove(connection) || !connections.isEmpty()) {
                    return;
                }
                service.onUnbind(intent);
            }
            // Runs outside LOCK with explicitStop false, so the started state is kept and only a
            // service that was never started, or whose start has ended, is destroyed.
            stopServiceIfNecessary(startId, false);
        }

        /**
         * An explicit stop ends the started state when it names the latest start (or none, as -1);
         * a service neither started nor bound is then destroyed and its record leaves the registry.
         */
        public void stopServiceIfNecessary(int startId, boolean explicitStop) {
            Service stopped;
            synchronized (LOCK) {
                // For example, with startId 5 recorded, a stop naming 4 keeps the service started,
                // while a stop naming 5 or -1 ends the started state.
                if (explicitStop && (startId < 0 || startId == this.startId)) {
                    started = false;
                }
                if (started || !connections.isEmpty() || service == null) {
                    return;
                }
                stopped = service;
                // service is cleared inside the lock, so a second concurrent stop returns early
                // and onDestroy runs only once.
                service = null;
            }
            // remove(key, value) drops only this record, never a newer record made for the same
            // component.
            INSTANCE.records.remove(component, this);
            stopped.onDestroy();
        }
    }
}
