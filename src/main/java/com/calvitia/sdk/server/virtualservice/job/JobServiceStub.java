package com.calvitia.sdk.server.virtualservice.job;

import android.app.job.IJobService;
import android.app.job.JobParameters;

import com.calvitia.sdk.proxy.JobWorkServiceProxyStub;

/**
 * A stub job service
 *
 */
class JobServiceStub extends IJobService.Stub {
    final JobServiceProxyStub owner;

    JobServiceStub(JobServiceProxyStub owner) {
        this.owner = owner;
    }

    @Override
    public void startJob(JobParameters params) {
        // Start handling is delegated, passing the owning service with the scheduler's parameters.
        JobWorkServiceProxyStub.asBinder(this.owner, params);
    }

    @Override
    public void stopJob(JobParameters params) {
        // Stop also delegates, with the same owner and parameters.
        JobWorkServiceProxyStub.onTransact(this.owner, params);
    }
}
