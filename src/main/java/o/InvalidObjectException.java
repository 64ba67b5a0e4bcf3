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

    private static IBinder binderExtra(Intent intent, String key) {
        Bundle extras = intent.getExtras();
        return extras == null ? null : extras.getBinder(key);
    }

    /** A start: the virtual service's intent, its info, the user and the component. */
    public static class Activity {
        public final Intent asBinder;
        public final ServiceInfo onTransact;
        public final int getDefaultImpl;
        public final ComponentName asInterface;

        public Activity(Intent intent) {
            asBinder = intent.getParcelableExtra(EXTRA_INTENT, Intent.class);
            onTransact = intent.getParcelableExtra(EXTRA_SERVICE_INFO, ServiceInfo.class);
            getDefaultImpl = intent.getIntExtra(EXTRA_USER_ID, -1);
            asInterface = intent.getParcelableExtra(EXTRA_COMPONENT, ComponentName.class);
        }
    }

    /** A stop: the record's token, the component and the start id. */
    public static class ActionBar {
        public final IBinder asInterface;
        public final ComponentName getDefaultImpl;
        public final int onTransact;

        public ActionBar(Intent intent) {
            asInterface = binderExtra(intent, EXTRA_TOKEN);
            getDefaultImpl = intent.getParcelableExtra(EXTRA_COMPONENT, ComponentName.class);
            onTransact = intent.getIntExtra(EXTRA_START_ID, -1);
        }
    }

    /** A bind or unbind: the service's info and intent, the user, the connection, the component and the flags. */
    public static class TaskDescription {
        public final ServiceInfo ActivityViewModelLazyKt;
        public final Intent getDefaultImpl;
        public final int asInterface;
        public final IBinder asBinder;
        public final ComponentName setDefaultImpl;
        public final int onTransact;

        public TaskDescription(Intent intent) {
            ActivityViewModelLazyKt = intent.getParcelableExtra(EXTRA_SERVICE_INFO, ServiceInfo.class);
            getDefaultImpl = intent.getParcelableExtra(EXTRA_INTENT, Intent.class);
            asInterface = intent.getIntExtra(EXTRA_USER_ID, -1);
            asBinder = binderExtra(intent, EXTRA_CONNECTION);
            setDefaultImpl = intent.getParcelableExtra(EXTRA_COMPONENT, ComponentName.class);
            onTransact = intent.getIntExtra(EXTRA_BIND_FLAGS, 0);
        }
    }
}
