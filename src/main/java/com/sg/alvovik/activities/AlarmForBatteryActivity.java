/*
 * Shows a full-screen alarm that wakes the device over the lock screen. It displays the battery
 * percentage, message and charge state from the launching intent, and plays a looping tone with
 * optional vibration until it is stopped. onCreate loads preferences and then runs init, which
 * fills the views, starts the sound, sets window flags and registers a stop receiver. stopAlarm
 * ends the alarm and is reached from a tap on the stop view, from a "BROADCAST_ACTION_STOP_ALARM"
 * broadcast, or when the user leaves the screen. onDestroy unregisters the receiver and releases
 * the player.
 */
package com.sg.alvovik.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.storage.AppPref;
import com.sg.alvovik.R;

import java.io.IOException;

import app.ads.log.Logger;
import app.battery.ui.CompletionListener;

public class AlarmForBatteryActivity extends BaseActivity {
    /**
     * Created in startAlarmSound during onCreate, stopped in stopAlarm and released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    @BindView(R.id.tvBatteryPercentage)
    AppCompatTextView tvBatteryPercentage;
    @BindView(R.id.rlAlarmStop)
    RelativeLayout rlAlarmStop;
    @BindView(R.id.tvAlarmDscrp)
    AppCompatTextView tvAlarmDscrp;
    @BindView(R.id.lottieAnimationChargingState)
    LottieAnimationView lottieAnimationChargingState;
    /**
     * Stays null unless vibration was started, which is why stopAlarm checks it before cancelling.
     */
    Vibrator vibrator;
    StopAlarmReceiver stopAlarmReceiver;
    AppPref appPref;
    /**
     * Set in startAlarmSound; onStart and stopAlarm use it, which works because onCreate runs init
     * before onStart.
     */
    AudioManager audioManager;
    int previousVolume;

    /**
     * Lets another component end the alarm by broadcasting "BROADCAST_ACTION_STOP_ALARM"; a failed
     * registration is only logged.
     */
    private void registerStopReceiver() {
        try {
            stopAlarmReceiver = new StopAlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("BROADCAST_ACTION_STOP_ALARM");
            registerReceiver(stopAlarmReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells other components that the user tapped stop; it is sent only from the click handler,
     * not when the alarm ends another way.
     */
    private void sendStopClickBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_STOP_CLICK");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlarmInfo() {
        Intent intent = getIntent();
        // Missing extras default to 0, so an absent charge state selects the remove-charger
        // animation; any nonzero value selects the connect-charger one.
        int batteryPercentage = intent.getIntExtra(getString(R.string.batteryPercentage), 0);
        String message = intent.getStringExtra(getString(R.string.message));
        int chargingState = intent.getIntExtra(getString(R.string.chargeState), 0);
        tvAlarmDscrp.setText(message);
        tvBatteryPercentage.setText(String.valueOf(batteryPercentage));
        if (chargingState == 0) {
            lottieAnimationChargingState.setAnimation(getString(R.string.removeChargerJson));
        } else {
            lottieAnimationChargingState.setAnimation(getString(R.string.connectChargerJson));
        }

    }

    private void startAlarmSound() {
        this.mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The user's volume is kept once, before onStart raises it, for stopAlarm to restore.
        this.previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // A tone stored under "ToneOfAlarm" takes precedence; with none stored, the default alarm
        // URI string is parsed instead.
        Uri ringtoneUri = Uri.parse(appPref.getValue("ToneOfAlarm", alert.toString()));
        try {
            try {
                this.mediaPlayer.setDataSource(this, ringtoneUri);
            } catch (IOException e) {
                // A stored tone that can't be read falls back to the default alarm tone.
                e.printStackTrace();
                // reset returns the player to its idle state, so a second setDataSource call is
                // allowed.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(this, alert);
            }
            this.mediaPlayer.setVolume(100.0f, 100.0f);
            // prepare is synchronous, so start can follow at once; if the fallback source or
            // prepare fails, the outer catch logs it and the alarm stays silent with no vibration.
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            this.mediaPlayer.setLooping(true);
            if (appPref.getValue("Vibrate", false)) {
                startVibration();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * These flags let the alarm appear over the lock screen, dismiss a non-secure keyguard and
     * turn the display on.
     */
    private void setWindowFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void startVibration() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A single 2.5-second pulse that does not repeat while the tone loops; API 26 and
            // later take a VibrationEffect, older versions use the plain duration overload.
            vibrator.vibrate(VibrationEffect.createOneShot(2500L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(2500L);
        }
    }

    @Override
    protected CompletionListener getListener() {
        return null;
    }

    private void init() {
        // Keeps the screen on for as long as the alarm is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showAlarmInfo();
        startAlarmSound();
        setWindowFlags();
        registerStopReceiver();
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_alarm_for_battery;
    }

    public void stopAlarm() {
        // Restore the user's volume before the player stops, however the alarm ends.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.previousVolume, 0);
        this.mediaPlayer.stop();
        if (vibrator != null) {
            vibrator.cancel();
        }
        // On API 21 and later, the task is also removed from the recent-apps list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, because startAlarmSound reads the tone and vibrate preferences.
        appPref = AppPref.getInstance(this);
        init();
        Logger.log("onCreate", "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because registration may have failed after the receiver object was already
        // created.
        try {
            if (stopAlarmReceiver != null) {
                unregisterReceiver(stopAlarmReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onStart() {
        super.onStart();
        // MediaPlayer plays on the media stream by default, so that stream is raised to its
        // maximum.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    @OnClick(R.id.rlAlarmStop)
    public void onViewClicked() {
        stopAlarm();
        sendStopClickBroadcast();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        stopAlarm();
    }

    /**
     * An inner class so it can call the enclosing activity's stopAlarm.
     */
    class StopAlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            stopAlarm();
        }
    }
}
