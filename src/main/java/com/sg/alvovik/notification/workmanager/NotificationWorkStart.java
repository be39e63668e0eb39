/*
 * Schedules NotificationWorkManager as periodic work every 12 hours, run only while a network
 * connection is available. Its unique name and its tag are both that class's name, and this worker
 * then reports success.
 */
package com.sg.alvovik.notification.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorkStart extends Worker {

    private PeriodicWorkRequest mPeriodicWorkRequest;

    public NotificationWorkStart(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(NotificationWorkManager.class, 12, TimeUnit.HOURS).addTag(NotificationWorkManager.class.getName()).setConstraints(constraints).build();

        // With the KEEP policy, if periodic work under this name already exists, the existing
        // schedule stays and this request is dropped. Running this worker again therefore does not
        // restart the 12-hour cycle.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(NotificationWorkManager.class.getName(), ExistingPeriodicWorkPolicy.KEEP, mPeriodicWorkRequest);
        return ListenableWorker.Result.success();
    }
}
