/*
 * Runs the launcher path end to end: a battery broadcast is sent, SplashActivity opens
 * MainActivity and finishes, and a MainActivity built from that intent shows the broadcast's
 * values. The expected texts show 4123 as 4.1V and 312 as 31°C, and level 55 selects
 * ic_battery_60.
 */
package com.sg.alvovik.activities;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensMainShowingTheBatteryBroadcast() {
        // WorkManager is prepared first because MainActivity schedules work when it is built.
        TestApp.initWorkManager();
        TestApp.send(55, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 4123, 312, "Li-poly");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("4.1V", ((TextView) main.findViewById(R.id.tvBatteryVoltsSmall)).getText().toString());
        assertEquals("31°C", ((TextView) main.findViewById(R.id.tvTBatteryTemperatureSmall)).getText().toString());
        assertEquals("Li-poly", ((TextView) main.findViewById(R.id.tvBatteryTypeBig)).getText().toString());
        assertEquals(R.drawable.ic_battery_60, shadowOf(((android.widget.ImageView) main.findViewById(R.id.ivBatteryImageSmall)).getDrawable()).getCreatedFromResId());
    }
}
