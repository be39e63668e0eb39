package app.lib.battery.update;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.ads.log.Logger;

/**
 * Asks the Play Store, through the in-app update library, which version of this app it offers.
 */
public class UpdateChecker {

    public interface UpdateListener {
        void onUpdateChecked(AppUpdateInfo appUpdateInfo, String playStoreVersion, String playStoreUpdateDate, boolean isUpdateAvailable);
    }

    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reports the store's answer to listener. An update counts as available when the store says so
     * and its version code is above the installed one (none is known when packageInfo is null).
     * When the store gives no answer, the listener is not called.
     */
    public void checkUpdate(PackageInfo packageInfo, UpdateListener listener) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    int storeVersion = appUpdateInfo.availableVersionCode();
                    boolean isUpdateAvailable =
                            appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                    && packageInfo != null
                                    && storeVersion > packageInfo.versionCode;
                    Integer stalenessDays = appUpdateInfo.clientVersionStalenessDays();
                    listener.onUpdateChecked(appUpdateInfo, String.valueOf(storeVersion),
                            stalenessDays == null ? "" : String.valueOf(stalenessDays), isUpdateAvailable);
                })
                .addOnFailureListener(e -> Logger.log("UpdateChecker", String.valueOf(e)));
    }
}
