/*
 * Drives the proxy as the job scheduler would, with Robolectric as the host. bindProxy builds
 * JobServiceProxyStub and takes the IJobService from its onBind, and job builds JobParameters
 * whose extras name EchoJobService. Run starts and then stops that job, idling the main looper
 * after each step. EchoJobService and Callback both append to the shared seen list, so its order
 * records the lifecycle as it happened. main passes its arguments through system properties
 * because JUnit builds the test class itself.
 */
package com.calvitia.sdk.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.PersistableBundle;

import com.calvitia.sdk.proxy.JobWorkServiceProxyStub;
import com.calvitia.sdk.server.virtualservice.job.JobServiceProxyStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * The job scheduler's part, with Robolectric as the Android host: binds JobServiceProxyStub, starts a job
 * whose extras name EchoJobService, lets the main looper run, stops the job and prints what was seen.
 * Arguments: the job id and a text (defaults 1 and "hello").
 */
public class JobExample {
    /**
     * The extra key the job's text travels under, read back by EchoJobService.
     */
    public static final String EXTRA_TEXT = "text";

    /** What the virtual service and the job's callback saw, in order. */
    public static final List<String> seen = new ArrayList<>();

    /** The virtual JobService: notes what it receives and finishes the job at once. */
    public static class EchoJobService extends JobService {
        @Override
        public void onCreate() {
            seen.add("service created");
        }

        @Override
        public boolean onStartJob(JobParameters params) {
            // The text shows that the job's own extras reach the virtual service unchanged.
            seen.add("onStartJob " + params.getJobId() + " " + params.getExtras().getString(EXTRA_TEXT));
            // Finishing inside onStartJob reports the finish to Callback, which shows up in seen
            // right after this entry.
            jobFinished(params, false);
            // true tells the engine the work may still be running; the finish has already been
            // reported just above.
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            seen.add("onStopJob " + params.getJobId());
            // false asks for no rescheduling after the stop.
            return false;
        }

        @Override
        public void onDestroy() {
            seen.add("service destroyed");
        }
    }

    /** The job scheduler's end of a job: notes its finish. */
    public static class Callback extends IJobCallback.Stub {
        @Override
        public void jobFinished(int jobId, boolean reschedule) {
            // The job id arrives through the callback binder, so this entry proves the finish went
            // through the proxy back to the scheduler's side.
            seen.add("callback jobFinished " + jobId);
        }

        @Override
        public void acknowledgeStartMessage(int jobId, boolean ongoing) {
        }

        @Override
        public void acknowledgeStopMessage(int jobId, boolean reschedule) {
        }

        @Override
        public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public JobWorkItem dequeueWork(int jobId) {
            // null tells the JobService there is no queued work.
            return null;
        }

        @Override
        public boolean completeWork(int jobId, int workId) {
            // No work items exist in this example, so none are completed.
            return false;
        }

        @Override
        public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void setNotification(int jobId, int notificationId, Notification notification, int policy) {
        }
    }

    /** Robolectric's own JobService shadow keeps jobFinished from the engine: this one lets the real code run. */
    @Implements(JobService.class)
    public static class RealJobService extends ShadowService {
    }

    /** The binder that the job scheduler gets when it binds JobServiceProxyStub. */
    public static IJobService bindProxy() {
        // The built proxy's onBind returns its binder, and asInterface turns it into the
        // IJobService the scheduler calls.
        return IJobService.Stub.asInterface(
                Robolectric.buildService(JobServiceProxyStub.class).create().get().onBind(new Intent()));
    }

    /** A job for EchoJobService with the text in its extras. */
    public static JobParameters job(int jobId, String text) {
        PersistableBundle extras = new PersistableBundle();
        // These two extras are what JobWorkServiceProxyStub reads to pick the virtual service's
        // component.
        extras.putString(JobWorkServiceProxyStub.EXTRA_PACKAGE, "com.calvitia.sdk.example");
        extras.putString(JobWorkServiceProxyStub.EXTRA_CLASS, EchoJobService.class.getName());
        extras.putString(EXTRA_TEXT, text);
        // The Callback is the job's callback binder, which the proxy also uses as this job's
        // connection key; every other argument is left empty.
        return new JobParameters(new Callback(), null, jobId, extras, null, null, 0,
                false, false, false, null, null, null);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = RealJobService.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            // Integer.getInteger gives null when the property is unset, and unboxing that into an
            // int throws, so main must set the property first.
            JobParameters params = job(Integer.getInteger("example.jobId"), System.getProperty("example.text"));
            IJobService scheduler = bindProxy();
            // The start runs through the proxy: the service is created, bound and given
            // onStartJob.
            scheduler.startJob(params);
            // Idling runs everything posted to the main looper, including the finish report.
            shadowOf(getMainLooper()).idle();
            // The stop is forwarded, and the unbind it posts runs on the next idle, which also
            // destroys the service.
            scheduler.stopJob(params);
            shadowOf(getMainLooper()).idle();
            // Printed in the order the events happened.
            seen.forEach(System.out::println);
        }
    }

    public static void main(String[] args) {
        // Default job id is 1 and default text is "hello".
        System.setProperty("example.jobId", args.length > 0 ? args[0] : "1");
        System.setProperty("example.text", args.length > 1 ? args[1] : "hello");
        // runClasses runs Run under its Robolectric runner, which reads the properties set above.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Robolectric's main thread outlives the run: end the process here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
