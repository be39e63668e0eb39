/*
 * Checks and requests runtime permissions, and shows a custom non-cancelable dialog that explains
 * why a permission is needed. hasPermissions and findDeniedPermission scan the list with
 * ContextCompat, shouldShowRationale looks only at the first denied entry, and requestPermissions
 * hands the list to ActivityCompat. The dialog is held in one static field, so
 * showPermissionDialog replaces any earlier reference and dismissDialog closes whichever dialog is
 * currently stored.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sg.alvovik.R;

import app.ads.log.Logger;

public class PermissionDialog {
    /**
     * Holds the last dialog created by showPermissionDialog; dismissDialog sets it back to null.
     */
    private static Dialog dialog;

    /**
     * Returns the first permission not yet granted, in array order, or an empty string when all
     * are granted or the array is empty.
     */
    private static String findDeniedPermission(Context mActivity, String[] dangerousPermissions) {
        for (String perm : dangerousPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return perm;
            }
        }
        return "";
    }

    /**
     * Before API 23 this is always false. From API 23 on, it reports the rationale flag of the
     * first denied permission only, not of any later ones.
     */
    public static boolean shouldShowRationale(Activity mActivity, String[] dangerousPermissions) {
        boolean rationale = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String perm = findDeniedPermission(mActivity, dangerousPermissions);
            if (!TextUtils.isEmpty(perm) && mActivity.shouldShowRequestPermissionRationale(perm)) {
                rationale = true;
            }
        }
        return rationale;
    }

    /**
     * An empty array counts as fully granted and returns true.
     */
    public static boolean hasPermissions(Context mActivity, String[] dangerousPermissions) {
        for (String perm : dangerousPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void dismissDialog() {
        try {
            // The reference is cleared even when the dialog was not showing, and errors from
            // dismissing are only printed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Logger.log("hideDialogWhenDeniedPermission", "dismiss");
            dialog = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void requestPermissions(Activity mActivity, String[] dangerousPermissions, int requestCode) {
        ActivityCompat.requestPermissions(mActivity, dangerousPermissions, requestCode);
    }

    public static void showPermissionDialog(Activity activity, String permissionMessage, String purpose, View.OnClickListener allowConsent, View.OnClickListener denyConsent) {

        dialog = new Dialog(activity);

        dialog.setContentView(R.layout.dialog_external_permisions);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This width replaces the MATCH_PARENT value set just above with 90 percent of
            // AppConfig.screenWidth in integer math, so 1080 becomes 1080 - 108 = 972.
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth / 10);
            window.setAttributes(lp);
        }

        TextView tvAllow = dialog.findViewById(R.id.tvAllow);
        TextView tvSkip = dialog.findViewById(R.id.tvSkip);
        TextView tvPermission = dialog.findViewById(R.id.tvPermissionMsg);
        TextView tvPurposePermission = dialog.findViewById(R.id.tvPurposePermissionMsg);
        tvPermission.setText(permissionMessage);
        tvPurposePermission.setText(purpose);
        // Not cancelable, so the back press and outside taps do not close it; the user must pick
        // Allow or Skip.
        dialog.setCancelable(false);
        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the static field, then runs the caller's listener with the
                // clicked view.
                PermissionDialog.dialog.dismiss();
                allowConsent.onClick(v);
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionDialog.dialog.dismiss();
                denyConsent.onClick(v);
            }
        });

        dialog.show();
    }

}
