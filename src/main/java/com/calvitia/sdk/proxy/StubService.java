/*
 * Hosts service components inside one stub Android service: start, bind, unbind, task-removal and
 * stop requests arrive as Intents, are parsed by InvalidObjectException wrappers, and are routed
 * to a per-component record kept in the OnContextClickListener registry. When a record has no
 * service yet, Spanned creates one and the call is forwarded to it through the record. Start and
 * bind requests for another user or client process are dropped. Local binders returned by a bind
 * may be wrapped by a factory chosen by their interface descriptor before FilterReader.newDelegate
 * wraps them for the caller. onCreate must register this host and the package receiver before
 * requests arrive, and onDestroy undoes both. Action names, extra keys and log texts are produced
 * at runtime by two decoders that share the static key state set by initKeys.
 */
package com.calvitia.sdk.proxy;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.BinderProxy;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import o.AccessibilityNodeInfo;
import o.AnimatorInflater;
import o.BackupObserver;
import o.BoolRes;
import o.DataOutputStream;
import o.DistroFormatVersion;
import o.FileDescriptor;
import o.FileFilter;
import o.FileInputStream;
import o.FilePermission;
import o.FilenameFilter;
import o.FilterReader;
import o.InvalidObjectException;
import o.LineNumberInputStream;
import o.OnContextClickListener;
import o.PackageInstallObserver;
import o.QueuedWork;
import o.RestoreSession;
import o.SQLiteDatabase;
import o.SequenceInputStream;
import o.Spanned;

/**
 * Stub service that hosts virtually created services and forwards lifecycle calls to them.
 */
public class StubService extends Service {

    private static int seedA;
    private static int seedB = 1;
    /**
     * useBytes and useChars pick which input decodeEncoded reads: bytes are tried first, then
     * chars, and the int array is used only when both are false.
     */
    public static boolean useChars;
    /**
     * Subtracted from every keyTable lookup in decodeEncoded before the result is stored as a
     * char.
     */
    public static int keyOffset;
    /**
     * Lookup table for decodeEncoded, indexed by an input code shifted by that call's offset.
     */
    public static char[] keyTable;
    /**
     * Round keys for decodeString; each call works on a clone, so the static array itself is never
     * passed to DistroFormatVersion.onTransact.
     */
    public static int[] keyArray;
    public static boolean useBytes;

    /**
     * A factory interface for wrapping a binder by its interface descriptor.
     */
    public interface BinderFactory {
        /**
         * Returns the binder that replaces baseBinder; descriptor is the interface descriptor the
         * hosted binder reported, which is also the key the factory was found under.
         */
        Binder create(Binder baseBinder, String descriptor);
    }

    /**
     * Registry of per-component records shared with dump, which reaches the same registry through
     * getInstance.
     */
    private final OnContextClickListener serviceRegistry = OnContextClickListener.getInstance();

    /**
     * Registered in onCreate under this class name; each broadcast becomes a stop request for a
     * hosted service, carried out through dispatchStop.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        private static int tickA;
        private static int tickB = 1;

        @Override
        public void onReceive(Context context, Intent intent) {
            tickA = (tickB + 25) % 128;
            // Posting to the handler from getMainHandler defers the stop, so onReceive returns at
            // once and the stop runs later on that handler's thread.
            AccessibilityNodeInfo.getMainHandler().post(() ->
                dispatchIntent(intent)
            );
            tickA = (tickB + 27) % 128;
        }

        private void dispatchIntent(Intent intent) {
            // Logs the handling thread's name together with the intent before the stop is
            // attempted.
            FilenameFilter.info(Thread.currentThread().getName() + intent);
            dispatchStop(StubService.this, intent);
            int next = tickA + 87;
            tickB = next % 128;
            if ((next % 2 == 0 ? 26 : 41) != 41) {
                try {
                    int unused = 69 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
    };

    /**
     * Maps an interface descriptor to the factory that wraps binders of that interface;
     * findBinderFactory reads it first and never adds to it.
     */
    private static final Map<String, BinderFactory> binderFactories;

