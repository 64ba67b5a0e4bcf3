/*
 * Runs a scheduled job's start and stop inside a virtual JobService in this process, picked by the
 * package and class stored in the job's extras. startJob finds or makes the component's record in
 * the OnContextClickListener registry and creates the service on first use. It then registers the
 * job's callback binder as a connection and forwards startJob to the IJobService behind the binder
 * it gets back. stopJob reuses that record and connection to forward stopJob, then posts the
 * unbind to the main looper, so a service no other job holds is destroyed after its onStopJob.
 */
package com.calvitia.sdk.proxy;

import android.app.Service;
import android.app.job.IJobService;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;

import o.AccessibilityNodeInfo;
import o.FilenameFilter;
import o.OnContextClickListener;
import o.Spanned;

/**
 * Takes the job scheduler's start and stop of a job to the virtual JobService that the job's extras name.
 */
public final class JobWorkServiceProxyStub {
    /** Extras of a job: the package and the class of its virtual JobService. */
    public static final String EXTRA_PACKAGE = "com.calvitia.sdk.job.PACKAGE";
    public static final String EXTRA_CLASS = "com.calvitia.sdk.job.CLASS";

    /** Starts the job in its virtual JobService, made in this process when it is not running. */
    public static void startJob(Service owner, JobParameters params) {
        ComponentName component = componentOf(params);
        Intent intent = new Intent().setComponent(component);
        // With create true the record always exists afterwards, and every job for the same
        // component gets the same record.
        OnContextClickListener.ActionBar record = OnContextClickListener.getInstance().getRecord(component, true);
        IBinder binder;
        // Holding the record's LOCK makes the null check and the creation one step, so concurrent
        // starts create the service only once.
        synchronized (record.LOCK) {
            if (record.service == null) {
                ServiceInfo info = new ServiceInfo();
                info.packageName = component.getPackageName();
                info.name = component.getClassName();
                // createService loads and attaches the class through proxyService, so it must be
                // set before that call.
                record.proxyService = owner;
                record.service = Spanned.getInst().createService(info, intent, record);
                // createService has already logged the failure; the job is not started.
                if (record.service == null) {
                    return;
                }
            }
            // The callback binder is this job's connection key, and only the record's first
            // connection asks the service for its binder.
            binder = record.onBind(params.getCallback().asBinder(), intent);
        }
        try {
            IJobService.Stub.asInterface(binder).startJob(params);
        } catch (RemoteException e) {
            FilenameFilter.error(e);
        }
    }

    /** Stops the job in its virtual JobService, then unbinds the job's connection. */
    public static void stopJob(Service owner, JobParameters params) {
        ComponentName component = componentOf(params);
        OnContextClickListener.ActionBar record = OnContextClickListener.getInstance().getRecord(component, false);
        // With create false an unknown component gives null and no record is made, so a stop for a
        // job that never started leaves the registry as it was.
        if (record == null || record.service == null) {
            FilenameFilter.warn("Stop of job " + params.getJobId() + ": " + component + " is not running");
            return;
        }
        IBinder connection = params.getCallback().asBinder();
        Intent intent = new Intent().setComponent(component);
        try {
            // The job's connection is kept, so this gives the binder that its start was given.
            IJobService.Stub.asInterface(record.onBind(connection, intent)).stopJob(params);
        } catch (RemoteException e) {
            FilenameFilter.error(e);
        }
        // The stop reaches onStopJob through the main looper: unbind after it.
        AccessibilityNodeInfo.getMainHandler().post(() -> record.onUnbind(connection, intent));
    }

    /**
     * Start and stop both build the key this way, so they reach the same record while the extras
     * stay the same.
     */
    private static ComponentName componentOf(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        return new ComponentName(extras.getString(EXTRA_PACKAGE), extras.getString(EXTRA_CLASS));
    }
}
