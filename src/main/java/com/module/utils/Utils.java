/*
 * Builds two yes/no prompts on Dialogs.createDialog. Each passes its own title, message and button
 * texts, and the caller's listener runs only after the positive button has dismissed the dialog.
 */
package com.module.utils;

import android.app.Activity;
import android.view.View;

import com.sg.alvovik.R;

import app.ads.Dialogs;

public class Utils {

    /**
     * Offers the ad-free purchase; Buy calls the listener.
     */
    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener buy) {
        showDialog(activity, activity.getString(R.string.common_remove_ads_title),
                activity.getString(R.string.common_remove_ads_message),
                activity.getString(R.string.common_buy), buy,
                activity.getString(R.string.common_cancel));
    }

    /**
     * Asks the user to rate the app; Rate now calls the listener.
     */
    public static void showRateAppDialog(Activity activity, View.OnClickListener rate) {
        showDialog(activity, activity.getString(R.string.common_rate_title),
                activity.getString(R.string.common_rate_message),
                activity.getString(R.string.common_rate_now), rate,
                activity.getString(R.string.common_not_now));
    }

    /**
     * The negative button always gets a null listener, so it only dismisses. The dialog stays
     * cancelable, so Back also closes it and calls neither listener.
     */
    private static void showDialog(Activity activity, String title, String message,
                                   String positiveText, View.OnClickListener positive, String negativeText) {
        Dialogs.createDialog(activity, title, message, positiveText, positive, negativeText, null).show();
    }
}
