/*
 * Receives the job scheduler's binder calls and hands start and stop, together with the owning
 * service and the job's parameters, to JobWorkServiceProxyStub; the remaining callbacks are
 * ignored.
 */
package com.calvitia.sdk.server.virtualservice.job;

import android.app.job.IJobService;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;

import com.calvitia.sdk.proxy.JobWorkServiceProxyStub;

/**
 * A stub job service
 *
 */
class JobServiceStub extends IJobService.Stub {
    /**
     * The service that created this binder, passed along with every forwarded start and stop call.
     */
    final JobServiceProxyStub owner;

    JobServiceStub(JobServiceProxyStub owner) {
        this.owner = owner;
    }

    @Override
    public void startJob(JobParameters params) {
        JobWorkServiceProxyStub.startJob(this.owner, params);
    }

    @Override
    public void stopJob(JobParameters params) {
        JobWorkServiceProxyStub.stopJob(this.owner, params);
    }

    // The virtual side sees start and stop only: these have nothing to hand on to.
    @Override
    public void onNetworkChanged(JobParameters params) {
    }

    /**
     * The byte-transfer queries, like the one below, are left empty and forward nothing.
     */
    @Override
    public void getTransferredDownloadBytes(JobParameters params, JobWorkItem item) {
    }

    @Override
    public void getTransferredUploadBytes(JobParameters params, JobWorkItem item) {
    }
}
