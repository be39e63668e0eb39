/*
 * Runs the reminder workers through WorkManager under Robolectric. NotificationWorkManager posts
 * one notification on a registered channel that opens SplashActivity, and posts nothing once ads
 * are removed. NotificationWorkStart enqueues it as unique periodic work and keeps the existing
 * work when called again. setUp prepares WorkManager and fetches the notification manager before
 * each test.
 */
package com.sg.alvovik.notification.workmanager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.common.module.storage.AppPref;
import com.sg.alvovik.TestApp;
import com.sg.alvovik.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager manager;

    @Before
    public void setUp() {
        TestApp.initWorkManager();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void reminderPostsOneNotificationUntilAdsAreRemoved() throws Exception {
        run(NotificationWorkManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Battery Alarm", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tap to check your battery and alarm settings.",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On Android O and later a notification needs an existing channel, so its channel must
        // have been created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        manager.cancelAll();
        // With REMOVE_ADS_KEY set, the worker still succeeds but posts nothing.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        run(NotificationWorkManager.class);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void startSchedulesTheReminderEveryTwelveHoursOnce() throws Exception {
        run(NotificationWorkStart.class);
        List<WorkInfo> infos = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(NotificationWorkManager.class.getName()).get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        WorkSpec spec = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                .getWorkSpec(infos.get(0).getId().toString());
        assertEquals(NotificationWorkManager.class.getName(), spec.workerClassName);
        // The spec is read from WorkManager's database to check the 12-hour period and the
        // connected-network constraint.
        assertEquals(TimeUnit.HOURS.toMillis(12), spec.intervalDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());

        // KEEP: a second start leaves the scheduled work as it is.
        run(NotificationWorkStart.class);
        List<WorkInfo> again = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(NotificationWorkManager.class.getName()).get();
        assertEquals(1, again.size());
        // The same id means the existing request was kept, not replaced.
        assertEquals(infos.get(0).getId(), again.get(0).getId());
    }

    /** Runs the worker as WorkManager does: it starts work on the main thread. */
    private void run(Class<? extends androidx.work.ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        // Waiting on the enqueue result ensures the request is stored before the looper runs it.
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        // Idling the main looper runs the work, since it starts there.
        shadowOf(getMainLooper()).idle();
        // Checking SUCCEEDED makes a worker failure show up here, rather than as a missing
        // notification.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState());
    }
}
