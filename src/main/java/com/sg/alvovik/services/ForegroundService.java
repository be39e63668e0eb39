package com.sg.alvovik.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.activities.AddChargingAnimationActivity;
import com.sg.alvovik.activities.AlarmForBatteryActivity;
import com.sg.alvovik.roomdatabase.AppDatabase;
import com.sg.alvovik.roomdatabase.table.BatteryInfoTable;

import java.text.DateFormat;
import java.util.Date;

import app.ads.AppUtils;
import app.battery.BatteryReceiver;
import app.battery.ui.BatteryListener;

/**
 * Long-running service behind the battery alarm, the charging animation and the charging history.
 * It follows the battery broadcast and the charger, opens AlarmForBatteryActivity when a stored
 * alarm condition is met, opens AddChargingAnimationActivity when the charger is connected, and
 * stores one BatteryInfoTable row for each charging session. Timers run on the main looper.
 */
public class ForegroundService extends Service implements BatteryListener {

    private static final int NOTIFICATION_ID = 1001;
    private static final String ACTION_STOP_ALARM = "BROADCAST_ACTION_STOP_ALARM";
    private static final String ACTION_STOP_CLICK = "BROADCAST_ACTION_STOP_CLICK";
    private static final int LOW_BATTERY_LEVEL = 20;
    private static final long MINUTE = 60 * 1000L;
    // The charge states AlarmForBatteryActivity reads; NO_ALARM means none is pending or ringing.
    private static final int NO_ALARM = -1;
    private static final int REMOVE_CHARGER = 0;
    private static final int CONNECT_CHARGER = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ringRunnable = this::ringAlarm;
    private final PowerReceiver powerReceiver = new PowerReceiver();
    private final StopClickReceiver stopClickReceiver = new StopClickReceiver();
    private BatteryReceiver batteryReceiver;
    private AppPref appPref;

    // Last known percentage, -1 until the first battery broadcast.
    private int percent = -1;
    private boolean plugged;
    // Charging session: 0 / -1 while unknown. fullTime is when the level first reached 100.
    private long plugInTime;
    private int plugInPercent = -1;
    private long fullTime;

    private int activeAlarm = NO_ALARM;
    private boolean ringing;
    private int repeatsLeft;
    // Each alarm fires once per plug-in (charging alarm) or plug-out (low alarm).
    private boolean chargeAlarmDone;
    private boolean lowAlarmDone;

