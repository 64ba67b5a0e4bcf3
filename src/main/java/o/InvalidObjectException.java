/*
 * Unpacks the extras of the intents that StubService receives into typed snapshots: Activity for a
 * start, ActionBar for a stop and TaskDescription for a bind or unbind. Each nested class reads
 * everything in its constructor into final fields, so an object never changes after it is built.
 * The keys are shared package-private constants. A missing extra gives null for objects, -1 for
 * user and start ids and 0 for bind flags.
 */
package o;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Readers of the intents that StubService receives: what a virtual service is started, stopped or bound with.
 */
public final class InvalidObjectException {
    static final String EXTRA_INTENT = "com.calvitia.sdk.extra.INTENT";
    static final String EXTRA_SERVICE_INFO = "com.calvitia.sdk.extra.SERVICE_INFO";
    static final String EXTRA_USER_ID = "com.calvitia.sdk.extra.USER_ID";
    static final String EXTRA_COMPONENT = "com.calvitia.sdk.extra.COMPONENT";
    static final String EXTRA_TOKEN = "com.calvitia.sdk.extra.TOKEN";
    static final String EXTRA_START_ID = "com.calvitia.sdk.extra.START_ID";
    static final String EXTRA_CONNECTION = "com.calvitia.sdk.extra.CONNECTION";
    static final String EXTRA_BIND_FLAGS = "com.calvitia.sdk.extra.BIND_FLAGS";

    /**
     * An IBinder is not Parcelable, so it is read from the Bundle; an intent without extras gives
     * null instead of throwing.
     */
    private static IBinder binderExtra(Intent intent, String key) {
        Bundle extras = intent.getExtras();
        return extras == null ? null : extras.getBinder(key);
    }

    /** A start: the virtual service's intent, its info, the user and the component. */
    public static class Activity {
        public final Intent intent;
        public final ServiceInfo serviceInfo;
        public final int userId;
        public final ComponentName component;

        public Activity(Intent intent) {
            // The received intent carries the virtual service's own intent as an extra, and that
            // inner intent is what is kept.
            this.intent = intent.getParcelableExtra(EXTRA_INTENT, Intent.class);
            this.serviceInfo = intent.getParcelableExtra(EXTRA_SERVICE_INFO, ServiceInfo.class);
            // -1 marks a user id the sender did not supply.
            this.userId = intent.getIntExtra(EXTRA_USER_ID, -1);
            this.component = intent.getParcelableExtra(EXTRA_COMPONENT, ComponentName.class);
        }
    }

    /** A stop: the record's token, the component and the start id. */
    public static class ActionBar {
        public final IBinder token;
        public final ComponentName component;
        public final int startId;

        public ActionBar(Intent intent) {
            this.token = binderExtra(intent, EXTRA_TOKEN);
            this.component = intent.getParcelableExtra(EXTRA_COMPONENT, ComponentName.class);
            // A missing start id becomes -1, which
            // OnContextClickListener.ActionBar.stopServiceIfNecessary treats as matching the
            // latest start.
            this.startId = intent.getIntExtra(EXTRA_START_ID, -1);
        }
    }

    /** A bind or unbind: the service's info and intent, the user, the connection, the component and the flags. */
    public static class TaskDescription {
        public final ServiceInfo serviceInfo;
        public final Intent intent;
        public final int userId;
        public final IBinder connection;
        public final ComponentName component;
        public final int flags;

        public TaskDescription(Intent intent) {
            this.serviceInfo = intent.getParcelableExtra(EXTRA_SERVICE_INFO, ServiceInfo.class);
            this.intent = intent.getParcelableExtra(EXTRA_INTENT, Intent.class);
            this.userId = intent.getIntExtra(EXTRA_USER_ID, -1);
            // Null when there is no connection extra or no extras at all.
            this.connection = binderExtra(intent, EXTRA_CONNECTION);
            this.component = intent.getParcelableExtra(EXTRA_COMPONENT, ComponentName.class);
            // 0 stands for no bind flags when the extra is missing.
            this.flags = intent.getIntExtra(EXTRA_BIND_FLAGS, 0);
        }
    }
}
