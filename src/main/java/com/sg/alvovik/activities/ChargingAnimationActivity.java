/*
 * Lets the user pick a charging animation from a carousel, save it as the current one, and switch
 * the charging animation service on or off. onCreate runs init, which loads ads, attaches click
 * handlers, registers a battery-change receiver, builds the carousel around that receiver, and
 * syncs the service switch with stored preferences. On API levels above 28, turning the switch on
 * needs the draw-over-other-apps permission. When it is missing, a dialog sends the user to system
 * settings, and onActivityResult with request code 9 completes or undoes the change. The receiver
 * is unregistered in onDestroy.
 */
package com.sg.alvovik.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.adapter.ChargingAnimationAdapter;
import com.sg.alvovik.services.ForegroundService;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.battery.core.listener.AnimationSelectedListener;
import app.battery.ui.BatteryListener;
import app.battery.ui.CompletionListener;
import app.battery.BatteryReceiver;
import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.Dialogs;
import app.ads.log.Logger;

public class ChargingAnimationActivity extends BaseActivity implements
        CompletionListener, BatteryListener, View.OnClickListener, AnimationSelectedListener {

    /**
     * Created in registerBatteryReceiver and handed to the carousel adapter, so it must exist
     * before setupWallpaper runs or the adapter receives null.
     */
    private BatteryReceiver batteryReceiver;

    /**
     * Preference store for the keys this screen uses: IS_CHARGING_ANIMATION_ENABLE,
     * IS_ALARM_ENABLE and CURRENT_ANIMATION.
     */
    private AppPref appPref;

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;

    @BindView(R.id.tvApply)
    AppCompatTextView tvApply;

    @BindView(R.id.wpChargingAnimation)
    DiscreteScrollView wpChargingAnimation;

    @BindView(R.id.swChargingAnimationService)
    SwitchCompat swChargingAnimationService;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_charging_animation;
    }

    @Override
    protected CompletionListener getListener() {
        // The base class receives this activity as its completion listener; onComplete reloads the
        // ads.
        return this;
    }

    /**
     * Initialize views, load ads, and set up listeners for battery status changes.
     */
    private void init() {
        // The order matters: appPref must be set before setupServiceSwitch reads it, and
        // registerBatteryReceiver must precede setupWallpaper, which passes the receiver to the
        // adapter.
        appPref = AppPref.getInstance(this);
        loadAds();
        setupClickListeners();
        registerBatteryReceiver();
        setupWallpaper();
        setupServiceSwitch();
    }

    /**
     * Set up logic for starting/stopping the charging animation service based on user preference and permissions.
     */
    private void setupServiceSwitch() {
        // The initial checked state is set before the listener is attached, so these setChecked
        // calls do not start or stop the service again. If the preference is on but the permission
        // is missing, the permission dialog appears here and the switch starts unchecked.
        if (appPref.getValue("IS_CHARGING_ANIMATION_ENABLE", false) &&
                checkOverlayPermission(9)) {
            // Starts the service only when it is not already running, so reopening the screen
            // sends no extra start request.
            if (!AppUtils.isServiceRunning(ForegroundService.class, this)) {
                startChargingService();
            }
            swChargingAnimationService.setChecked(true);
        } else swChargingAnimationService.setChecked(false);

        swChargingAnimationService.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without permission the condition fails, the else branch stores false, and the dialog
            // is shown. If the user then grants it, onActivityResult stores true and starts the
            // service.
            if (isChecked && checkOverlayPermission(9)) {
                appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                startChargingService();
            } else {
                appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", false);
                // Example: turning the animation off while IS_ALARM_ENABLE is true leaves the
                // service running; with both false it is stopped.
                if (!appPref.getValue("IS_ALARM_ENABLE", false)) {
                    stopChargingService();
                }
            }
        });
    }

    /**
     * Check for the overlay drawing permission and ask for it when missing.
     */
    private boolean checkOverlayPermission(int reqCode) {
        // Only API levels above 28 are checked; on 28 and below this returns true without asking.
        // The first dialog action opens the overlay settings for this package under reqCode; the
        // second unchecks the switch, which runs the switch listener with false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(this)) {
            Dialogs.showOverlayPermissionDialog(this, "",
                    (View view) -> startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())), reqCode),
                    (View view) -> swChargingAnimationService.setChecked(false));
            return false;
        }
        return true;
    }

    private void loadAds() {
        AdHelper.showBanner(rlAds,this);
        AdHelper.loadInterstitial(this);
    }

    @Override
    public void onComplete() {
        loadAds();
    }

    /**
     * Initialize the battery broadcast receiver to listen for charging status changes.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        batteryReceiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    private void setupClickListeners() {
        ivBack.setOnClickListener(this);
        tvApply.setOnClickListener(this);
    }

    /**
     * Configure the DiscreteScrollView (Wallpaper) 
     * to act as a carousel for selecting charging animations.
     */
    private void setupWallpaper() {
        // Transformer example: an item one position from the centre is shifted left by 2 ×
        // peekOffset + itemSpacing pixels and drawn at 75% height. At two positions it shifts
        // twice as far and is drawn at 50% height.
        float itemSpacing = getResources().getDimensionPixelOffset(R.dimen.extraMediumPadding);
        float peekOffset = getResources().getDimensionPixelOffset(R.dimen.largePadding);

        wpChargingAnimation.setOffscreenItems(1);
        ChargingAnimationAdapter chargingAnimationAdapter = new ChargingAnimationAdapter(this, this, batteryReceiver);
        wpChargingAnimation.setAdapter(chargingAnimationAdapter);
        wpChargingAnimation.setItemTransformer((view, position) -> {
            view.setTranslationX(-((peekOffset * 2 + itemSpacing) * position));
            view.setScaleY(1 - (0.25f * Math.abs(position)));
        });
    }

    /**
     * Start the ForegroundService.
     */
    public void startChargingService() {
        Logger.log("service call:- ", "Called");
        Intent serviceCharging =
                new Intent(ChargingAnimationActivity.this, ForegroundService.class);
        // ContextCompat uses startForegroundService on API 26 and above and plain startService
        // below.
        ContextCompat.startForegroundService(this, serviceCharging);
    }

    /**
     * Stop the background ForegroundService.
     */
    public void stopChargingService() {
        Intent serviceCharging =
                new Intent(ChargingAnimationActivity.this, ForegroundService.class);
        stopService(serviceCharging);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches checkOverlayPermission: only request code 9, and only above API 28. The result
        // code is ignored and the permission itself is rechecked.
        if (requestCode == 9 &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Settings.canDrawOverlays(this)) {
                appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                startChargingService();
            } else {
                // If the switch is still checked, unchecking it runs the switch listener with
                // false, which stores false and may stop the service.
                swChargingAnimationService.setChecked(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after super.onBackPressed has begun closing the activity.
        AdHelper.showInterstitial(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvApply:
                // Saves the carousel position as a 1-based string, so the first animation is
                // stored as "1" and the third as "3".
                AppPref.getInstance(ChargingAnimationActivity.this)
                        .setValue("CURRENT_ANIMATION",
                                String.valueOf(wpChargingAnimation.getCurrentItem() + 1));
                showMessage(getString(R.string.animation_apply_successfully),true);
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Unregisters the battery receiver before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {

        // Will check if broadcast receiver is not null and unregister it.
        try {
            if (batteryReceiver != null) {
                // unregisterReceiver throws if the receiver is not registered; the catch keeps
                // that from skipping super.onDestroy.
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The battery status callbacks from here on have empty bodies, so this activity does nothing
     * when they fire.
     */
    @Override
    public void onCharging() {
    }

    @Override
    public void onAnimationSelected(int animationNo) {

    }

    @Override
    public void onBatteryChanged(Intent intent) {

    }

    @Override
    public void onNotCharging() {

    }

    @Override
    public void onFull() {

    }

    @Override
    public void onDischarging() {

    }

    @Override
    public void onUnknownStatus() {

    }
}
