/*
 * Drives ForegroundService under Robolectric and checks what it leaves behind: started activities,
 * sent broadcasts, its foreground notification and rows in the Room database. Each test starts the
 * service with start(), feeds it battery states through battery() and bare broadcasts through
 * send(), and moves the main looper's clock with minutes() for delayed work. Preferences go
 * through the shared AppPref instance, and a change takes effect from the next battery update
 * onwards. nextActivity removes the oldest started activity, so a null result means nothing else
 * was started since the last read.
 */
package com.sg.alvovik.services;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;
import com.sg.alvovik.activities.AddChargingAnimationActivity;
import com.sg.alvovik.activities.AlarmForBatteryActivity;
import com.sg.alvovik.roomdatabase.AppDatabase;
import com.sg.alvovik.roomdatabase.dao.BatteryInfoDao;
import com.sg.alvovik.roomdatabase.table.BatteryInfoTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

// Instrumented so that the service's System.currentTimeMillis follows Robolectric's clock.
@Config(instrumentedPackages = "com.sg.alvovik.services")
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    private Application app;
    private AppPref pref;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = AppPref.getInstance(app);
        // The alarm is on by default for every test; only the history test turns it off.
        pref.setValue("IS_ALARM_ENABLE", true);
    }

    private ServiceController<ForegroundService> start() {
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1 after onCreate, as a
        // normal start would.
        return Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
    }

    private static void battery(int level, boolean plugged) {
        // Plugged gives a charging status with an AC source, unplugged a discharging status with
        // source 0.
        TestApp.send(level, plugged ? BATTERY_STATUS_CHARGING : BATTERY_STATUS_DISCHARGING,
                plugged ? BATTERY_PLUGGED_AC : 0, 4200, 310, "Li-ion");
        // Runs whatever the update queued on the main looper, so the next assertion sees its
        // effects.
        shadowOf(getMainLooper()).idle();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
    }

    private void minutes(int n) {
        // Advances the clock by n minutes and runs, in order, every task that falls due in that
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(n));
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Extra keys are string resources, and the -1 defaults make a missing extra fail instead of
     * passing as 0.
     */
    private void assertAlarm(int percent, int message, int chargeState) {
        Intent alarm = nextActivity();
        assertEquals(AlarmForBatteryActivity.class.getName(), alarm.getComponent().getClassName());
        // A service context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((alarm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(percent, alarm.getIntExtra(app.getString(R.string.batteryPercentage), -1));
        assertEquals(app.getString(message), alarm.getStringExtra(app.getString(R.string.message)));
        assertEquals(chargeState, alarm.getIntExtra(app.getString(R.string.chargeState), -1));
    }

    @Test
    public void fullChargeRingsOncePerPlugInAndUnplugSwitchesToLowAlarm() {
        ForegroundService service = start().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // 90% while charging rings nothing, the first 100% rings once, and a repeated 100% stays
        // quiet.
        battery(90, true);
        assertNull(nextActivity());
        battery(100, true);
        assertAlarm(100, R.string.alarm_remove_charger, 0);
        battery(100, true);
        assertNull(nextActivity());

        // Enabled before the unplugged 15% update, which must both stop the full-charge alarm by
        // broadcast and ring the low alarm with chargeState 1.
        pref.setValue("LowBattery", true);
        battery(15, false);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "BROADCAST_ACTION_STOP_ALARM".equals(i.getAction())));
        assertAlarm(15, R.string.alarm_connect_charger, 1);
    }

    @Test
    public void silentRingerRingsOnlyWithSilentMode() {
        // The silent ringer blocks the alarm unless SilentMode is on; the 60% discharging step in
        // between lets the next 100% count as a new full charge.
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        start();
        battery(100, true);
        assertNull(nextActivity());

        pref.setValue("SilentMode", true);
        battery(60, false);
        battery(100, true);
        assertAlarm(100, R.string.alarm_remove_charger, 0);
    }

    @Test
    public void delayThenRepeatAfterStopClick() {
        // Delay 2 holds the alarm back until minute 2; after one stop click it rings again two
        // minutes later, and after the second click it does not ring for ten minutes.
        pref.setValue("Delay", 2);
        pref.setValue("Repeat", 1);
        start();
        battery(100, true);
        minutes(1);
        assertNull(nextActivity());
        minutes(1);
        assertNotNull(nextActivity());

        send("BROADCAST_ACTION_STOP_CLICK");
        minutes(1);
        assertNull(nextActivity());
        minutes(1);
        assertNotNull(nextActivity());

        send("BROADCAST_ACTION_STOP_CLICK");
        minutes(10);
        assertNull(nextActivity());
    }

    @Test
    public void plugInAndOutBecomeOneHistoryRow() {
        pref.setValue("IS_ALARM_ENABLE", false);
        BatteryInfoDao dao = AppDatabase.getInstance(app).batteryInfoDao();
        // Rows already present are counted so that the check relies only on the difference.
        int before = dao.getRecentRecords().size();
        start();
        battery(40, false);
        send(Intent.ACTION_POWER_CONNECTED);
        battery(40, true);
        minutes(30);
        battery(100, true);
        minutes(10);
        send(Intent.ACTION_POWER_DISCONNECTED);
        battery(100, false);

        // Trace: plugged at 40%, full 30 minutes later, unplugged 10 minutes after that, so total
        // = 40 × 60000 = 2400000 ms and overtime = 10 × 60000 = 600000 ms, both stored as strings.
        assertEquals(before + 1, dao.getRecentRecords().size());
        BatteryInfoTable row = dao.getRecentRecords().get(0);
        assertEquals("40", row.getPlugInBatteryPercentage());
        assertEquals("100", row.getPlugOutBatteryPercentage());
        assertEquals(String.valueOf(40 * 60000L), row.getTotalDuration());
        assertEquals(String.valueOf(10 * 60000L), row.getOverTimeChargingDuration());
    }

    @Test
    public void powerConnectedOpensChargingScreenOnlyWhenEnabledAndUntilStopped() {
        ServiceController<ForegroundService> service = start();
        send(Intent.ACTION_POWER_CONNECTED);
        // The charging screen is off unless IS_CHARGING_ANIMATION_ENABLE is set.
        assertNull(nextActivity());

        send(Intent.ACTION_POWER_DISCONNECTED);
        pref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
        send(Intent.ACTION_POWER_CONNECTED);
        Intent screen = nextActivity();
        assertEquals(AddChargingAnimationActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once the service is destroyed, plugging in must no longer open the screen.
        service.destroy();
        send(Intent.ACTION_POWER_DISCONNECTED);
        send(Intent.ACTION_POWER_CONNECTED);
        assertNull(nextActivity());
    }
}
