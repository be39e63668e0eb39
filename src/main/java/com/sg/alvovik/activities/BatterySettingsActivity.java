/*
 * Lets the user configure the app's battery alarm and saves each choice to AppPref under string
 * keys: delay, repeat count, notify level, alarm tone, several on/off switches and the alarm
 * service itself. onCreate obtains the preference store before init runs, and init reads each
 * stored value to set labels, highlights and switch states. Only after that does it attach
 * listeners that write changes back. Android permission results and activity results return
 * through three request codes: 8 for the overlay screen, 54 for the tone picker and 55 for the
 * phone-state permission. Those codes tie the request sites to onRequestPermissionsResult and
 * onActivityResult. The alarm switch starts or stops ForegroundService directly.
 */
package com.sg.alvovik.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.services.ForegroundService;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.Dialogs;
import app.ads.PermissionDialog;
import app.ads.log.Logger;
import app.battery.ui.CompletionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class gets this activity as its CompletionListener through getListener, and its layout
 * resource through getLayoutId.
 */
public class BatterySettingsActivity extends BaseActivity implements CompletionListener {

    /**
     * ButterKnife fills these view fields from the layout ids in the annotations, so every method
     * that touches them must run after binding.
     */
    @BindView(R.id.ivBackPress)
    AppCompatImageView ivBackPress;
    @BindView(R.id.rlDelay)
    RelativeLayout rlDelay;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.swAlarmFullCharge)
    SwitchCompat swAlarmFullCharge;
    @BindView(R.id.rlNoAlarm)
    RelativeLayout rlNoAlarm;
    @BindView(R.id.rlNotifyLevel)
    RelativeLayout rlNotifyLevel;
    @BindView(R.id.rlSilentMode)
    RelativeLayout rlSilentMode;
    @BindView(R.id.rlLowCharge)
    RelativeLayout rlLowCharge;
    @BindView(R.id.rlVibrateAlarm)
    RelativeLayout rlVibrateAlarm;
    @BindView(R.id.rlSilent)
    RelativeLayout rlSilent;
    @BindView(R.id.rlDelay2min)
    RelativeLayout rlDelay2min;
    @BindView(R.id.rlDelay5min)
    RelativeLayout rlDelay5min;
    @BindView(R.id.rlDelay10min)
    RelativeLayout rlDelay10min;
    @BindView(R.id.rlNoDelay)
    RelativeLayout rlNoDelay;
    @BindView(R.id.rlLowChargeAlarm)
    RelativeLayout rlLowChargeAlarm;
    @BindView(R.id.swLowChargeAlarm)
    SwitchCompat swLowChargeAlarm;
    @BindView(R.id.rlVibrateOnAlarm)
    RelativeLayout rlVibrateOnAlarm;
    @BindView(R.id.swVibrateOnAlarm)
    SwitchCompat swVibrateOnAlarm;
    @BindView(R.id.swAlarmService)
    SwitchCompat swAlarmService;
    @BindView(R.id.rlNoAlarmOnCall)
    RelativeLayout rlNoAlarmOnCall;
    @BindView(R.id.swNoAlarmOnCall)
    SwitchCompat swNoAlarmOnCall;
    @BindView(R.id.swAlarmInSilentMode)
    SwitchCompat swAlarmInSilentMode;
    @BindView(R.id.ivDropDownDelay)
    AppCompatImageView ivDropDownDelay;
    @BindView(R.id.llDelayViewHide)
    LinearLayout llDelayViewHide;
    @BindView(R.id.ivDropDownNotify)
    AppCompatImageView ivDropDownNotify;
    @BindView(R.id.llNotifyLevelViewHide)
    LinearLayout llNotifyLevelViewHide;
    @BindView(R.id.ivDropDownRepeat)
    AppCompatImageView ivDropDownRepeat;
    @BindView(R.id.ivDropDownTone)
    AppCompatImageView ivDropDownTone;
    @BindView(R.id.llRepeatViewHide)
    LinearLayout llRepeatViewHide;
    @BindView(R.id.rlNoRepeat)
    RelativeLayout rlNoRepeat;
    @BindView(R.id.tvDelay)
    AppCompatTextView tvDelay;
    @BindView(R.id.rlSelectTone)
    RelativeLayout rlSelectTone;
    @BindView(R.id.tvAlarmTone)
    AppCompatTextView tvAlarmTone;
    @BindView(R.id.rlRepeat)
    RelativeLayout rlRepeat;
    @BindView(R.id.sbNotifyLevel)
    IndicatorSeekBar sbNotifyLevel;
    @BindView(R.id.tvNotifyLevel)
    AppCompatTextView tvNotifyLevel;
    @BindView(R.id.tvRepeatAlarm)
    AppCompatTextView tvRepeatAlarm;
    @BindView(R.id.rlRepeat1Time)
    RelativeLayout rlRepeat1Time;
    @BindView(R.id.rlRepeat2Time)
    RelativeLayout rlRepeat2Time;
    @BindView(R.id.rlRepeat3Time)
    RelativeLayout rlRepeat3Time;
    /**
     * Assigned in onCreate before init; every method that reads or writes settings depends on it,
     * so nothing may use it earlier.
     */
    private AppPref prefs;
    /**
     * The single permission behind the no-alarm-on-call option, shared by the switch listener, the
     * result handler and the rationale dialog.
     */
    String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ivBackPress, R.id.rlSelectTone, R.id.rlRepeat, R.id.rlNoRepeat, R.id.rlRepeat1Time,
            R.id.rlRepeat2Time, R.id.rlRepeat3Time, R.id.rlNoDelay, R.id.rlDelay2min, R.id.rlDelay5min,
            R.id.rlDelay10min, R.id.rlDelay, R.id.rlNotifyLevel})
    public void onViewClicked(View view) {
        // Each option row writes its preference at once and repaints its group; the three header
        // rows only toggle their hidden panels.
        switch (view.getId()) {
            case R.id.rlDelay:
                // A panel is opened only from GONE and closed only from VISIBLE, so an INVISIBLE
                // panel ignores the click. The arrow turns to 90 degrees when open and 270 when
                // closed.
                if (llDelayViewHide.getVisibility() == View.GONE) {
                    // The slide animation starts before the panel becomes visible so it plays on
                    // the first frame shown; closing has no animation.
                    slideInLayout(llDelayViewHide);
                    llDelayViewHide.setVisibility(View.VISIBLE);
                    ivDropDownDelay.setRotation(90);
                } else if (llDelayViewHide.getVisibility() == View.VISIBLE) {
                    llDelayViewHide.setVisibility(View.GONE);
                    ivDropDownDelay.setRotation(270);
                }
                break;
            case R.id.rlRepeat:
                if (llRepeatViewHide.getVisibility() == View.GONE) {
                    slideInLayout(llRepeatViewHide);
                    llRepeatViewHide.setVisibility(View.VISIBLE);
                    ivDropDownRepeat.setRotation(90);
                } else if (llRepeatViewHide.getVisibility() == View.VISIBLE) {
                    llRepeatViewHide.setVisibility(View.GONE);
                    ivDropDownRepeat.setRotation(270);
                }
                break;
            case R.id.rlNotifyLevel:
                if (llNotifyLevelViewHide.getVisibility() == View.GONE) {
                    slideInLayout(llNotifyLevelViewHide);
                    llNotifyLevelViewHide.setVisibility(View.VISIBLE);
                    ivDropDownNotify.setRotation(90);
                } else if (llNotifyLevelViewHide.getVisibility() == View.VISIBLE) {
                    llNotifyLevelViewHide.setVisibility(View.GONE);
                    ivDropDownNotify.setRotation(270);
                }
                break;
            case R.id.ivBackPress:
                onBackPressed();
                break;
            case R.id.rlNoDelay:
                // Stored delays are minutes from the set 0, 2, 5 and 10; initDelayOptions reads
                // back only these values.
                prefs.setValue("Delay", 0);
                tvDelay.setText(getString(R.string.nodelay));
                // All four delay rows are reset before one is highlighted, which keeps exactly one
                // row green.
                resetDelayBackgrounds();
                rlNoDelay.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
                break;
            case R.id.rlDelay2min:
                prefs.setValue("Delay", 2);
                tvDelay.setText(getString(R.string.twomin));
                resetDelayBackgrounds();
                rlDelay2min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
                break;
            case R.id.rlDelay5min:
                prefs.setValue("Delay", 5);
                tvDelay.setText(getString(R.string.fivemin));
                resetDelayBackgrounds();
                rlDelay5min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
                break;
            case R.id.rlDelay10min:
                prefs.setValue("Delay", 10);
                tvDelay.setText(getString(R.string.tenmin));
                resetDelayBackgrounds();
                rlDelay10min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
                break;
            case R.id.rlSelectTone:
                openTonePicker();
                break;
            case R.id.rlNoRepeat:
                // Repeat counts run from 0 for no repeat up to 3, matching the cases in
                // initRepeatOptions.
                prefs.setValue("Repeat", 0);
                tvRepeatAlarm.setText(getString(R.string.norepeat));
                resetRepeatBackgrounds();
                rlNoRepeat.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
                break;
            case R.id.rlRepeat1Time:
                prefs.setValue("Repeat", 1);
                tvRepeatAlarm.setText(getString(R.string.onetime));
                resetRepeatBackgrounds();
                rlRepeat1Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
                break;
            case R.id.rlRepeat2Time:
                prefs.setValue("Repeat", 2);
                tvRepeatAlarm.setText(getString(R.string.twotimes));
                resetRepeatBackgrounds();
                rlRepeat2Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
                break;
            case R.id.rlRepeat3Time:
                prefs.setValue("Repeat", 3);
                tvRepeatAlarm.setText(getString(R.string.threetimes));
                resetRepeatBackgrounds();
                rlRepeat3Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
                break;
        }
    }

    private void slideInLayout(LinearLayout linearLayout) {
        // clearAnimation drops an unfinished slide before the new one starts, so quick repeated
        // taps restart cleanly.
        Animation slideIn = AnimationUtils.loadAnimation(BatterySettingsActivity.this, R.anim.slide_in_top);
        linearLayout.clearAnimation();
        linearLayout.startAnimation(slideIn);
    }

    /**
     * Paints every repeat circle as unselected; callers then paint the chosen one green.
     */
    private void resetRepeatBackgrounds() {
        rlNoRepeat.setBackground(getResources().getDrawable(R.drawable.drawable_circle_light_violet));
        rlRepeat1Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_light_violet));
        rlRepeat2Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_light_violet));
        rlRepeat3Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_light_violet));
    }

    /**
     * Same unselect step for the rounded delay rows, used both on click and on load.
     */
    private void resetDelayBackgrounds() {
        rlNoDelay.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_light_violet));
        rlDelay2min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_light_violet));
        rlDelay5min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_light_violet));
        rlDelay10min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_light_violet));
    }

    private void openTonePicker() {
        // A confirmation dialog comes first. Only its positive button opens the system picker, and
        // the negative button does nothing.
        Dialogs.showAlertDialog(this, getString(R.string.navigate_to_system_tones), v -> {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            // The picker opens on the saved tone. If none is saved, it opens on the system default
            // alarm URI. Its result comes back in onActivityResult under code 54.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(prefs.getValue("ToneOfAlarm", uri.toString())));
            startActivityForResult(intent, 54);
        }, v -> {

        });
    }

    /**
     * Falls back to the default alarm URI when no tone is saved, so a fresh install shows the
     * default alarm's title.
     */
    private void loadToneTitle() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(prefs.getValue("ToneOfAlarm", uri.toString().trim())));
        // Any exception while reading the title, including one from a null ringtone, is caught.
        // The label then keeps its layout text.
        try {
            String title = ringtone.getTitle(this);
            tvAlarmTone.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNotifyLevel() {
        // A level of 0 means no notification. Any other value is shown as a percentage, so a
        // stored 80 displays as "80" followed by the _perc string.
        int seekLevel = prefs.getValue("DesiredAlarm", 0);
        sbNotifyLevel.setProgress(seekLevel);
        if (seekLevel == 0) {
            tvNotifyLevel.setText(getString(R.string.donotnotify));
        } else {
            tvNotifyLevel.setText(String.valueOf(seekLevel).concat(getString(R.string._perc)));
        }
        // The label follows the thumb on every seek step, but the level is stored only in
        // onStopTrackingTouch. A drag is therefore saved once, when the finger lifts.
        sbNotifyLevel.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int level = seekParams.progress;
                if (level == 0) {
                    tvNotifyLevel.setText(getString(R.string.donotnotify));
                } else {
                    tvNotifyLevel.setText(String.valueOf(level).concat(getString(R.string._perc)));
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                Logger.log("seek level:- ", "" + seekBar.getProgress());
                // Reads the bar's final progress at release rather than the last onSeeking value.
                prefs.setValue("DesiredAlarm", seekBar.getProgress());
            }
        });
    }

    private void initRepeatOptions() {
        // Restores the saved repeat choice. A stored value other than 0 to 3 matches no case, so
        // neither the label nor any highlight is changed.
        int repeat = prefs.getValue("Repeat", 0);
        if (repeat != 0) {
            switch (repeat) {
                case 1:
                    tvRepeatAlarm.setText(getString(R.string.onetime));
                    resetRepeatBackgrounds();
                    rlRepeat1Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
                    break;
                case 2:
                    tvRepeatAlarm.setText(getString(R.string.twotimes));
                    resetRepeatBackgrounds();
                    rlRepeat2Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
                    break;
                case 3:
                    tvRepeatAlarm.setText(getString(R.string.threetimes));
                    resetRepeatBackgrounds();
                    rlRepeat3Time.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
                    break;
            }
        } else {
            tvRepeatAlarm.setText(getString(R.string.norepeat));
            resetRepeatBackgrounds();
            rlNoRepeat.setBackground(getResources().getDrawable(R.drawable.drawable_circle_green));
        }
    }

    private void initDelayOptions() {
        // Same restore pattern for the delay. A stored value outside 2, 5 and 10 leaves the rows
        // and label untouched.
        int delay = prefs.getValue("Delay", 0);
        if (delay != 0) {
            switch (delay) {
                case 2:
                    tvDelay.setText(getString(R.string.twomin));
                    resetDelayBackgrounds();
                    rlDelay2min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
                    break;
                case 5:
                    tvDelay.setText(getString(R.string.fivemin));
                    resetDelayBackgrounds();
                    rlDelay5min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
                    break;
                case 10:
                    tvDelay.setText(getString(R.string.tenmin));
                    resetDelayBackgrounds();
                    rlDelay10min.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
                    break;
            }
        } else {
            tvDelay.setText(getString(R.string.nodelay));
            resetDelayBackgrounds();
            rlNoDelay.setBackground(getResources().getDrawable(R.drawable.drawable_rounded_green));
        }
    }

    private void loadSwitchStates() {
        // Restores each switch before any listener is attached, so setting the saved state writes
        // nothing back and triggers no permission request. FullCharge defaults to on; the others
        // default to off.
        if (!prefs.getValue("FullCharge", true)) {
            swAlarmFullCharge.setChecked(false);
        } else {
            swAlarmFullCharge.setChecked(true);
        }
        if (!prefs.getValue("LowBattery", false)) {
            swLowChargeAlarm.setChecked(false);
        } else {
            swLowChargeAlarm.setChecked(true);
        }
        if (!prefs.getValue("SilentMode", false)) {
            swAlarmInSilentMode.setChecked(false);
        } else {
            swAlarmInSilentMode.setChecked(true);
        }
        if (!prefs.getValue("Vibrate", false)) {
            swVibrateOnAlarm.setChecked(false);
        } else {
            swVibrateOnAlarm.setChecked(true);
        }
        if (!prefs.getValue("NoAlarmOnCall", false)) {
            swNoAlarmOnCall.setChecked(false);
        } else {
            swNoAlarmOnCall.setChecked(true);
        }
        // One listener serves all five switches and tells them apart by view id; each branch
        // writes its own key.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.swAlarmFullCharge:
                    prefs.setValue("FullCharge", isChecked);
                    break;
                case R.id.swLowChargeAlarm:
                    prefs.setValue("LowBattery", isChecked);
                    break;
                case R.id.swAlarmInSilentMode:
                    prefs.setValue("SilentMode", isChecked);
                    break;
                case R.id.swVibrateOnAlarm:
                    prefs.setValue("Vibrate", isChecked);
                    break;
                case R.id.swNoAlarmOnCall:
                    // Turning the option on stores true only when READ_PHONE_STATE is already
                    // held. Otherwise false is stored and the permission is requested with code
                    // 55, while the switch stays checked until the result arrives.
                    if (isChecked) {
                        if (PermissionDialog.hasPermissions(this, phonePermissions)) {
                            prefs.setValue("NoAlarmOnCall", true);
                        } else {
                            prefs.setValue("NoAlarmOnCall", false);
                            PermissionDialog.requestPermissions(this, phonePermissions, 55);
                        }
                    } else {
                        prefs.setValue("NoAlarmOnCall", false);
                        // Re-asserts the unchecked state on the switch in the same step that
                        // stores false.
                        swNoAlarmOnCall.setChecked(false);
                    }
                    break;
            }
        };
        swAlarmFullCharge.setOnCheckedChangeListener(onCheckedChangeListener);
        swLowChargeAlarm.setOnCheckedChangeListener(onCheckedChangeListener);
        swAlarmInSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);
        swVibrateOnAlarm.setOnCheckedChangeListener(onCheckedChangeListener);
        swNoAlarmOnCall.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void setupAlarmSwitch() {
        // On load the switch shows on only when the saved flag is set and the overlay permission
        // is present. The service is started if it is not already running, so opening the screen
        // revives a stopped alarm. If the permission is missing, this check also shows its dialog.
        if (prefs.getValue("IS_ALARM_ENABLE", false) && checkOverlayPermission(8)) {
            if (!AppUtils.isServiceRunning(ForegroundService.class, this))
                startAlarmService();
            swAlarmService.setChecked(true);
        } else {
            swAlarmService.setChecked(false);
        }
        swAlarmService.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When the switch is turned on without the overlay permission, this takes the else
            // branch and stores false. The permission dialog is shown at the same time, and code 8
            // in onActivityResult later stores true if the user grants it.
            if (isChecked && checkOverlayPermission(8)) {
                prefs.setValue("IS_ALARM_ENABLE", true);
                startAlarmService();
            } else {
                prefs.setValue("IS_ALARM_ENABLE", false);
                // The service is stopped only when the charging-animation flag is also off, so it
                // keeps running while that other flag is set.
                if (!prefs.getValue("IS_CHARGING_ANIMATION_ENABLE", false))
                    stopAlarmService();
            }
        });
    }

    // Above Android P the alarm needs the draw-over-other-apps permission; asks for it when missing.
    private boolean checkOverlayPermission(int code) {
        // Returns false right after showing the dialog. Its positive button opens the overlay
        // settings for this package with the caller's request code, and its negative button
        // unchecks the alarm switch, which runs the switch listener again with false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(BatterySettingsActivity.this)) {
            Dialogs.showAlertDialog(this, "", v -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, code);
            }, v -> swAlarmService.setChecked(false));
            return false;
        } else {
            return true;
        }
    }

    private void init() {
        // Sets up each section's display and listeners from the saved values in turn; the alarm
        // switch is handled last, and its setup can start the service.
        initRepeatOptions();
        loadSwitchStates();
        loadToneTitle();
        initDelayOptions();
        initNotifyLevel();
        setupAlarmSwitch();
    }

    @Override
    public void onBackPressed() {
        // The activity starts finishing before the interstitial is requested.
        super.onBackPressed();
        AdHelper.showInterstitial(BatterySettingsActivity.this);
    }

    @Override
    protected CompletionListener getListener() {
        return this;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_battery_settings;
    }

    @Override
    public void onComplete() {
        AdHelper.showBanner(rlAds, this);
        AdHelper.loadInterstitial(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store must exist before init, because every init step reads from it.
        prefs = AppPref.getInstance(BatterySettingsActivity.this);
        AdHelper.showBanner(rlAds, this);
        AdHelper.loadInterstitial(this);
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 55) {
            // Counts the granted entries and treats the request as granted only when every entry
            // in the result was granted. With one permission granted, both counts are 1 and the
            // switch is set on.
            List<String> accessGrantedList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    accessGrantedList.add(permissions[i]);
                }
            }
            if (accessGrantedList.size() == grantResults.length) {
                // PERMISSION GRANTED
                if (grantResults.length > 0) {
                    swNoAlarmOnCall.setChecked(true);
                    prefs.setValue("NoAlarmOnCall", true);
                }
            } else {
                // Any denial leads to the rationale dialog instead of silently unchecking the
                // switch.
                showPermissionRationale(requestCode, getString(R.string.phone_permission_msg), getString(R.string.allow_phone_permission_text));
            }
        }
    }

    private void showPermissionRationale(int reqId, String title, String desc) {
        // Dismisses any earlier permission dialog first so only one is on screen.
        PermissionDialog.dismissDialog();
        PermissionDialog.showPermissionDialog(this, title, desc,
                v -> {
                    // If the system will not show a rationale, the app settings screen is opened
                    // with reqId, and its return is handled by case 55 of onActivityResult.
                    // Otherwise the permission is requested again.
                    if (!PermissionDialog.shouldShowRationale(this, phonePermissions))
                        AppUtils.openAppSettings(this, reqId);
                    else
                        PermissionDialog.requestPermissions(this, phonePermissions, reqId);
                },
                v -> {
                    // Cancelling turns the option off in both the switch and the store.
                    if (reqId == 55) {
                        swNoAlarmOnCall.setChecked(false);
                        prefs.setValue("NoAlarmOnCall", false);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8:
                // Code 8 comes back from the overlay settings screen. Permission is checked again
                // here instead of trusting the result code, and on API levels up to P nothing is
                // done.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if (Settings.canDrawOverlays(this)) {
                        prefs.setValue("IS_ALARM_ENABLE", true);
                        startAlarmService();
                    } else {
                        swAlarmService.setChecked(false);
                    }
                }
                break;
            case 55:
                // Code 55 comes back from the app settings screen. The switch and the store follow
                // whatever permission state the user left there.
                if (PermissionDialog.hasPermissions(this, phonePermissions)) {
                    swNoAlarmOnCall.setChecked(true);
                    prefs.setValue("NoAlarmOnCall", true);
                } else {
                    swNoAlarmOnCall.setChecked(false);
                    prefs.setValue("NoAlarmOnCall", false);
                }
                break;
            case 54:
                // No data means the picker was dismissed, so the saved tone and its label stay as
                // they were.
                if (data != null) {
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // A null pick keeps the previously saved tone and its title.
                    if (uri != null)
                        prefs.setValue("ToneOfAlarm", uri.toString().trim());
                    else {
                        showMessage(getString(R.string.select_proper_tone_msg));
                        // This break leaves the whole switch, so the title lookup below runs only
                        // with a non-null URI.
                        break;
                    }
                    // Shows the title of the tone just picked, which now matches the value stored
                    // above.
                    Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                    String title = ringtone.getTitle(this);
                    tvAlarmTone.setText(title);
                }
                break;
        }
    }

    public void startAlarmService() {
        Logger.log("service call:- ", "Called");
        Intent intent = new Intent(this, ForegroundService.class);
        // ContextCompat chooses between a foreground start and a plain start by API level, so this
        // call works on devices before and after foreground-start rules.
        ContextCompat.startForegroundService(this, intent);
    }

    public void stopAlarmService() {
        // Stops the service unconditionally; the alarm-switch listener decides whether this call
        // is made.
        Intent intent = new Intent(this, ForegroundService.class);
        stopService(intent);
    }
}
