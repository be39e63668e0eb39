package com.module.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sg.alvovik.R;

import app.ads.AppConfig;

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
     * Shows dialog_common at 90% of the screen width. The positive button dismisses the dialog
     * and calls the listener; the negative one only dismisses it.
     */
    private static void showDialog(Activity activity, String title, String message,
                                   String positiveText, View.OnClickListener positive, String negativeText) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = AppConfig.screenWidth > 0
                    ? AppConfig.screenWidth - (AppConfig.screenWidth / 10)
                    : WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        TextView tvTitle = dialog.findViewById(R.id.tvDialogTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvDialogMessage);
        TextView tvPositive = dialog.findViewById(R.id.tvDialogPositive);
        TextView tvNegative = dialog.findViewById(R.id.tvDialogNegative);

        tvTitle.setText(title);
        tvMessage.setText(message);
        tvPositive.setText(positiveText);
        tvNegative.setText(negativeText);
        tvPositive.setOnClickListener(v -> {
            dialog.dismiss();
            positive.onClick(v);
        });
        tvNegative.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
