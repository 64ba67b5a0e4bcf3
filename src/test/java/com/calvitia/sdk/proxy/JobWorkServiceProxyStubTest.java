/*
 * Checks, through the bound proxy, that a job runs in a virtual service created on its start and
 * destroyed on its stop, and that two jobs for one component share one service until the last
 * stops. It also checks that a stop with nothing running does nothing. Each helper idles the main
 * looper, so posted finishes and unbinds are done before the assertions run.
 */
package com.calvitia.sdk.proxy;

import static android.os.Looper.getMainLooper;
import static com.calvitia.sdk.example.JobExample.job;
import static com.calvitia.sdk.example.JobExample.seen;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.IJobService;
import android.app.job.JobParameters;

import com.calvitia.sdk.example.JobExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import o.OnContextClickListener;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobExample.RealJobService.class)
public class JobWorkServiceProxyStubTest {
    private IJobService scheduler;

    @Before
    public void bind() {
        // seen is static and shared with JobExample, so it is cleared before every test.
        seen.clear();
        // A fresh proxy per test; the registry is a process singleton, and each test leaves it
        // empty.
        scheduler = JobExample.bindProxy();
    }

    private void start(JobParameters params) throws Exception {
        scheduler.startJob(params);
        shadowOf(getMainLooper()).idle();
    }

    private void stop(JobParameters params) throws Exception {
        scheduler.stopJob(params);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void jobRunsInItsVirtualJobService() throws Exception {
        JobParameters params = job(7, "good morning");
        start(params);
        stop(params);
        assertEquals(asList("service created", "onStartJob 7 good morning", "callback jobFinished 7",
                "onStopJob 7", "service destroyed"), seen);
        // An empty registry shows that the record left along with the destroyed service.
        assertTrue(OnContextClickListener.getInstance().getRecords().isEmpty());
    }

    @Test
    public void jobsShareOneServiceUntilTheLastStops() throws Exception {
        JobParameters first = job(1, "a");
        JobParameters second = job(2, "b");
        start(first);
        // The second start reuses the existing service, so no second "service created" appears.
        start(second);
        // The second job's connection still holds the service, so this stop brings no destroy.
        stop(first);
        assertEquals(asList("service created", "onStartJob 1 a", "callback jobFinished 1",
                "onStartJob 2 b", "callback jobFinished 2", "onStopJob 1"), seen);
        stop(second);
        // The first six entries were checked above; from index 6 on is what the second stop added.
        assertEquals(asList("onStopJob 2", "service destroyed"), seen.subList(6, seen.size()));
    }

    @Test
    public void stopWithNoRunningServiceChangesNothing() throws Exception {
        // With no record for the component, the stop only logs a warning, so the service never
        // sees anything.
        stop(job(3, "c"));
        assertTrue(seen.isEmpty());
        assertTrue(OnContextClickListener.getInstance().getRecords().isEmpty());
    }
}
