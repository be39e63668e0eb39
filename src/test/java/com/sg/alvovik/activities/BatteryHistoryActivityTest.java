/*
 * Tests BatteryHistoryActivity's two tabs under Robolectric, with the default zone set to UTC so
 * stored times format the same on any host. The info tab is checked against sticky battery
 * broadcasts, both at creation and as new broadcasts arrive. Another test detaches and reattaches
 * the info fragment and checks that the registered receiver count is unchanged. The history tab
 * reads sessions from the DAO that BatteryInfoDaoTest.freshDao supplies. Because that list loads
 * off the main thread, the tests poll with waitFor until rows or the empty text appear.
 */
package com.sg.alvovik.activities;

import android.app.Activity;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;
import com.sg.alvovik.roomdatabase.dao.BatteryInfoDao;
import com.sg.alvovik.roomdatabase.dao.BatteryInfoDaoTest;
import com.sg.alvovik.utils.customprogressbar.CustomProgressBar;

import battery.fragment.BatteryInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryHistoryActivityTest {
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * restore the host's zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private BatteryInfoDao dao;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // emptyHistoryShowsTheEmptyText relies on this DAO holding no sessions at first.
        dao = BatteryInfoDaoTest.freshDao();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void infoTabShowsTheBroadcast() {
        // Sent before the activity exists; being sticky, it still reaches receivers registered
        // during setup.
        TestApp.send(55, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 4123, 305, "Li-ion");
        Activity activity = Robolectric.buildActivity(BatteryHistoryActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayoutMainBatteryData);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Battery info", tabs.getTabAt(0).getText());
        assertEquals("Charging history", tabs.getTabAt(1).getText());

        assertEquals("Charging", text(activity, R.id.tvChargeStatus));
        assertEquals("Li-ion", text(activity, R.id.tvTechnologies));
        assertEquals("Good", text(activity, R.id.tvHealth));
        assertEquals("AC charger", text(activity, R.id.tvCharger));
        // 305 tenths of a degree is shown as 30°C without the half degree, and 4123 mV is shown as
        // 4.1V.
        assertEquals("30°C", text(activity, R.id.tvTemperature));
        assertEquals("4.1V", text(activity, R.id.tvVoltage));
        assertEquals("55% Available", text(activity, R.id.tvCurrentBattery));
        // 55% gets the 60 icon, while 100% later gets the 100 icon.
        assertEquals(R.drawable.ic_battery_60, icon(activity));

        TestApp.send(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB, 4350, 312, "Li-ion");
        // Idling lets the new sticky broadcast reach the registered receiver before the views are
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("100% Available", text(activity, R.id.tvCurrentBattery));
        assertEquals("31°C", text(activity, R.id.tvTemperature));
        assertEquals(R.drawable.ic_battery_100, icon(activity));

        // 90 % left at 3.6 V is estimated at 25 h.
        TestApp.send(10, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 3600, 300, "Li-ion");
        shadowOf(getMainLooper()).idle();
        // The 25 h estimate is split into days and hours, 24 plus 1.
        assertEquals("1 days 1h", text(activity, R.id.tvTimeRemaining));
    }

    @Test
    public void infoViewMadeAgainKeepsOneReceiver() {
        TestApp.send(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 3900, 280, "Li-ion");
        FragmentActivity activity = Robolectric.buildActivity(BatteryHistoryActivity.class).setup().get();
        Fragment info = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BatteryInfoFragment).findFirst().get();
        // This count is taken after setup, with the info fragment's receiver already registered.
        int receivers = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
        // Detaching and then attaching tears down and rebuilds the fragment's view. An equal count
        // afterwards means the rebuild did not add a second registration.
        activity.getSupportFragmentManager().beginTransaction().detach(info).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(info).commitNow();
        assertEquals(receivers, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void historyTabShowsStoredSessionsNewestFirst() throws Exception {
        // Mon 4 Mar 2024 21:05 UTC to Tue 07:40, charged past full for 10 minutes.
        dao.insert(BatteryInfoDaoTest.session(1709586300000L, 1709624400000L, 20, 100, 600000));
        // Wed 6 Mar 09:00 to 09:45, unplugged before full.
        dao.insert(BatteryInfoDaoTest.session(1709715600000L, 1709718300000L, 40, 75, 0));
        Activity activity = openHistoryTab();
        RecyclerView list = activity.findViewById(R.id.rvBatteryHistory);
        // Waiting for position 1 ensures both rows are bound, not just the first.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        // The Wednesday session was inserted second but sits at position 0, because rows are
        // ordered by time with the newest first.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // 09:00 to 09:45 gives 45m, and 75 minus 40 gives the 35 shown.
        assertEquals("Charged for 45m", text(newest, R.id.tvChargingDuration));
        assertEquals("35", text(newest, R.id.tvChargePercentage));
        assertEquals("40%", text(newest, R.id.tvStartingBattery));
        assertEquals("75%", text(newest, R.id.tvEndingBattery));
        assertEquals("Wed, 06 Mar", text(newest, R.id.ivStartingDay));
        assertEquals("09:45 AM", text(newest, R.id.ivEndingTime));
        // This session stored 0 overtime, so the overtime line is hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.tvOverTimeCharging).getVisibility());
        // The bar's segments (40, 35 and 25) fill it exactly.
        Field remaining = CustomProgressBar.class.getDeclaredField("remainingPercent");
        remaining.setAccessible(true);
        assertEquals(0f, remaining.getFloat(newest.findViewById(R.id.pbInternal)), 0f);

        View older = list.findViewHolderForAdapterPosition(1).itemView;
        // 21:05 to 07:40 the next day is 10h 35m, and 100 minus 20 gives 80.
        assertEquals("Charged for 10h 35m", text(older, R.id.tvChargingDuration));
        assertEquals("80", text(older, R.id.tvChargePercentage));
        assertEquals("Mon, 04 Mar", text(older, R.id.ivStartingDay));
        // Times are shown in 12-hour form in UTC, because setUp changed the default zone.
        assertEquals("09:05 PM", text(older, R.id.ivStartingTime));
        assertEquals("Tue, 05 Mar", text(older, R.id.ivEndingDay));
        assertEquals("07:40 AM", text(older, R.id.ivEndingTime));
        assertEquals(View.VISIBLE, older.findViewById(R.id.tvOverTimeCharging).getVisibility());
        // The 600000 ms stored as overtime is shown as 10m.
        assertEquals("Overtime charging 10m", text(older, R.id.tvOverTimeCharging));
        assertEquals(View.GONE, activity.findViewById(R.id.llEmptyViewMain).getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheEmptyText() {
        // No sessions are stored, so the load should end in the empty state.
        Activity activity = openHistoryTab();
        TextView empty = activity.findViewById(R.id.tvEmptyText);
        // Polls until the empty text appears, since the load finishes off the main thread.
        waitFor(() -> "No charging history yet".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyViewMain).getVisibility());
        // Once the empty state shows, both the loader and the list are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pbEmptyLoader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvBatteryHistory).getVisibility());
    }

    /**
     * Sends a broadcast so the info tab has data to show. It then switches the pager to the
     * history tab without animation and idles so that tab's fragment is created and starts
     * loading.
     */
    private static Activity openHistoryTab() {
        TestApp.send(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 3900, 280, "Li-ion");
        Activity activity = Robolectric.buildActivity(BatteryHistoryActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.vpBatteryDataInformation)).setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The list loads on Dispatchers.IO and comes back through the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // Runs at most 250 rounds, about 5 s of real sleep in all. The sleep gives the background
        // thread time to work, and the idle delivers whatever it posted back to the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never held within that limit.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the resource id the battery image's drawable came from, or 0 if it was not inflated
     * from a resource.
     */
    private static int icon(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.ivBatteryImage)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This overload searches inside a list row instead of the whole activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