    static {
        // Must run first: every decoding call below reads the key state that initKeys sets.
        initKeys();
        binderFactories = new HashMap<>();
        // Three fixed factories are registered, each under a descriptor name decoded at class
        // load: one wraps with FilePermission and this process's uid and pid, the others with
        // FileFilter or DataOutputStream plus the descriptor.
        BinderFactory factory = (binder, key) -> createPermission(binder, key);
        int opacity = Drawable.resolveOpacity(0, 0);
        Object[] out = new Object[1];
        decodeEncoded(null,
                "",
                null, opacity + 127, out);
        // The decoded text is interned before use as a map key; lookups in findBinderFactory still
        // match by equals.
        String name = ((String) out[0]).intern();
        binderFactories.put(name, factory);
        BinderFactory binderFactory = (binder, key) -> filterBinder(binder, key);
        int[] encoded = {};
        int fadeDuration = ViewConfiguration.getScrollBarFadeDuration();
        Object[] out1 = new Object[1];
        decodeString(encoded, (fadeDuration >> 16) + 47, out1);
        String name1 = ((String) out1[0]).intern();
        binderFactories.put(name1, binderFactory);
        BinderFactory binderFactory1 = (binder, key) -> streamBinder(binder, key);
        float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        Object[] out2 = new Object[1];
        decodeEncoded(null,
                "",
                null, (fraction > 0.0f ? 1 : (fraction == 0.0f ? 0 : -1)) + 127, out2);
        String name2 = ((String) out2[0]).intern();
        binderFactories.put(name2, binderFactory1);
        int next = seedA + 25;
        seedB = next % 128;
        if ((next % 2 == 0 ? 71 : 31) == 71) {
            try {
                int unused = 97 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Static bridge that lets the receiver's posted task reach the private stopServiceIfNeeded of
     * the enclosing service.
     */
    static void dispatchStop(StubService service, Intent intent) {
        seedB = (seedA + 1) % 128;
        service.stopServiceIfNeeded(intent);
        int next = seedA + 7;
        seedB = next % 128;
        if ((next % 2 == 0 ? 77 : 79) != 77) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Wraps the binder together with the uid and pid of the current process; the descriptor key is
     * not used.
     */
    private static Binder createPermission(Binder binder, String key) {
        FilePermission permission = new FilePermission(binder, android.os.Process.myUid(), android.os.Process.myPid());
        seedB = (seedA + 29) % 128;
        return permission;
    }

    /**
     * Wraps the binder in a FileFilter that also keeps the descriptor.
     */
    private static Binder filterBinder(Binder binder, String key) {
        FileFilter filter = new FileFilter(binder, key);
        seedA = (seedB + 69) % 128;
        return filter;
    }

    /**
     * Wraps the binder in a DataOutputStream that also keeps the descriptor.
     */
    private static Binder streamBinder(Binder binder, String key) {
        DataOutputStream stream = new DataOutputStream(binder, key);
        int next = seedA + 33;
        seedB = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            return stream;
        }
        try {
            int unused = 25 / 0;
            return stream;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Looks up the static map first; on a miss, asks SQLiteDatabase's wrapper table for a class
     * name, loads it with Class.forName and returns a factory that builds it through instantiate.
     * Returns null when neither source knows the descriptor, or after logging a warning when the
     * class cannot be loaded. A factory built here is not stored in binderFactories, so each bind
     * of such a descriptor repeats the lookup and the class load.
     */
    private BinderFactory findBinderFactory(String name) {
        BinderFactory factory = binderFactories.get(name);
        if (factory == null) {
            String className = SQLiteDatabase.getInstance().getWrappers().get(name);
            if (className != null) {
                int next = seedB + 39;
                seedA = next % 128;
                if ((next % 2 != 0 ? 0 : 1) != 0) {
                    try {
                        Class cls = Class.forName(className);
                        factory = (binder, key) -> instantiate(cls, binder, key);
                    } catch (Exception e) {
                        FilenameFilter.warn(e);
                        seedA = (seedB + 33) % 128;
                        return factory;
                    }
                } else {
                    try {
                        Class cls2 = Class.forName(className);
                        factory = (binder, key) -> instantiate(cls2, binder, key);
                    } catch (Exception e) {
                        FilenameFilter.warn(e);
                        seedA = (seedB + 33) % 128;
                        return factory;
                    }
                    ((StubService) null).hashCode();
                }
                seedA = (seedB + 105) % 128;
            }
        }
        seedA = (seedB + 33) % 128;
        return factory;
    }

    /**
     * Tries constructor shapes in order: (Binder, String) receives the binder and descriptor,
     * (Binder) receives the binder alone, and the no-argument constructor is used when neither
     * exists. An exception on any of these paths is logged as a warning and retried with the
     * no-argument constructor; if that also fails the error is logged and null is returned, which
     * onBind then uses as the binder.
     */
    private static Binder instantiate(Class cls, Binder binder, String key) {
        Constructor findConstructor;
        Binder binder2;
        try {
            // findConstructorExactThrowNothing gives null rather than throwing when no constructor
            // matches, which is what lets the code fall through to the next shape.
            findConstructor = SequenceInputStream.findConstructorExactThrowNothing(cls, Binder.class, String.class);
            if (findConstructor != null) {
                seedB = (seedA + 93) % 128;
                return (Binder) findConstructor.newInstance(binder, key);
            }
            Constructor findConstructor2 = SequenceInputStream.findConstructorExactThrowNothing(cls, Binder.class);
            if (findConstructor2 == null) {
                return (Binder) cls.newInstance();
            }
            seedB = (seedA + 27) % 128;
            binder2 = (Binder) findConstructor2.newInstance(binder);
        } catch (Exception e) {
            try {
                FilenameFilter.warn(e.getMessage());
                return (Binder) cls.newInstance();
            } catch (Exception e2) {
                FilenameFilter.error(e2);
                return null;
            }
        }
        int next = seedB + 51;
        seedA = next % 128;
        if ((next % 2 != 0 ? 1 : 0) == 1) {
            ((StubService) null).hashCode();
        }
        return binder2;
    }

    /**
     * Makes this instance the registry's host service and registers the package receiver before
     * any start or bind request can be served; onDestroy reverses both steps.
     */
    @Override
    public void onCreate() {
        int next = seedA + 45;
        seedB = next % 128;
        if ((next % 2 == 0 ? 70 : 65) != 70) {
            this.serviceRegistry.setHostService(this);
            RestoreSession.getInstance().register(this.packageReceiver, getClass().getName());
            return;
        }
        this.serviceRegistry.setHostService(this);
        RestoreSession.getInstance().register(this.packageReceiver, getClass().getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or action cannot name a request, so it is ignored and the stub is not
        // kept for a restart.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action == null) {
            return START_NOT_STICKY;
        }
        int offsetBefore = TextUtils.getOffsetBefore("", 0);
        Object[] out = new Object[1];
        decodeEncoded(null, "", null,
                127 - offsetBefore, out);
        String startAction = ((String) out[0]).intern();
        // Start action: the request is parsed, checked and forwarded to the hosted service's
        // record.
        if (action.equals(startAction)) {
            try {
                InvalidObjectException.Activity startRequest = new InvalidObjectException.Activity(intent);
                if (startRequest.intent != null) {
                    // Until Spanned reports initialization no service can be created, so the
                    // request is logged with its target process name and dropped.
                    if (!Spanned.getInst().hasInit()) {
                        int[] encoded = {};
                        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                        Object[] out1 = new Object[1];
                        decodeString(encoded, 25 - lastIndexOf, out1);
                        FilenameFilter.error(((String) out1[0]).intern() + startRequest.serviceInfo.processName);
                        return START_NOT_STICKY;
                    }
                    // Only requests aimed at the client process this stub runs as, and at the
                    // current user, are served; others return START_NOT_STICKY without touching
                    // any record.
                    if (!startRequest.serviceInfo.processName.equals(Spanned.getInst().getVirtualClientProcessName())) {
                        return START_NOT_STICKY;
                    }
                    if (startRequest.userId != LineNumberInputStream.myUserId()) {
                        return START_NOT_STICKY;
                    }
                    // Passes true, as bind does, and uses the record without a null check; stop
                    // and unbind pass false and check for null.
                    OnContextClickListener.ActionBar record = this.serviceRegistry.getRecord(startRequest.component, true);
                    record.lastActivityTime = SystemClock.uptimeMillis();
                    Service service = record.service;
                    // The loop re-reads record.service under the lock after the class loader is
                    // set; if it was cleared in between, the next pass bumps startId again and
                    // creates a new service.
                    while (true) {
                        synchronized (record.LOCK) {
                            // Each pass raises startId; the hosted onStartCommand receives the
                            // record's current value, and stop requests later pass a startId back
                            // to stopServiceIfNecessary.
                            record.startId++;
                            record.started = true;
                            if (record.service == null) {
                                record.proxyService = this;
                                // createService receives the record so the new service is tied to
                                // it; a null result throws a NullPointerException with the service
                                // info, which the outer catch logs before returning
                                // START_NOT_STICKY.
                                service = Spanned.getInst().createService(startRequest.serviceInfo, startRequest.intent, record);
                                if (service != null) {
                                    record.service = service;
                                } else {
                                    int[] encoded = {};
                                    int offsetAfter = TextUtils.getOffsetAfter("", 0);
                                    Object[] out1 = new Object[1];
                                    decodeString(encoded, 18 - offsetAfter, out1);
                                    throw new NullPointerException(((String) out1[0]).intern() + startRequest.serviceInfo);
                                }
                            }
                        }
                        // Extras are unparcelled with the hosted service's class loader so its own
                        // Parcelable classes resolve; PackageInstallObserver.setClassLoader
                        // applies the same loader to the intent by its own route.
                        ClassLoader classLoader = service.getClassLoader();
                        startRequest.intent.setExtrasClassLoader(classLoader);
                        PackageInstallObserver.setClassLoader(startRequest.intent, classLoader);
                        synchronized (record.LOCK) {
                            service = record.service;
                            if (service == null) {
                                continue;
                            }
                            int result = record.onStartCommand(startRequest.intent, flags, record.startId);
                            // A sticky result is returned as START_REDELIVER_INTENT because a
                            // plain sticky restart would deliver a null intent, which the check at
                            // the top discards; any other result is passed through unchanged.
                            if (result != START_STICKY) {
                                return result;
                            }
                            return START_REDELIVER_INTENT;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while starting, including the NullPointerException above, is logged
                // and the request ends as START_NOT_STICKY.
                FilenameFilter.error(e);
            }
            return START_NOT_STICKY;
        }
        int positionType = ExpandableListView.getPackedPositionType(0L);
        Object[] out2 = new Object[1];
        decodeEncoded(null, "", null,
                127 - positionType, out2);
        String stopAction = ((String) out2[0]).intern();
        // Stop action: handled exactly like a broadcast from the package receiver.
        if (action.equals(stopAction)) {
            stopServiceIfNeeded(intent);
            return START_NOT_STICKY;
        }
        int[] encoded2 = {};
        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        Object[] out3 = new Object[1];
        decodeString(encoded2, (groupPosition < 0 ? -1 : (groupPosition == 0 ? 0 : 1)) + 16, out3);
        // Any other action is treated as an error and thrown to the caller of onStartCommand with
        // the action appended.
        throw new RuntimeException(((String) out3[0]).intern() + action);
    }

    /**
     * Uses the request's token directly when it is itself a record, otherwise looks the record up
     * by component without creating one. A missing record means nothing is hosted for that
     * component, so the request is ignored; otherwise stopServiceIfNecessary receives the
     * request's startId and true.
     */
    private void stopServiceIfNeeded(Intent intent) {
        InvalidObjectException.ActionBar stopRequest = new InvalidObjectException.ActionBar(intent);
        IBinder token = stopRequest.token;
        OnContextClickListener.ActionBar record = null;
        if (token instanceof OnContextClickListener.ActionBar) {
            record = (OnContextClickListener.ActionBar) token;
            seedB = (seedA + 125) % 128;
        }
        if (record == null) {
            record = this.serviceRegistry.getRecord(stopRequest.component, false);
        }
        if (record == null) {
            seedA = (seedB + 17) % 128;
        } else {
            record.stopServiceIfNecessary(stopRequest.startId, true);
        }
    }

    /**
     * Without an extra the service's own process name is returned. With one, the result joins
     * processName, a decoded separator, the service class name, a separator decoded from the same
     * data, and the extra, in that order; for processName p, name S and extra x it is p,
     * separator, S, separator, x. onBind compares the result with the client process name.
     */
    public static String buildProcessName(ServiceInfo serviceInfo, String extra) {
        String processName;
        seedB = (seedA + 75) % 128;
        if (TextUtils.isEmpty(extra)) {
            processName = serviceInfo.processName;
            seedB = (seedA + 55) % 128;
        } else {
            String baseName = serviceInfo.processName;
            int[] encoded = {-1777747392, 151006562};
            float minVolume = AudioTrack.getMinVolume();
            Object[] out = new Object[1];
            decodeString(encoded, 1 - (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)), out);
            String separator = ((String) out[0]).intern();
            String serviceName = serviceInfo.name;
            int[] encoded2 = {-1777747392, 151006562};
            float length = PointF.length(0.0f, 0.0f);
            Object[] out2 = new Object[1];
            decodeString(encoded2, 1 - (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1)), out2);
            String separator2 = ((String) out2[0]).intern();
            processName = baseName + separator + serviceName + separator2 + extra;
        }
        return processName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bind requests pass the same initialization, process and user checks as starts, except
        // that the expected process name is built by buildProcessName from an extra of the intent.
        InvalidObjectException.TaskDescription bindRequest = new InvalidObjectException.TaskDescription(intent);
        if (!Spanned.getInst().hasInit()) {
            int[] encoded = {};
            int indexOf = TextUtils.indexOf("", '0');
            Object[] out = new Object[1];
            decodeString(encoded, indexOf + 27, out);
            FilenameFilter.error(((String) out[0]).intern() + bindRequest.serviceInfo.processName);
            return null;
        }
        int maxKeyCode = KeyEvent.getMaxKeyCode();
        Object[] out2 = new Object[1];
        decodeEncoded(null,
                "",
                null,
                127 - (maxKeyCode >> 16), out2);
        String extraKey = ((String) out2[0]).intern();
        String processName = buildProcessName(bindRequest.serviceInfo, intent.getStringExtra(extraKey));
        if (!processName.equals(Spanned.getInst().getVirtualClientProcessName())) {
            return null;
        }
        if (bindRequest.intent == null) {
            return null;
        }
        if (bindRequest.userId != LineNumberInputStream.myUserId()) {
            return null;
        }
        // Without a connection there is nothing to bind, so null is returned and no record is
        // created.
        if (bindRequest.connection != null) {
            OnContextClickListener.ActionBar record = this.serviceRegistry.getRecord(bindRequest.component, true);
            synchronized (record.LOCK) {
                if (record.service == null) {
                    // Without BIND_AUTO_CREATE an absent service is not created and the bind
                    // yields null, as bindService does for real services.
                    if ((bindRequest.flags & Context.BIND_AUTO_CREATE) == 0) {
                        return null;
                    }
                    // A service created by binding is marked as not started, yet still advances
                    // startId like a start does.
                    record.proxyService = this;
                    record.started = false;
                    record.startId++;
                    Service service = Spanned.getInst().createService(bindRequest.serviceInfo, bindRequest.intent, record);
                    if (service != null) {
                        record.service = service;
                    } else {
                        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Object[] out3 = new Object[1];
                        decodeEncoded(null,
                                "",
                                null, (groupPosition < 0 ? -1 : (groupPosition == 0 ? 0 : 1)) + 127, out3);
                        FilenameFilter.error(((String) out3[0]).intern() + bindRequest.serviceInfo);
                        return null;
                    }
                }
            }
            // record.service is read outside the lock here; the record's onBind supplies the
            // hosted service's binder for this connection.
            ClassLoader classLoader = record.service.getClassLoader();
            bindRequest.intent.setExtrasClassLoader(classLoader);
            IBinder binder = record.onBind(bindRequest.connection, bindRequest.intent);
            // Local binders may be replaced by a wrapper chosen from their descriptor, and the
            // result is always handed to FilterReader.newDelegate with the component.
            if (binder instanceof Binder) {
                try {
                    String descriptor = binder.getInterfaceDescriptor();
                    if (descriptor != null) {
                        ComponentName component = bindRequest.component;
                        // A known component gets its binder wrapped here and skips the factory lookup
                        boolean knownComponent = false;
                        // A component counts as known when its package matches one decoded name
                        // and its class matches either of two decoded names; its descriptor then
                        // selects FileInputStream or FileDescriptor as the wrapper, and any other
                        // descriptor leaves the binder unwrapped.
                        if (component != null) {
                            int[] encoded2 = {};
                            int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                            Object[] out4 = new Object[1];
                            decodeString(encoded2, 22 - normalizeMetaState, out4);
                            if (((String) out4[0]).intern().equals(component.getPackageName())) {
                                int[] encoded3 = {};
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                                Object[] out5 = new Object[1];
                                decodeString(encoded3, 51 - (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)), out5);
                                boolean classMatches = ((String) out5[0]).intern().equals(bindRequest.component.getClassName());
                                if (!classMatches) {
                                    int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                                    Object[] out6 = new Object[1];
                                    decodeEncoded(null,
                                            "",
                                            null, 127 - (longPressTimeout >> 16), out6);
                                    classMatches = ((String) out6[0]).intern().equals(bindRequest.component.getClassName());
                                }
                                if (classMatches) {
                                    knownComponent = true;
                                    int offsetAfter = TextUtils.getOffsetAfter("", 0);
                                    Object[] out7 = new Object[1];
                                    decodeEncoded(null,
                                            "",
                                            null, offsetAfter + 127, out7);
                                    if (((String) out7[0]).intern().equals(descriptor)) {
                                        binder = new FileInputStream((Binder) binder, descriptor);
                                    } else {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        Object[] out8 = new Object[1];
                                        decodeEncoded(null,
                                                "",
                                                null, 128 - (elapsedRealtime < 0 ? -1 : (elapsedRealtime == 0 ? 0 : 1)), out8);
                                        if (((String) out8[0]).intern().equals(descriptor)) {
                                            binder = new FileDescriptor((Binder) binder, descriptor);
                                        }
                                    }
                                }
                            }
                        }
                        // Components that did not match go through findBinderFactory; when no
                        // factory exists the binder stays as the record returned it.
                        if (!knownComponent) {
                            BinderFactory factory = findBinderFactory(descriptor);
                            if (factory != null) {
                                binder = factory.create((Binder) binder, descriptor);
                            }
                        }
                    }
                } catch (RemoteException e) {
                    // A failure reading the descriptor is only logged; the unwrapped binder is
                    // still delegated below.
                    FilenameFilter.warn(e);
                }
                return FilterReader.newDelegate(bindRequest.component, binder);
            }
            // Binders that are not local first flush pending commands through QueuedWork; remote
            // proxies are delegated, and anything else, including null, is returned as is.
            QueuedWork.flushPendingCommands();
            if (binder instanceof BinderProxy) {
                return FilterReader.newDelegate(bindRequest.component, binder);
            }
            return binder;
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Forwards an unbind to the hosted service only when its record and service both exist;
        // requests for another user or without a connection are ignored. Every path returns false,
        // so the system never calls onRebind on the stub.
        try {
            InvalidObjectException.TaskDescription bindRequest = new InvalidObjectException.TaskDescription(intent);
            if (bindRequest.intent != null) {
                if (bindRequest.userId != LineNumberInputStream.myUserId()) {
                    return false;
                }
                if (bindRequest.connection != null) {
                    OnContextClickListener.ActionBar record = this.serviceRegistry.getRecord(bindRequest.component, false);
                    if (record != null && record.service != null) {
                        ClassLoader classLoader = record.service.getClassLoader();
                        bindRequest.intent.setExtrasClassLoader(classLoader);
                        record.onUnbind(bindRequest.connection, bindRequest.intent);
                        return false;
                    }
                    seedB = (seedA + 103) % 128;
                    return false;
                }
                seedA = (seedB + 35) % 128;
                return false;
            }
            return false;
        } catch (Exception e) {
            FilenameFilter.error(e);
            return false;
        }
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        BoolRes removedTask;
        Iterator<Map.Entry<ComponentName, OnContextClickListener.ActionBar>> iterator;
        try {
            // Parses the removed task and forwards onTaskRemoved to each hosted service whose
            // package equals the task's activity package; records without a service are skipped.
            removedTask = new BoolRes(intent);
            if (removedTask.activityInfo == null) {
                return;
            }
            iterator = this.serviceRegistry.getRecords().entrySet().iterator();
        } catch (Exception e) {
            FilenameFilter.error(e);
            return;
        }
        while (true) {
            int next;
            Service service;
            try {
                if (!iterator.hasNext()) {
                    return;
                }
                next = seedB + 35;
                seedA = next % 128;
                service = iterator.next().getValue().service;
            } catch (Exception e) {
                // An exception while iterating or forwarding is logged and ends the walk, so
                // services not yet reached do not get the call.
                FilenameFilter.error(e);
                return;
            }
            if ((next % 2 == 0 ? 'V' : '+') == '+') {
                try {
                    int unused = 44 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            if (service == null) {
                continue;
            }
            try {
                if (!removedTask.activityInfo.packageName.equals(service.getPackageName())) {
                    continue;
                }
                seedA = (seedB + 65) % 128;
                service.onTaskRemoved(intent);
                seedA = (seedB + 107) % 128;
            } catch (Exception e) {
                FilenameFilter.error(e);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the host set in onCreate, asks FilterReader to release its delegates and
        // unregisters the package receiver, then logs the process name.
        this.serviceRegistry.setHostService(null);
        FilterReader.releaseDelegates();
        RestoreSession.getInstance().unregister(this.packageReceiver);
        int[] encoded = {};
        float minVolume = AudioTrack.getMinVolume();
        Object[] out = new Object[1];
        decodeString(encoded, (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)) + 22, out);
        String prefix = ((String) out[0]).intern();
        FilenameFilter.info(prefix + AccessibilityNodeInfo.getProcessName());
        seedA = (seedB + 103) % 128;
    }

    @Override
    protected void dump(java.io.FileDescriptor fileDescriptor, PrintWriter writer, String[] args) {
        // Expects a package and a class name as the first two arguments; with fewer than two only
        // the stub's own dump is written.
        super.dump(fileDescriptor, writer, args);
        if (args.length < 2) {
            int next = seedA + 45;
            seedB = next % 128;
            if (next % 2 == 0) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return;
        }
        String packageName = args[0];
        String className = args[1];
        int pressedStateDuration = ViewConfiguration.getPressedStateDuration();
        Object[] out = new Object[1];
        decodeEncoded(null, "", null, 127 - (pressedStateDuration >> 16), out);
        String prefix = ((String) out[0]).intern();
        int[] encoded = {-1777747392, 151006562};
        int combineMeasuredStates = View.combineMeasuredStates(0, 0);
        Object[] out2 = new Object[1];
        decodeString(encoded, 1 - combineMeasuredStates, out2);
        String separator = ((String) out2[0]).intern();
        writer.println(prefix + packageName + separator + className);
        // Looks the component up without creating a record, so dumping an unknown component prints
        // only the header line.
        OnContextClickListener.ActionBar record = OnContextClickListener.getInstance().getRecord(new ComponentName(packageName, className), false);
        if (record != null) {
            // Strips the two component arguments; for args p, C, -v the hosted service receives
            // just -v.
            String[] remainingArgs = new String[args.length - 2];
            System.arraycopy(args, 2, remainingArgs, 0, args.length - 2);
            Service service = record.service;
            Object[] callArgs = {fileDescriptor, writer, remainingArgs};
            int[] encoded2 = {1302883346, 1809171231};
            int maxKeyCode = KeyEvent.getMaxKeyCode();
            Object[] out3 = new Object[1];
            decodeString(encoded2, 4 - (maxKeyCode >> 16), out3);
            // The hosted service's method whose name is decoded above is invoked reflectively with
            // the file descriptor, the writer and the remaining arguments.
            SequenceInputStream.callMethod(service, ((String) out3[0]).intern(), callArgs);
            seedB = (seedA + 99) % 128;
        }
    }

    /**
     * Holds a component name and binder pair exposed through the getComponent and getService
     * overrides of AnimatorInflater.TaskDescription; both fields can be replaced after
     * construction through the setters.
     */
    public static class ComponentBinder extends AnimatorInflater.TaskDescription {
        private static int seed;
        private static int seedIndex = 1;

        private ComponentName component;
        private IBinder binder;

        public ComponentBinder(ComponentName component, IBinder binder) {
            this.component = component;
            this.binder = binder;
        }

        public void setComponent(ComponentName component) {
            seedIndex = (seed + 83) % 128;
            this.component = component;
            int next = seedIndex + 21;
            seed = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }

        public void setBinder(IBinder binder) {
            seed = (seedIndex + 33) % 128;
            this.binder = binder;
            seed = (seedIndex + 103) % 128;
        }

        @Override 
        public ComponentName getComponent() {
            seedIndex = (seed + 21) % 128;
            seed = (seedIndex + 117) % 128;
            return this.component;
        }

        @Override 
        public IBinder getService() {
            int next = seedIndex + 17;
            seed = next % 128;
            if ((next % 2 != 0 ? 21 : 14) != 14) {
                try {
                    ((ComponentBinder) null).hashCode();
                    return this.binder;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return this.binder;
        }
    }

    /**
     * Decodes an obfuscated string from packed int pairs into out[0].
     */
    private static void decodeString(int[] encoded, int size, Object[] out) {

        String decoded;
        // All working values live in static fields of DistroFormatVersion, so the whole decode
        // holds its lock; without it concurrent callers would overwrite each other's block and
        // index.
        synchronized (DistroFormatVersion.asInterface) {
            char[] chars = new char[4];
            // Each int pair yields four chars, so the buffer is twice the int count long; size
            // later trims it.
            char[] buffer = new char[encoded.length << 1];
            int[] arr = keyArray.clone();
            int round = 0;
            DistroFormatVersion.asBinder = round;
            while (DistroFormatVersion.asBinder < encoded.length) {
                // The pair is split into four 16-bit halves, which are rejoined as the two 32-bit
                // words of one block.
                chars[0] = (char) (encoded[DistroFormatVersion.asBinder] >> 16);
                chars[1] = (char) encoded[DistroFormatVersion.asBinder];
                chars[2] = (char) (encoded[DistroFormatVersion.asBinder + 1] >> 16);
                chars[3] = (char) encoded[DistroFormatVersion.asBinder + 1];

                DistroFormatVersion.getDefaultImpl = (chars[0] << 16) + chars[1];
                DistroFormatVersion.setDefaultImpl = (chars[2] << 16) + chars[3];
                // DistroFormatVersion.onTransact is applied to the round keys before and after
                // each block.
                DistroFormatVersion.onTransact(arr);
                // Sixteen rounds: the left word is XORed with the round key, the right word with
                // DistroFormatVersion.asBinder of the left, and the words then swap.
                while (round < 16) {
                    DistroFormatVersion.getDefaultImpl = DistroFormatVersion.getDefaultImpl ^ arr[round];
                    DistroFormatVersion.setDefaultImpl = (DistroFormatVersion.asBinder(DistroFormatVersion.getDefaultImpl) ^ DistroFormatVersion.setDefaultImpl);
                    int temp = DistroFormatVersion.getDefaultImpl;
                    DistroFormatVersion.getDefaultImpl = DistroFormatVersion.setDefaultImpl;
                    DistroFormatVersion.setDefaultImpl = temp;
                    round++;
                }

                // Undoes the last swap and XORs in keys 16 and 17, so keyArray needs at least 18
                // entries whenever a pair is decoded.
                int temp2 = DistroFormatVersion.getDefaultImpl;
                DistroFormatVersion.getDefaultImpl = DistroFormatVersion.setDefaultImpl;
                DistroFormatVersion.setDefaultImpl = temp2;
                DistroFormatVersion.setDefaultImpl ^= arr[16];
                DistroFormatVersion.getDefaultImpl = DistroFormatVersion.getDefaultImpl ^ arr[17];
                int left = DistroFormatVersion.getDefaultImpl;
                int right = DistroFormatVersion.setDefaultImpl;

                chars[0] = (char) (DistroFormatVersion.getDefaultImpl >>> 16);
                chars[1] = (char) DistroFormatVersion.getDefaultImpl;
                chars[2] = (char) (DistroFormatVersion.setDefaultImpl >>> 16);
                chars[3] = (char) DistroFormatVersion.setDefaultImpl;

                DistroFormatVersion.onTransact(arr);

                // The block at index i fills chars 2i to 2i+3; the second pair, at i = 2, fills
                // buffer slots 4 to 7.
                buffer[DistroFormatVersion.asBinder << 1] = chars[0];
                buffer[(DistroFormatVersion.asBinder << 1) + 1] = chars[1];
                buffer[(DistroFormatVersion.asBinder << 1) + 2] = chars[2];
                buffer[(DistroFormatVersion.asBinder << 1) + 3] = chars[3];

                DistroFormatVersion.asBinder += 2;
                round = 0;
            }

            // size must not exceed twice encoded.length, or the String constructor throws.
            decoded = new String(buffer, 0, size);

        }
        out[0] = decoded;
    }

    /**
     * Decodes an obfuscated string through the key table into out[0].
     */
    private static void decodeEncoded(int[] encoded, String byteSource, String charSource, int offset, Object[] out) {
        try {
            char[] charArray = charSource != null ? charSource.toCharArray() : null;
            byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
            // The loop index and length are static fields of BackupObserver, so the decode runs
            // under its lock.
            synchronized (BackupObserver.onTransact) {
                char[] table = keyTable;
                int shift = keyOffset;
                if (useBytes) {
                    BackupObserver.asBinder = bytes.length;
                    char[] result = new char[BackupObserver.asBinder];
                    BackupObserver.asInterface = 0;
                    while (BackupObserver.asInterface < BackupObserver.asBinder) {
                        // Input is read back to front: result slot j takes input index length-1-j;
                        // for length 3, slot 0 reads index 2. The code is shifted by offset (added
                        // for bytes, subtracted for chars and ints), looked up in keyTable, and
                        // keyOffset is subtracted.
                        result[BackupObserver.asInterface] = (char) (table[bytes[(BackupObserver.asBinder - 1) - BackupObserver.asInterface] + offset] - shift);
                        BackupObserver.asInterface++;
                    }
                    out[0] = new String(result);
                    return;
                } else if (useChars) {
                    BackupObserver.asBinder = charArray.length;
                    char[] result = new char[BackupObserver.asBinder];
                    BackupObserver.asInterface = 0;
                    while (BackupObserver.asInterface < BackupObserver.asBinder) {
                        result[BackupObserver.asInterface] = (char) (table[charArray[(BackupObserver.asBinder - 1) - BackupObserver.asInterface] - offset] - shift);
                        BackupObserver.asInterface++;
                    }
                    out[0] = new String(result);
                    return;
                } else {
                    BackupObserver.asBinder = encoded.length;
                    char[] result = new char[BackupObserver.asBinder];
                    BackupObserver.asInterface = 0;
                    while (BackupObserver.asInterface < BackupObserver.asBinder) {
                        result[BackupObserver.asInterface] = (char) (table[encoded[(BackupObserver.asBinder - 1) - BackupObserver.asInterface] - offset] - shift);
                        BackupObserver.asInterface++;
                    }
                    out[0] = new String(result);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as UnsupportedEncodingException from getBytes, leave
            // through sneakyThrow without being declared.
            throw sneakyThrow(thrown);
        }
    }

    static void initKeys() {
        // Sets the shared key state; with both flags true, decodeEncoded always takes its byte
        // branch.
        keyArray = new int[]{};
        keyTable = new char[]{};
        useBytes = true;
        useChars = true;
        keyOffset = 131;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable propagates unchanged
        // and no RuntimeException is ever returned; callers write throw only to satisfy the
        // compiler.
        throw (T) thrown;
    }
}
