/*
 * Runs the main screen: live battery voltage, temperature, technology and a charge-level icon,
 * plus two feature switches (alarm and charging animation) that share one foreground service.
 * Every control exists twice, once in the layout shown with ads and once in the layout without,
 * and each update writes both copies. AppPref values choose the visible layout and hold each
 * switch's state. onCreate assigns prefs, then init schedules notification work, checks for
 * updates, registers the battery receiver whose status callbacks redraw the display, and wires the
 * switches. Turning a switch on needs the overlay permission on Android 10 and later; the
 * permission screen reports back through onActivityResult with request code 8 or 9.
 */
package com.sg.alvovik.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.module.utils.Utils;
import com.sg.alvovik.R;
import com.sg.alvovik.datalayers.serverad.OnAdLoaded;
import com.sg.alvovik.notification.workmanager.NotificationWorkStart;
import com.sg.alvovik.roomdatabase.AppDatabase;
import com.sg.alvovik.services.ForegroundService;

import app.battery.ui.BatteryListener;
import app.battery.ui.CompletionListener;
import app.battery.BatteryReceiver;
import app.lib.battery.update.UpdateChecker;
import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.Dialogs;
import app.ads.log.Logger;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements CompletionListener, OnAdLoaded, BatteryListener {

  /**
   * The Small and Big views below are parallel copies in the clWithAd and clWithoutAd layouts, so
   * any state change must be applied to both or the hidden copy goes stale.
   */
  @BindView(R.id.ivInApp)
  AppCompatImageView ivInApp;
  @BindView(R.id.clWithAd)
  ConstraintLayout clWithAd;
  @BindView(R.id.clWithoutAd)
  ConstraintLayout clWithoutAd;
  @BindView(R.id.rlBigBanner)
  RelativeLayout rlBigBanner;
  @BindView(R.id.tvTBatteryTemperatureSmall)
  AppCompatTextView tvTBatteryTemperatureSmall;
  @BindView(R.id.tvBatteryVoltsSmall)
  AppCompatTextView tvBatteryVoltsSmall;
  @BindView(R.id.tvBatteryTypeSmall)
  AppCompatTextView tvBatteryTypeSmall;
  @BindView(R.id.ivBatteryImageSmall)
  AppCompatImageView ivBatteryImageSmall;
  @BindView(R.id.clBatteryInfoSmall)
  ConstraintLayout clBatteryInfoSmall;
  @BindView(R.id.ivAlertInfoSmall)
  AppCompatImageView ivAlertInfoSmall;
  @BindView(R.id.swAlarmService)
  SwitchCompat swAlarmService;
  @BindView(R.id.tvAlertSettingSmall)
  TextView tvAlertSettingSmall;
  @BindView(R.id.swChargingAnimationService)
  SwitchCompat swChargingAnimationService;
  @BindView(R.id.tvChargingAnimationSettingSmall)
  TextView tvChargingAnimationSettingSmall;
  @BindView(R.id.ivAnimationSmall)
  ImageView ivAnimationSmall;

  @BindView(R.id.tbMain)
  Toolbar tbMain;
  @BindView(R.id.ivSetting)
  AppCompatImageView ivSetting;

  @BindView(R.id.tvBatteryVoltsBig)
  AppCompatTextView tvBatteryVoltsBig;
  @BindView(R.id.ivBatteryImageBig)
  AppCompatImageView ivBatteryImageBig;
  @BindView(R.id.clBatteryInfoBig)
  ConstraintLayout clBatteryInfoBig;
  @BindView(R.id.tvBatteryTypeBig)
  AppCompatTextView tvBatteryTypeBig;
  @BindView(R.id.tvBatteryTemperatureBig)
  AppCompatTextView tvBatteryTemperatureBig;
  @BindView(R.id.ivAlertInfoBig)
  AppCompatImageView ivAlertInfoBig;
  @BindView(R.id.swAlarmServiceBig)
  SwitchCompat swAlarmServiceBig;
  @BindView(R.id.tvAlertSettingBig)
  TextView tvAlertSettingBig;
  @BindView(R.id.swChargingAnimationServiceBig)
  SwitchCompat swChargingAnimationServiceBig;
  @BindView(R.id.tvChargingAnimationSettingBig)
  TextView tvChargingAnimationSettingBig;

  @BindView(R.id.ivChargingAnimationInfoSmall)
  AppCompatImageView ivChargingAnimationInfoSmall;
  @BindView(R.id.ivChargingAnimationInfoBig)
  AppCompatImageView ivChargingAnimationInfoBig;
  @BindView(R.id.ivWallpaperBig)
  ImageView ivWallpaperBig;
  @BindView(R.id.ivBallSmall)
  ImageView ivBallSmall;
  @BindView(R.id.ivBallBig)
  ImageView ivBallBig;
  /**
   * True when the launching intent carries the comeFromDemo extra; adLoad reads it to avoid
   * sending the user back to DemoActivity.
   */
  boolean fromDemo = false;
  private BatteryReceiver batteryReceiver;
  /**
   * Time of the last accepted debounced click, shared by all three debounced click groups in
   * onViewClicked.
   */
  private long lastClickTime = 0;
  /**
   * Assigned in onCreate before init runs; the switch setup and the listeners read it, so it must
   * not be used earlier.
   */
  private AppPref prefs;

  private void updateBatteryInfo() {
    // Millivolts to volts, rounded to one decimal place
    double batteryVoltage = batteryReceiver.getVoltage();
    // Example: 4237 mV times 0.001 is 4.237, times 10 is 42.37, which rounds to 42, and 42 divided
    // by 10 gives 4.2 V.
    double voltageInVolts = Math.round((batteryVoltage * 0.001) * 10);
    double volts = voltageInVolts / 10;

    tvBatteryVoltsSmall.setText(String.valueOf(volts).concat(getString(R.string.voltage_v)));
    tvBatteryVoltsBig.setText(String.valueOf(volts).concat(getString(R.string.voltage_v)));
    tvTBatteryTemperatureSmall.setText(String.valueOf(batteryReceiver.getTemperature()).concat(getString(R.string.celcius)));
    tvBatteryTemperatureBig.setText(String.valueOf(batteryReceiver.getTemperature()).concat(getString(R.string.celcius)));
    tvBatteryTypeSmall.setText(batteryReceiver.getTechnology());
    tvBatteryTypeBig.setText(batteryReceiver.getTechnology());
    int percent = batteryReceiver.getPercent();

    // The ranges pick an icon per band; 61 to 90 shares the 80 icon. A percent below 0 or above
    // 100 matches no branch and leaves the previous icons in place.
    if (percent >= 0 && percent <= 20) {
      ivBatteryImageSmall.setImageResource(R.drawable.ic_battery_20);
      ivBatteryImageBig.setImageResource(R.drawable.ic_battery_20);
    } else if (percent >= 21 && percent <= 40) {
      ivBatteryImageSmall.setImageResource(R.drawable.ic_battery_40);
      ivBatteryImageBig.setImageResource(R.drawable.ic_battery_40);
    } else if (percent >= 41 && percent <= 60) {
      ivBatteryImageSmall.setImageResource(R.drawable.ic_battery_60);
      ivBatteryImageBig.setImageResource(R.drawable.ic_battery_60);
    } else if (percent >= 61 && percent <= 90) {
      ivBatteryImageSmall.setImageResource(R.drawable.ic_battery_80);
      ivBatteryImageBig.setImageResource(R.drawable.ic_battery_80);
    } else if (percent >= 91 && percent <= 100) {
      ivBatteryImageSmall.setImageResource(R.drawable.ic_battery_100);
      ivBatteryImageBig.setImageResource(R.drawable.ic_battery_100);
    }
  }

  private void checkForUpdate() {
    UpdateChecker checker = new UpdateChecker(this);
    // If the package lookup fails, the trace is printed and null is passed on to checkUpdate.
    PackageInfo packageInfo = null;
    try {
      packageInfo =
          getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    checker.checkUpdate(packageInfo,
        (appUpdateInfo, playStoreVersion, playStoreUpdateDate, isUpdateAvailable) -> {
          Logger.info("playStoreVersion", playStoreVersion);
          Logger.info("playStoreDate", playStoreUpdateDate);
          Logger.info("isPublish", isUpdateAvailable + "");
          // On confirm, the dialog opens the store listing and finishes this activity.
          if (isUpdateAvailable) {
            Dialogs.showAppUpdateDialog(MainActivity.this, playStoreVersion,
                view -> {
                  AppUtils.openPlayStore(MainActivity.this);
                  finish();
                });
          }
        });
  }

  private void initRate() {
    showRate();
  }

  /**
   * Called from onResume. Changing a switch's checked state fires the listeners set in
   * setupAlarmSwitch and setupChargingAnimationSwitch, which can start or stop the service.
   */
  private void syncSwitchStates() {
    if (prefs.getValue("IS_ALARM_ENABLE", false)) {
      swAlarmService.setChecked(true);
      swAlarmServiceBig.setChecked(true);
    } else {
      swAlarmService.setChecked(false);
      swAlarmServiceBig.setChecked(false);
    }

    if (prefs.getValue("IS_CHARGING_ANIMATION_ENABLE", false)) {
      swChargingAnimationServiceBig.setChecked(true);
      swChargingAnimationService.setChecked(true);
    } else {
      swChargingAnimationServiceBig.setChecked(false);
      swChargingAnimationService.setChecked(false);
    }
  }

  /**
   * Returns true without checking on Android 9 and earlier. Otherwise, when the overlay permission
   * is missing, it shows a dialog and returns false. Confirm opens the system overlay screen with
   * requestNo (8 for the alarm, 9 for the animation). The other button unchecks all four switches,
   * which fires their listeners and sets both preferences to false.
   */
  private boolean checkOverlayPermission(int requestNo) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      if (!Settings.canDrawOverlays(MainActivity.this)) {
        Dialogs.showOverlayPermissionDialog(MainActivity.this, "", view -> {
          startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getPackageName())), requestNo);
        }, view -> {
          swAlarmService.setChecked(false);
          swAlarmServiceBig.setChecked(false);
          swChargingAnimationServiceBig.setChecked(false);
          swChargingAnimationService.setChecked(false);
        });
        return false;
      }
    }
    return true;
  }

  private void init() {
    // Must be read before any adLoad callback, which checks it.
    fromDemo = getIntent().hasExtra("comeFromDemo");

    scheduleNotificationWork();
    checkForUpdate();
    initRate();
    registerBatteryReceiver();
    setupAlarmSwitch();
    setupChargingAnimationSwitch();
    checkPendingPurchase();
    // Calls the DAO's cleanUp on every creation of this activity.
    AppDatabase.getInstance(this).batteryInfoDao().cleanUp();
  }

  private void openBatteryHistory() {
    startActivity(new Intent(this, BatteryHistoryActivity.class));
  }

  private void openBatterySettings() {
    openActivity(new Intent(this, BatterySettingsActivity.class));
  }

  private void openChargingAnimation() {
    startActivity(new Intent(this, ChargingAnimationActivity.class));
  }

  private void openSettings() {
    openActivity(new Intent(this, SettingActivity.class));
  }

  private void openRemoveAds() {
    if (AppUtils.isInternetConnected(this)) {

      Utils.showDialogBuyAdFree(MainActivity.this, view -> {
        startPurchase();
      });
    } else {
      Dialogs.showInternetConnectionDialog(MainActivity.this);
    }
  }

  private void registerBatteryReceiver() {
    batteryReceiver = new BatteryReceiver();
    batteryReceiver.setListener(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    registerReceiver(batteryReceiver, filter);
  }

  private void showRate() {
    showRateDialog(MainActivity.this);
  }

  private void setupAlarmSwitch() {
    // checkOverlayPermission runs only when the preference is true, because && short-circuits, so
    // the permission dialog can appear at launch only for an enabled feature. These setChecked
    // calls run before the listeners are attached, so they fire no listener.
    if (prefs.getValue("IS_ALARM_ENABLE", false) && checkOverlayPermission(8)) {
      // Only starts the service when it is not already running, because the animation switch setup
      // may already have started it.
      if (!AppUtils.isServiceRunning(ForegroundService.class, this)) {
        startForegroundService();
      }
      swAlarmService.setChecked(true);
      swAlarmServiceBig.setChecked(true);
    } else {
      swAlarmService.setChecked(false);
      swAlarmServiceBig.setChecked(false);
    }

    swAlarmService.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // If the permission is missing, the pref is set to false here while the dialog is shown;
      // onActivityResult sets it to true once the permission is granted.
      if (isChecked && checkOverlayPermission(8)) {
        prefs.setValue("IS_ALARM_ENABLE", true);
        startForegroundService();
      } else {
        prefs.setValue("IS_ALARM_ENABLE", false);
        // The service is shared with the charging animation feature, so it is stopped only when
        // that preference is also false.
        if (!prefs.getValue("IS_CHARGING_ANIMATION_ENABLE", false)) {
          stopForegroundService();
        }
      }
    });

    // Same logic as the small switch. Toggling one copy does not set the other; syncSwitchStates
    // aligns them on the next onResume.
    swAlarmServiceBig.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked && checkOverlayPermission(8)) {
        prefs.setValue("IS_ALARM_ENABLE", true);
        startForegroundService();
      } else {
        prefs.setValue("IS_ALARM_ENABLE", false);
        if (!prefs.getValue("IS_CHARGING_ANIMATION_ENABLE", false)) {
          stopForegroundService();
        }
      }
    });
  }

  private void checkPendingPurchase() {
    AppPref prefs = AppPref.getInstance(this);
    // Shows the ad-free purchase dialog while IS_PURCHASE_PENDING is true. This runs both from
    // init and from onComplete.
    if (prefs.getValue("IS_PURCHASE_PENDING", false)) {
      Dialogs.showAdFreeBuyDialog(this);
    }
  }

  private void setupChargingAnimationSwitch() {
    // Mirrors setupAlarmSwitch with request code 9. It is the alarm preference that decides
    // whether turning this feature off stops the shared service.
    if (prefs.getValue("IS_CHARGING_ANIMATION_ENABLE", false) && checkOverlayPermission(9)) {
      if (!AppUtils.isServiceRunning(ForegroundService.class, this)) {
        startForegroundService();
      }
      swChargingAnimationService.setChecked(true);
      swChargingAnimationServiceBig.setChecked(true);
    } else {
      swChargingAnimationService.setChecked(false);
      swChargingAnimationServiceBig.setChecked(false);
    }

    swChargingAnimationService.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked && checkOverlayPermission(9)) {
        prefs.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
        startForegroundService();
      } else {
        prefs.setValue("IS_CHARGING_ANIMATION_ENABLE", false);
        if (!prefs.getValue("IS_ALARM_ENABLE", false)) {
          stopForegroundService();
        }
      }
    });

    swChargingAnimationServiceBig.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked && checkOverlayPermission(9)) {
        prefs.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
        startForegroundService();
      } else {
        prefs.setValue("IS_CHARGING_ANIMATION_ENABLE", false);
        if (!prefs.getValue("IS_ALARM_ENABLE", false)) {
          stopForegroundService();
        }
      }
    });
  }

  private void scheduleNotificationWork() {
    // A one-time request delayed by the number of minutes AppUtils returns. enqueue is not unique
    // work, so each creation of this activity adds another request.
    long delayUntilMorning = AppUtils.getMinutesUntilNotificationWindow();
    OneTimeWorkRequest workRequest =
        new OneTimeWorkRequest.Builder(NotificationWorkStart.class).setInitialDelay(delayUntilMorning, TimeUnit.MINUTES)
            .build();

    WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);
  }


  @Override
  protected Integer getLayoutId() {
    return R.layout.activity_main_new;
  }

  /**
   * Every charging status callback below does the same full redraw from the receiver's current
   * readings.
   */
  @Override
  public void onCharging() {
    updateBatteryInfo();
  }

  @Override
  public void adLoad(boolean isLoaded) {
    if (!fromDemo) {
      AppPref prefs = AppPref.getInstance(this);
      if (prefs.getValue("isStatusChanged", false)) {
        startActivity(new Intent(MainActivity.this, DemoActivity.class));
        finish();
      }
    }
  }

  @Override
  public void onFull() {
    updateBatteryInfo();
  }

  @Override
  public void onNotCharging() {
    updateBatteryInfo();
  }

  @Override
  public void onUnknownStatus() {
    updateBatteryInfo();
  }

  @Override
  public void onDischarging() {
    updateBatteryInfo();
  }


  /**
   * Left empty; the status-specific callbacks above do the redraw.
   */
  @Override
  public void onBatteryChanged(Intent intent) {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from the overlay settings screen: the permission is checked again. If granted, the
    // feature's preference is set to true and the service is started. If not, only that feature's
    // two switches are unchecked. On Android 9 and earlier nothing happens, since no request is
    // made there.
    if (requestCode == 8) {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        if (Settings.canDrawOverlays(MainActivity.this)) {
          prefs.setValue("IS_ALARM_ENABLE", true);
          startForegroundService();
        } else {
          swAlarmService.setChecked(false);
          swAlarmServiceBig.setChecked(false);
        }
      }
    } else if (requestCode == 9) {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        if (Settings.canDrawOverlays(MainActivity.this)) {
          prefs.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
          startForegroundService();
        } else {
          swChargingAnimationService.setChecked(false);
          swChargingAnimationServiceBig.setChecked(false);
        }
      }
    }
  }

  @OnClick({R.id.ivInApp, R.id.ivAlertInfoSmall, R.id.ivAlertInfoBig, R.id.tvAlertSettingSmall,
      R.id.tvAlertSettingBig, R.id.clBatteryInfoSmall, R.id.clBatteryInfoBig,
      R.id.ivAnimationSmall, R.id.ivChargingAnimationInfoSmall, R.id.ivChargingAnimationInfoBig,
      R.id.tvChargingAnimationSettingSmall, R.id.tvChargingAnimationSettingBig, R.id.ivSetting,
      R.id.ivWallpaperBig, R.id.ivBallSmall, R.id.ivBallBig})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ivInApp:
        openRemoveAds();
        break;
      case R.id.ivAlertInfoSmall:
      case R.id.tvAlertSettingSmall:
      case R.id.ivAlertInfoBig:
      case R.id.tvAlertSettingBig:
      case R.id.ivBallSmall:
      case R.id.ivBallBig:
        // Ignores a tap within 1000 ms of the last accepted one. For example, with a tap accepted
        // at 5000 ms, a tap at 5600 ms in any debounced group returns early, and one at 6100 ms is
        // accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
          return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        openBatterySettings();
        break;
      case R.id.ivChargingAnimationInfoSmall:
      case R.id.tvChargingAnimationSettingSmall:
      case R.id.ivChargingAnimationInfoBig:
      case R.id.tvChargingAnimationSettingBig:
      case R.id.ivAnimationSmall:
      case R.id.ivWallpaperBig:
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
          return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        openChargingAnimation();
        break;
      // The battery history entry is not debounced and does not update lastClickTime.
      case R.id.clBatteryInfoSmall:
      case R.id.clBatteryInfoBig:
        openBatteryHistory();
        break;
      case R.id.ivSetting:
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
          return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        openSettings();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Back opens ExitActivity rather than closing this screen directly.
    openActivity(new Intent(this, ExitActivity.class));
  }

  @Override
  public void onComplete() {
    // Uses the same layout selection as onResume, without the Play Store check, and then checks
    // again for a pending purchase.
    AppPref preference = AppPref.getInstance(this);
    if (preference.getValue("ADS_CONSENT_SET_KEY", false)) {
      AdHelper.showMediumBanner(rlBigBanner, this);
    } else {
      rlBigBanner.setVisibility(View.GONE);
    }

    if (preference.getValue("REMOVE_ADS_KEY", false)) {
      ivInApp.setVisibility(View.GONE);
      clWithAd.setVisibility(View.GONE);
      clWithoutAd.setVisibility(View.VISIBLE);
    } else {
      clWithAd.setVisibility(View.VISIBLE);
      clWithoutAd.setVisibility(View.GONE);
    }
    checkPendingPurchase();
  }

  /**
   * Supplies this activity as the CompletionListener the base class asks for.
   */
  @Override
  protected CompletionListener getListener() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = AppPref.getInstance(this);
    // prefs must be set before init, because the switch setup reads it.
    init();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      // The receiver is registered in init, so it is null only if creation failed before that
      // point; any unregister error is printed and ignored.
      if (batteryReceiver != null) {
        unregisterReceiver(batteryReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Calls the superclass back handling directly, so it skips the ExitActivity launch in
      // onBackPressed, then still falls through to the superclass menu handling.
      super.onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {

    AppPref preference = AppPref.getInstance(this);
    // The medium banner is requested only after ad consent is stored; otherwise the banner
    // container is hidden.
    if (preference.getValue("ADS_CONSENT_SET_KEY", false)) {
      AdHelper.showMediumBanner(rlBigBanner, this);
    } else {
      rlBigBanner.setVisibility(View.GONE);
    }

    if (preference.getValue("REMOVE_ADS_KEY", false)) {
      ivInApp.setVisibility(View.GONE);
      clWithAd.setVisibility(View.GONE);
      clWithoutAd.setVisibility(View.VISIBLE);
    } else {
      clWithAd.setVisibility(View.VISIBLE);
      clWithoutAd.setVisibility(View.GONE);
    }
    // Applied after the remove-ads branch, so the purchase icon is hidden whenever
    // IS_FROM_PLAY_STORE is false, even while ads are shown.
    if (!preference.getValue("IS_FROM_PLAY_STORE", false)) {
      ivInApp.setVisibility(View.GONE);
    }
    syncSwitchStates();
    super.onResume();
  }

  public void startForegroundService() {
    Logger.debug("service call:- ", "Called");
    Intent serviceIntent = new Intent(this, ForegroundService.class);
    // ContextCompat uses startForegroundService on Android 8 and later and plain startService
    // before that. On newer versions the service must then call startForeground itself.
    ContextCompat.startForegroundService(this, serviceIntent);
  }

  public void stopForegroundService() {
    Intent serviceIntent = new Intent(this, ForegroundService.class);
    stopService(serviceIntent);
  }
}
