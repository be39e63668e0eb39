/*
 * Drives MainActivity and its neighbouring screens through Robolectric. Battery broadcasts sent by
 * TestApp become the readings and level icons. The alarm and charging-animation switches start and
 * stop ForegroundService through stored flags, and the overlay permission gates those switches.
 * setUp prepares WorkManager and enables bound clicks before each test, since building
 * MainActivity schedules reminder work. The remaining tests cover screen taps, the exit screen,
 * the remove-ads dialog and SplashActivity's installer check.
 */
package com.sg.alvovik.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;
import com.sg.alvovik.notification.workmanager.NotificationWorkStart;
import com.sg.alvovik.services.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

import app.ads.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.initWorkManager();
        TestApp.enableBoundClicks();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the title of the most recent dialog; the tests use it to tell which dialog the
     * activity showed.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle)).getText().toString();
    }

    /**
     * Returns the drawable resource id the ImageView's icon was created from, so icons compare as
     * R.drawable ids.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readingsLevelBandsAndInit() throws Exception {
        // The expected text below shows 4123 rendered as 4.1V and 312 as 31 followed by the
        // celsius string.
        TestApp.send(85, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 4123, 312, "Li-ion");
        MainActivity activity = start();
        assertEquals("4.1V", ((TextView) activity.findViewById(R.id.tvBatteryVoltsSmall)).getText().toString());
        assertEquals("31" + activity.getString(R.string.celcius), ((TextView) activity.findViewById(R.id.tvBatteryTemperatureBig)).getText().toString());
        assertEquals("Li-ion", ((TextView) activity.findViewById(R.id.tvBatteryTypeSmall)).getText().toString());
        // Each pair is a level and the icon it should select, placed on both sides of the band
        // edges: 20 still shows ic_battery_20 while 21 moves to ic_battery_40, and 90 stays on
        // ic_battery_80 while 91 shows ic_battery_100.
        int[][] bands = {{20, R.drawable.ic_battery_20}, {21, R.drawable.ic_battery_40}, {60, R.drawable.ic_battery_60},
                {61, R.drawable.ic_battery_80}, {90, R.drawable.ic_battery_80}, {91, R.drawable.ic_battery_100}};
        for (int[] band : bands) {
            TestApp.send(band[0], BatteryManager.BATTERY_STATUS_CHARGING, 1, 3950, 250, "Li-poly");
            // The broadcast reaches the activity's receiver only when the main looper runs.
            ShadowLooper.idleMainLooper();
            assertEquals("level " + band[0], band[1], icon(activity, R.id.ivBatteryImageSmall));
            assertEquals(band[1], icon(activity, R.id.ivBatteryImageBig));
        }
        // The type follows the latest broadcast, Li-poly, not the Li-ion seen at start.
        assertEquals("Li-poly", ((TextView) activity.findViewById(R.id.tvBatteryTypeBig)).getText().toString());

        // init: the reminder waits for the notification window; cleanUp ran on the main thread.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart.class.getName()).get();
        // One reminder request is tagged with NotificationWorkStart's class name.
        assertEquals(1, work.size());
        long delay = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                .getWorkSpec(work.get(0).getId().toString()).initialDelay;
        // The delay is accepted within one minute either way of the minutes until the notification
        // window, since time passes between scheduling and this check.
        assertTrue(Math.abs(delay - AppUtils.getMinutesUntilNotificationWindow() * 60000) <= 60000);
        // No store answers here, so no update dialog shows (only the rate dialog).
        assertEquals(activity.getString(R.string.common_rate_title), dialogTitle());
    }

    @Test
    public void switchesStartAndStopTheServiceTogether() {
        // With overlay permission granted, the switches change state without the permission
        // dialog.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppPref prefs = AppPref.getInstance(activity);
        ((SwitchCompat) activity.findViewById(R.id.swAlarmService)).setChecked(true);
        // Reading with the opposite default proves the flag was written, not just absent.
        assertTrue(prefs.getValue("IS_ALARM_ENABLE", false));
        // Each switch that turns on starts ForegroundService, so the second switch below makes its
        // own start request.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ((SwitchCompat) activity.findViewById(R.id.swChargingAnimationServiceBig)).setChecked(true);
        assertTrue(prefs.getValue("IS_CHARGING_ANIMATION_ENABLE", false));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service stays while the other feature needs it.
        ((SwitchCompat) activity.findViewById(R.id.swAlarmService)).setChecked(false);
        assertFalse(prefs.getValue("IS_ALARM_ENABLE", true));
        // Turning off one feature while the other is still on stops nothing.
        assertNull(shadowOf(app).getNextStoppedService());
        ((SwitchCompat) activity.findViewById(R.id.swChargingAnimationServiceBig)).setChecked(false);
        // Turning off the last feature stops the service.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // onResume re-reads the flags set on another screen.
        prefs.setValue("IS_ALARM_ENABLE", true);
        // After pause and resume, the big alarm switch shows the flag that was set directly in the
        // preferences.
        controller.pause().resume();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.swAlarmServiceBig)).isChecked());
    }

    @Test
    public void overlayDeniedUnchecksAndResultEnables() {
        // Without overlay permission, turning a switch on shows the permission dialog instead of
        // storing the flag.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        SwitchCompat alarm = activity.findViewById(R.id.swAlarmService);
        alarm.setChecked(true);
        assertEquals(activity.getString(R.string.common_overlay_permission_title), dialogTitle());
        assertFalse(AppPref.getInstance(activity).getValue("IS_ALARM_ENABLE", true));
        // Declining unchecks the switch, and the charging-animation switch stays off too.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogNegative).performClick();
        assertFalse(alarm.isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.swChargingAnimationService)).isChecked());

        // Allow opens the system page; granted there, result 8 turns the alarm on.
        ((SwitchCompat) activity.findViewById(R.id.swAlarmServiceBig)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive).performClick();
        // Allow starts the system overlay settings page for a result, with request code 8.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(8, request.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // The result arrives as RESULT_CANCELED, yet the alarm turns on once permission is
        // granted, so the outcome follows the permission check rather than the result code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AppPref.getInstance(activity).getValue("IS_ALARM_ENABLE", false));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Class name of the next started activity, or null when the tap started nothing.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tapsOpenScreensWithOneSecondGuardAndBackAsks() {
        MainActivity activity = start();
        ShadowLooper main = shadowOf(activity.getMainLooper());
        // Moving the clock one second past start lets the first tap through the guard.
        main.idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.ivAlertInfoSmall).performClick();
        assertEquals(BatterySettingsActivity.class.getName(), next(activity));
        main.idle();
        activity.findViewById(R.id.ivSetting).performClick();
        // A settings tap with no time passed since the last opening tap starts nothing.
        assertNull(next(activity));
        main.idle();
        activity.findViewById(R.id.clBatteryInfoBig).performClick();
        // This tap, also with no time passed, still opens the history screen, as the test expects.
        assertEquals(BatteryHistoryActivity.class.getName(), next(activity));
        // A full second between taps lets each following tap open its screen.
        main.idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.ivWallpaperBig).performClick();
        assertEquals(ChargingAnimationActivity.class.getName(), next(activity));
        main.idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.ivSetting).performClick();
        assertEquals(SettingActivity.class.getName(), next(activity));

        // Back does not finish MainActivity; it opens ExitActivity to ask.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ExitActivity.class.getName(), next(activity));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Either answer finishes the exit screen; each answer is checked on a fresh instance.
        exit.findViewById(R.id.btnExitNo).performClick();
        assertTrue(exit.isFinishing());
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btnExitYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void removeAdsOnlineBuysOfflineSaysNoConnection() {
        MainActivity activity = start();
        activity.findViewById(R.id.ivInApp).performClick();
        assertEquals(activity.getString(R.string.common_remove_ads_title), dialogTitle());
        // A null active network makes the app see no connection, so the same tap now shows the
        // no-internet dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.ivInApp).performClick();
        assertEquals(activity.getString(R.string.common_no_internet_title), dialogTitle());
    }

    @Test
    public void splashStoresInstallerAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no installer recorded, the flag is stored as false; the default of true shows it
        // was actually written.
        assertFalse(AppPref.getInstance(app).getValue("IS_FROM_PLAY_STORE", true));
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        // Recording the Play Store installer package makes the next launch store true.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppPref.getInstance(app).getValue("IS_FROM_PLAY_STORE", false));
    }
}
