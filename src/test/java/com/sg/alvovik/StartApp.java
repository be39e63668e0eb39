/*
 * Runs the app's launch path under Robolectric and prints what it finds, without asserting
 * anything. It first sets up WorkManager and sends a sticky battery broadcast built from system
 * properties, with defaults for each. It then builds the launcher activity from the package
 * manager's launch intent and follows each screen that both started another activity and finished
 * itself. When that chain stops, it drains the main looper and prints the last activity's class
 * name. It ends with a depth-first walk of that activity's visible views.
 */
package com.sg.alvovik;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the manifest's launcher activity as a user's tap does,
 * with the battery state given as -Dlevel, -Dvoltage (mV), -Dtemperature (tenths of a degree),
 * -Dtechnology and -Dcharging, follows the screens it opens and prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This runs before any activity is built, so screens that use WorkManager find it ready.
        TestApp.initWorkManager();
        // The one charging flag sets both status and plug: true means charging on AC, and false
        // means discharging with nothing plugged in. Because the broadcast is sticky, receivers
        // registered later still get it.
        TestApp.send(Integer.getInteger("level", 85),
                Boolean.parseBoolean(System.getProperty("charging", "false"))
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING,
                Boolean.parseBoolean(System.getProperty("charging", "false")) ? BatteryManager.BATTERY_PLUGGED_AC : 0,
                Integer.getInteger("voltage", 4123), Integer.getInteger("temperature", 312),
                System.getProperty("technology", "Li-ion"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so any redirect in
        // its startup has already run.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        // The loop moves on only when the current screen started another and is finishing. A
        // screen that opens something but stays open is the one that gets printed.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && screen.isFinishing()) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs posted work so the printed views show their settled text.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * A hidden view is skipped together with its whole subtree. Nonempty text is printed, and so
     * is an image's source resource name. Children are visited in index order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() > 0) {
            System.out.println("  [image " + view.getResources().getResourceEntryName(
                    shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
