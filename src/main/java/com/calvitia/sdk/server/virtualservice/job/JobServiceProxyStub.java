package com.calvitia.sdk.server.virtualservice.job;

import android.app.Service;
import android.app.job.IJobService;
import android.content.Intent;
import android.os.IBinder;

/**
 * A stub job service which is used to receive callbacks from the job scheduler
 */
@Deprecated
public class JobServiceProxyStub extends Service {
    private final IJobService jobService;

    public JobServiceProxyStub() {
        // One stub per service instance, built before any bind.
        this.jobService = new JobServiceStub(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns this same binder, whatever the intent.
        return jobService.asBinder();
    }
}
