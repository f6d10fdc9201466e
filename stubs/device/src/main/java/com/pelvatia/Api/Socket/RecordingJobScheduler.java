package com.pelvatia.Api.Socket;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's job scheduler keeps the job but drops its work items. This one keeps them, so a
 * test can hand the enqueued work to SocketBroadcastService as the system does: the service is
 * created and onHandleWork gets each work item's intent.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final List<JobWorkItem> WORK = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (WORK) {
            WORK.add(work);
        }
        return super.enqueue(job, work);
    }

    /** Runs the socket service's enqueued work; returns how many work items it ran. */
    public static int runSocketWork() {
        List<Intent> intents = new ArrayList<>();
        synchronized (WORK) {
            for (JobWorkItem item : WORK) intents.add(item.getIntent());
            WORK.clear();
        }
        for (Intent intent : intents) {
            SocketBroadcastService service = Robolectric.buildService(SocketBroadcastService.class, intent).create().get();
            service.onHandleWork(intent);
        }
        return intents.size();
    }

    /**
     * Closes the socket left by a test, so the next one connects with its own token, and drops
     * the work enqueuers JobIntentService keeps per process: they hold the job scheduler of an
     * earlier test's application.
     */
    public static void reset() {
        synchronized (WORK) {
            WORK.clear();
        }
        if (SocketAdapter.getInstance() != null) SocketAdapter.getInstance().disconnect();
        try {
            java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