    @Override
    public void onCreate() {
        super.onCreate();
        appPref = AppPref.getInstance(this);
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, powerFilter);
        registerReceiver(stopClickReceiver, new IntentFilter(ACTION_STOP_CLICK));
        batteryReceiver = new BatteryReceiver();
        batteryReceiver.setListener(this);
        // ACTION_BATTERY_CHANGED is sticky: the current state arrives at once, and a charger that
        // is already in counts as plugged in from now.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(ringRunnable);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(stopClickReceiver);
        super.onDestroy();
    }

    /**
     * The ongoing notification, on its own channel, which is created when missing.
     */
    private Notification buildNotification() {
        String channelId = getPackageName().concat("SERVICE");
        AppUtils.createChannelIfMissing(this, (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE),
                channelId, NotificationManager.IMPORTANCE_LOW);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, AppUtils.createLaunchIntent(this),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_battery_100)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_notification_text))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .build();
    }

    /**
     * Called by batteryReceiver after it has read the intent, so its getters hold this broadcast.
     */
    @Override
    public void onBatteryChanged(Intent batteryStatus) {
        percent = batteryReceiver.getPercent();
        boolean nowPlugged;
        if (batteryStatus.hasExtra(BatteryManager.EXTRA_PLUGGED)) {
            nowPlugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) > 0;
        } else {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            nowPlugged = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        if (nowPlugged && !plugged) {
            onPlugIn();
        } else if (!nowPlugged && plugged) {
            onPlugOut();
        }
        if (plugged) {
            // A plug-in seen before any battery broadcast takes its percentage from the first one.
            if (plugInPercent < 0) {
                plugInPercent = percent;
            }
            if (percent >= 100 && fullTime == 0) {
                fullTime = System.currentTimeMillis();
            }
        }
        checkAlarm();
    }

    // Plug state is taken from the intent in onBatteryChanged; the status callbacks add nothing.
    @Override
    public void onCharging() {
    }

    @Override
    public void onDischarging() {
    }

    @Override
    public void onFull() {
    }

    @Override
    public void onNotCharging() {
    }

    @Override
    public void onUnknownStatus() {
    }

    private void onPlugIn() {
        plugged = true;
        plugInTime = System.currentTimeMillis();
        plugInPercent = percent;
        fullTime = percent >= 100 ? plugInTime : 0;
        chargeAlarmDone = false;
        if (activeAlarm == CONNECT_CHARGER) {
            clearAlarm();
        }
    }

    private void onPlugOut() {
        plugged = false;
        saveChargingSession();
        lowAlarmDone = false;
        if (activeAlarm == REMOVE_CHARGER) {
            clearAlarm();
        }
    }

    /**
     * Stores the session that ends now: times and durations in milliseconds, percentages as
     * integers, the time charged past 100 % or "0".
     */
    private void saveChargingSession() {
        if (plugInTime == 0) {
            return;
        }
        long plugOutTime = System.currentTimeMillis();
        BatteryInfoTable row = new BatteryInfoTable();
        row.setPlugInTime(String.valueOf(plugInTime));
        row.setPlugOutTime(String.valueOf(plugOutTime));
        row.setTotalDuration(String.valueOf(plugOutTime - plugInTime));
        row.setPlugInBatteryPercentage(String.valueOf(plugInPercent));
        row.setPlugOutBatteryPercentage(String.valueOf(percent));
        row.setOverTimeChargingDuration(fullTime > 0 ? String.valueOf(plugOutTime - fullTime) : "0");
        row.setDateAndTime(DateFormat.getDateTimeInstance().format(new Date(plugOutTime)));
        row.setSelected(false);
        AppDatabase.getInstance(this).batteryInfoDao().insert(row);
        plugInTime = 0;
        plugInPercent = -1;
        fullTime = 0;
    }

    /**
     * Starts an alarm when IS_ALARM_ENABLE is on, none is active and a stored condition is met:
     * charging up to DesiredAlarm (0 = off) or to 100 % with FullCharge, or discharging down to
     * LOW_BATTERY_LEVEL with LowBattery.
     */
    private void checkAlarm() {
        if (activeAlarm != NO_ALARM || percent < 0 || !appPref.getValue("IS_ALARM_ENABLE", false)) {
            return;
        }
        if (plugged) {
            int desired = appPref.getValue("DesiredAlarm", 0);
            boolean fullCharge = appPref.getValue("FullCharge", true);
            if (!chargeAlarmDone && ((desired != 0 && percent >= desired) || (fullCharge && percent >= 100))) {
                chargeAlarmDone = true;
                startAlarm(REMOVE_CHARGER);
            }
        } else if (!lowAlarmDone && appPref.getValue("LowBattery", false) && percent <= LOW_BATTERY_LEVEL) {
            lowAlarmDone = true;
            startAlarm(CONNECT_CHARGER);
        }
    }

    /**
     * The first ring comes after Delay minutes.
     */
    private void startAlarm(int chargeState) {
        activeAlarm = chargeState;
        ringing = false;
        repeatsLeft = appPref.getValue("Repeat", 0);
        handler.postDelayed(ringRunnable, appPref.getValue("Delay", 0) * MINUTE);
    }

    /**
     * Opens the alarm screen, unless the ringer is silent or vibrate without SilentMode, or a call
     * is on with NoAlarmOnCall; such a ring is skipped as if the user had stopped it.
     */
    private void ringAlarm() {
        if (!appPref.getValue("IS_ALARM_ENABLE", false)) {
            activeAlarm = NO_ALARM;
            return;
        }
        if (isRingBlocked()) {
            scheduleRepeat();
            return;
        }
        ringing = true;
        Intent intent = new Intent(this, AlarmForBatteryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(getString(R.string.batteryPercentage), percent);
        intent.putExtra(getString(R.string.message), getString(activeAlarm == REMOVE_CHARGER
                ? R.string.alarm_remove_charger : R.string.alarm_connect_charger));
        intent.putExtra(getString(R.string.chargeState), activeAlarm);
        startActivity(intent);
    }

    /**
     * After a stop, rings again Delay minutes later (one minute when Delay is 0) while repeats
     * are left; otherwise the alarm is over until the next plug-in or plug-out.
     */
    private void scheduleRepeat() {
        ringing = false;
        if (repeatsLeft > 0) {
            repeatsLeft--;
            int delay = appPref.getValue("Delay", 0);
            handler.postDelayed(ringRunnable, (delay == 0 ? 1 : delay) * MINUTE);
        } else {
            activeAlarm = NO_ALARM;
        }
    }

    /**
     * The alarm's condition is gone: drop what is pending and close a showing alarm screen.
     */
    private void clearAlarm() {
        handler.removeCallbacks(ringRunnable);
        activeAlarm = NO_ALARM;
        ringing = false;
        sendBroadcast(new Intent(ACTION_STOP_ALARM));
    }

    private boolean isRingBlocked() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
                && !appPref.getValue("SilentMode", false)) {
            return true;
        }
        return appPref.getValue("NoAlarmOnCall", false) && isInCall();
    }

    private boolean isInCall() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted: the call state can't be known.
            return false;
        }
    }

    class PowerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                if (!plugged) {
                    onPlugIn();
                }
                checkAlarm();
                if (appPref.getValue("IS_CHARGING_ANIMATION_ENABLE", false)) {
                    Intent animation = new Intent(context, AddChargingAnimationActivity.class);
                    animation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(animation);
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                if (plugged) {
                    onPlugOut();
                }
                checkAlarm();
            }
        }
    }

    class StopClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ringing) {
                scheduleRepeat();
            }
        }
    }
}
