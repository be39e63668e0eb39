package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sg.alvovik.R;

import app.lib.battery.update.UpdateChecker;

public class Dialogs {

    /**
     * A question with OK and Cancel. An empty message asks for the draw-over-other-apps permission,
     * which is what the callers that leave it empty ask for.
     */
    public static void showAlertDialog(Activity activity, String message, View.OnClickListener positive, View.OnClickListener negative) {
        if (TextUtils.isEmpty(message)) {
            showOverlayPermissionDialog(activity, message, positive, negative);
            return;
        }
        Dialog dialog = createDialog(activity, activity.getString(R.string.app_name), message,
                activity.getString(R.string.common_ok), positive,
                activity.getString(R.string.common_cancel), negative);
        // Only the buttons close it, so one of the two handlers always runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks for the draw-over-other-apps permission; an empty message shows the default text.
     */
    public static void showOverlayPermissionDialog(Activity activity, String message, View.OnClickListener allow, View.OnClickListener deny) {
        String text = TextUtils.isEmpty(message)
                ? activity.getString(R.string.common_overlay_permission_message) : message;
        Dialog dialog = createDialog(activity, activity.getString(R.string.common_overlay_permission_title), text,
                activity.getString(R.string.common_allow), allow,
                activity.getString(R.string.common_deny), deny);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showAppUpdateDialog(Activity activity, String version, View.OnClickListener update) {
        Dialog dialog = createDialog(activity, activity.getString(R.string.common_update_available_title),
                activity.getString(R.string.common_update_available_message, version),
                activity.getString(R.string.common_update), update,
                activity.getString(R.string.common_later), null);
        dialog.show();
    }

    public static void showInternetConnectionDialog(Activity activity) {
        showInfoDialog(activity, R.string.common_no_internet_title, R.string.common_no_internet_message);
    }

    /**
     * Tells the user that the ad-free purchase is still pending.
     */
    public static void showAdFreeBuyDialog(Activity activity) {
        showInfoDialog(activity, R.string.common_purchase_pending_title, R.string.common_purchase_pending_message);
    }

    /**
     * Asks the store for this app's version. An available update offers the store page; otherwise
     * the user is told the installed version is the latest. Without an answer from the store
     * nothing is shown.
     */
    public static void showUpdateCheckDialog(Activity activity) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new UpdateChecker(activity).checkUpdate(packageInfo,
                (appUpdateInfo, playStoreVersion, playStoreUpdateDate, isUpdateAvailable) -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (isUpdateAvailable) {
                        showAppUpdateDialog(activity, playStoreVersion, v -> AppUtils.openPlayStore(activity));
                    } else {
                        showInfoDialog(activity, R.string.common_latest_version_title, R.string.common_latest_version_message);
                    }
                });
    }

    /**
     * A message with only an OK button.
     */
    private static void showInfoDialog(Activity activity, int titleId, int messageId) {
        createDialog(activity, activity.getString(titleId), activity.getString(messageId),
                activity.getString(R.string.common_ok), null, null, null).show();
    }

    /**
     * Builds a dialog from dialog_common at 90% of the screen width. Each button dismisses the
     * dialog before calling its listener; a null negative text hides that button.
     */
    public static Dialog createDialog(Activity activity, String title, String message,
                                       String positiveText, View.OnClickListener positive,
                                       String negativeText, View.OnClickListener negative) {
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
        tvPositive.setOnClickListener(v -> {
            dialog.dismiss();
            if (positive != null) {
                positive.onClick(v);
            }
        });
        if (negativeText == null) {
            tvNegative.setVisibility(View.GONE);
        } else {
            tvNegative.setText(negativeText);
            tvNegative.setOnClickListener(v -> {
                dialog.dismiss();
                if (negative != null) {
                    negative.onClick(v);
                }
            });
        }
        return dialog;
    }
}
