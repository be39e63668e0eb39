/*
 * Runs as periodic background work. It posts one notification unless the REMOVE_ADS_KEY preference
 * is true. The notification's title is the app name, its text is a fixed description, and its tap
 * intent comes from AppUtils.createLaunchIntent.
 */
package com.sg.alvovik.notification.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.application.BaseApplication;

import app.ads.AppUtils;

public class NotificationWorkManager extends Worker {
    Context context;
    String channelId = null;

    public NotificationWorkManager(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        context = getApplicationContext();
        // The channel id is the package name with ANDROID appended, so a package a.b gives
        // a.bANDROID.
        channelId = context.getPackageName().concat("ANDROID");
        Intent intent = AppUtils.createLaunchIntent(context);
        String title = context.getResources().getString(R.string.app_name);
        String description = context.getResources().getString(R.string.notification_description);
        boolean isAdsRemove = AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false);
        // The notification is only shown while ads have not been removed
        if (!isAdsRemove) {
            // The application context must be a BaseApplication or this cast throws; that object
            // supplies the notification id.
            AppUtils.showNotification(context, channelId, ((BaseApplication) getApplicationContext()).createNotificationId(), title, description, intent);
        }
        // Success is returned whether or not a notification was shown.
        return ListenableWorker.Result.success();
    }
}
