/*
 * Application that installs multidex, loads screen dimensions at startup and offers a time-based
 * notification ID.
 */
package com.sg.alvovik.application;

import com.common.module.utils.CommonUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.ads.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    /**
     * Starts true; the push service reads it to pick the notification's target.
     */
    public static boolean isInForeground = true;

    public int createNotificationId() {
        int id;
        try {
            Date now = new Date();
            // Whole seconds since the epoch, taken modulo Integer.MAX_VALUE so the int cast stays
            // non-negative; two calls in the same second get the same ID. The fallback gives 10 to
            // 9008.
            id = (int) (now.getTime() / 1000L % Integer.MAX_VALUE);

        } catch (Exception e) {
            e.printStackTrace();
            id = new Random().nextInt(8999) + 10;
        }
        return id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AppUtils.loadScreenSize(this);
        CommonUtils.setWindowDimensions(this);
    }
}
