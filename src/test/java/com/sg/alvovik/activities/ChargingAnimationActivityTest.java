/*
 * Tests the charging animation chooser and the charging screen under Robolectric. setUp sends a
 * sticky 55% charging broadcast so both read battery values as soon as they start. One test
 * applies the third design from the carousel and starts ForegroundService. It then plugs in a
 * charger and builds the screen the service started. It checks that the screen follows a new
 * broadcast and closes on unplug. Other tests check that destroying the screen returns the
 * receiver count to its baseline, and that the carousel colours the stored design yellow and
 * another design cyan.
 */
package com.sg.alvovik.activities;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;
import com.sg.alvovik.services.ForegroundService;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChargingAnimationActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.send(55, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 4200, 312, "Li-ion");
    }

    /** Opens the chooser and centres the carousel on the item at position. */
    private DiscreteScrollView carouselAt(ChargingAnimationActivity chooser, int position) {
        // Idling after the scroll lets the carousel settle and bind its items before they are
        // read.
        DiscreteScrollView carousel = chooser.findViewById(R.id.wpChargingAnimation);
        carousel.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return carousel;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View item(DiscreteScrollView carousel, int position) {
        return carousel.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int cardColor(View item) {
        return ((CardView) item.findViewById(R.id.cvBackgroundBorder)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void applyThirdDesignThenChargingScreenShowsItAndClosesOnUnplug() {
        ChargingAnimationActivity chooser = Robolectric.buildActivity(ChargingAnimationActivity.class).setup().get();
        DiscreteScrollView carousel = carouselAt(chooser, 2);
        assertEquals(2, carousel.getCurrentItem());
        chooser.findViewById(R.id.tvApply).performClick();
        // Position 2 is stored as "3", so stored design numbers count from 1.
        assertEquals("3", AppPref.getInstance(app).getValue("CURRENT_ANIMATION", ""));
        assertEquals(app.getString(R.string.animation_apply_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());

        // The service opens the charging screen when the charger goes in.
        AppPref.getInstance(app).setValue("IS_CHARGING_ANIMATION_ENABLE", true);
        // Created and started so it is running when the power-connected broadcast arrives.
        Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(getMainLooper()).idle();
        // Robolectric records the started intent without launching it, so the test builds the
        // activity from that intent by hand.
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The keyguard is locked before the screen is built, as in the receiver test below.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        AddChargingAnimationActivity screen = Robolectric.buildActivity(AddChargingAnimationActivity.class, opened).setup().get();
        // 55 comes from setUp's broadcast, 312 tenths of a degree is shown as 31°C, and 4200 mV as
        // 4.2V.
        assertEquals("55 %", text(screen, R.id.tvCurrentChargeLayout3));
        assertEquals("31°C", text(screen, R.id.tvTemperatureValueLayout3));
        assertEquals("4.2V", text(screen, R.id.tvVoltageValueLayout3));
        assertEquals(app.getString(R.string.good), text(screen, R.id.tvHealthValueLayout3));

        // A new sticky broadcast updates the open screen; 325 tenths of a degree reads 32°C.
        TestApp.send(56, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 4210, 325, "Li-ion");
        shadowOf(getMainLooper()).idle();
        assertEquals("56 %", text(screen, R.id.tvCurrentChargeLayout3));
        assertEquals("32°C", text(screen, R.id.tvTemperatureValueLayout3));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingWhilePluggedInReleasesTheScreensReceivers() {
        // The baseline is taken before the screen exists, with setUp's charger still reported as
        // plugged in.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // The screen goes through pause, stop and destroy. The count must then match the baseline,
        // so every receiver it registered is gone.
        Robolectric.buildActivity(AddChargingAnimationActivity.class).setup().pause().stop().destroy();
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void carouselShowsReadingsAndHighlightsStoredDesign() {
        AppPref.getInstance(app).setValue("CURRENT_ANIMATION", "3");
        ChargingAnimationActivity chooser = Robolectric.buildActivity(ChargingAnimationActivity.class).setup().get();
        DiscreteScrollView carousel = carouselAt(chooser, 0);
        View first = item(carousel, 0);
        // Position 0 is not the stored design and is coloured cyan.
        assertEquals(Color.CYAN, cardColor(first));
        assertEquals("31°C", text(first, R.id.tvTemperatureValueLayout1));
        // Capacity is only checked for its mAh suffix.
        assertTrue(text(first, R.id.tvCapacityValueLayout1).endsWith(app.getString(R.string.mAh)));

        carouselAt(chooser, 2);
        // Position 2 is design "3", the stored one, and is coloured yellow.
        assertEquals(Color.YELLOW, cardColor(item(carousel, 2)));
    }
}
