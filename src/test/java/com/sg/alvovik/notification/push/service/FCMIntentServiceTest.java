/*
 * Feeds a pushed message straight to FCMIntentService.onMessageReceived and checks the
 * notification it posts: the title and body come from the message, and tapping it opens
 * SplashActivity. Once REMOVE_ADS_KEY is stored, the same message posts nothing.
 */
package com.sg.alvovik.notification.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.common.module.storage.AppPref;
import com.google.firebase.messaging.RemoteMessage;
import com.sg.alvovik.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FCMIntentServiceTest {

    @Test
    public void pushedMessageBecomesANotificationUntilAdsAreRemoved() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        service.onMessageReceived(message());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Unplug now", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your battery is full.", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing the posted notifications first lets the empty check below see only what the
        // second message did.
        manager.cancelAll();
        AppPref.getInstance(service).setValue("REMOVE_ADS_KEY", true);
        service.onMessageReceived(message());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    private static RemoteMessage message() {
        // The title and body entries carry the text the notification is expected to show.
        return new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", "Unplug now")
                .addData("gcm.n.body", "Your battery is full.")
                .build();
    }
}
