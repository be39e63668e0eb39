/*
 * Turns incoming Firebase push messages into local notifications. onMessageReceived first stores a
 * channel name and a time-based ID in fields. sendOtherNotification then reads those fields to
 * build the notification from the message's title and body.
 */
package com.sg.alvovik.notification.push.service;

import android.content.Intent;

import com.common.module.storage.AppPref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sg.alvovik.activities.SplashActivity;
import com.sg.alvovik.application.BaseApplication;

import app.ads.AppUtils;

import java.util.Date;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {


    String channelId = null;
    public int NOTIFICATION_ID = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;

        channelId = getPackageName().concat("PUSH");

        try {
            Date now = new Date();
            // This follows the same rule as BaseApplication.createNotificationId: whole seconds
            // modulo Integer.MAX_VALUE, with a random fallback from 10 to 9008.
            NOTIFICATION_ID = (int) (now.getTime() / 1000L % Integer.MAX_VALUE);

        } catch (Exception e) {
            e.printStackTrace();
            NOTIFICATION_ID = new Random().nextInt(8999) + 10;
        }

        sendOtherNotification(remoteMessage);
    }

    private void sendOtherNotification(RemoteMessage message) {

        // Data-only messages carry no notification part, so they are dropped here.
        if (message.getNotification() == null)
            return;

        String title = message.getNotification().getTitle();
        String desc = message.getNotification().getBody();

        boolean isInForeground = true;
        try {
            isInForeground = BaseApplication.isInForeground;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }

        Intent intent = null;
        // When the flag is false, the notification gets an empty Intent with no target component.
        if (isInForeground) {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
        }
        if (intent == null)
            intent = new Intent();

        // A notification is posted only while the REMOVE_ADS_KEY preference is false or unset.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AppUtils.showNotification(this, channelId, NOTIFICATION_ID, title, desc, intent);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
