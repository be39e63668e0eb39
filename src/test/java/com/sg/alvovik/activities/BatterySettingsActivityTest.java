/*
 * Tests BatterySettingsActivity under Robolectric by working its controls and reading back both
 * the views and the AppPref values they store. One test changes each switch, delay, repeat, notify
 * level and tone, then builds a new activity to show that the choices are restored from storage.
 * The other test takes the phone permission request behind the no-alarm-on-call switch through
 * denial, a trip to the app's settings, and finally a grant. The click helper idles the main
 * looper after each click so posted work finishes before the checks.
 */
package com.sg.alvovik.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatterySettingsActivityTest {
    /**
     * The permission array passed back into onRequestPermissionsResult alongside request code 55.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    private static BatterySettingsActivity open() {
        // Turns ButterKnife's debounce back on before every build, because these tests click bound
        // views.
        TestApp.enableBoundClicks();
        return Robolectric.buildActivity(BatterySettingsActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    private static int background(Activity activity, int id) {
        // The chosen and unchosen options differ only in the resource their background comes from,
        // so that resource id is what the checks compare.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choicesSurviveReopen() {
        BatterySettingsActivity activity = open();
        // Full-charge alarm starts on and the other three start off. Toggling all four therefore
        // gives the off, on, on, on state read back after reopening.
        assertTrue(checked(activity, R.id.swAlarmFullCharge));
        for (int id : new int[]{R.id.swAlarmFullCharge, R.id.swLowChargeAlarm, R.id.swAlarmInSilentMode, R.id.swVibrateOnAlarm}) {
            ((SwitchCompat) activity.findViewById(id)).toggle();
        }
        View delays = activity.findViewById(R.id.llDelayViewHide);
        // The first click on rlDelay shows the delay choices, and the second one hides them again.
        click(activity, R.id.rlDelay);
        assertEquals(View.VISIBLE, delays.getVisibility());
        click(activity, R.id.rlDelay5min);
        click(activity, R.id.rlDelay);
        assertEquals(View.GONE, delays.getVisibility());
        click(activity, R.id.rlRepeat2Time);

        IndicatorSeekBar seek = activity.findViewById(R.id.sbNotifyLevel);
        // Taken so the test can call onStopTrackingTouch itself, since setProgress never ends a
        // drag.
        SeekBar.OnSeekBarChangeListener seekListener = shadowOf(seek).getOnSeekBarChangeListener();
        seek.setProgress(30);
        assertEquals("30%", text(activity, R.id.tvNotifyLevel));
        // 0 shows the do-not-notify text instead of 0%.
        seek.setProgress(0);
        assertEquals(activity.getString(R.string.donotnotify), text(activity, R.id.tvNotifyLevel));
        seek.setProgress(80);
        // Ending the drag at 80 is what leaves 80 stored under DesiredAlarm below.
        seekListener.onStopTrackingTouch(seek);

        // The tone: asked first, then the system picker (54), whose pick is stored.
        click(activity, R.id.rlSelectTone);
        // Clicks the confirming button in the dialog that rlSelectTone opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        assertEquals(54, picker.requestCode);
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registered so the shadow media player can open the picked tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The title is only checked for being nonempty; later checks compare against it.
        String title = text(activity, R.id.tvAlarmTone);
        assertFalse(title.isEmpty());
        // Picking nothing keeps the tone and asks for one.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.select_proper_tone_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(title, text(activity, R.id.tvAlarmTone));

        AppPref prefs = AppPref.getInstance(activity);
        // The picked Uri is stored as its string form.
        assertEquals(tone.toString(), prefs.getValue("ToneOfAlarm", ""));
        assertEquals(80, prefs.getValue("DesiredAlarm", 0));
        // A newly built activity has to read every choice back from AppPref.
        activity = open();
        assertFalse(checked(activity, R.id.swAlarmFullCharge));
        assertTrue(checked(activity, R.id.swLowChargeAlarm));
        assertTrue(checked(activity, R.id.swAlarmInSilentMode));
        assertTrue(checked(activity, R.id.swVibrateOnAlarm));
        assertEquals(activity.getString(R.string.fivemin), text(activity, R.id.tvDelay));
        // The selected option carries the green drawable and the unselected ones the light violet
        // drawable, for both delay and repeat.
        assertEquals(R.drawable.drawable_rounded_green, background(activity, R.id.rlDelay5min));
        assertEquals(R.drawable.drawable_rounded_light_violet, background(activity, R.id.rlNoDelay));
        assertEquals(activity.getString(R.string.twotimes), text(activity, R.id.tvRepeatAlarm));
        assertEquals(R.drawable.drawable_circle_green, background(activity, R.id.rlRepeat2Time));
        assertEquals(R.drawable.drawable_circle_light_violet, background(activity, R.id.rlNoRepeat));
        assertEquals("80%", text(activity, R.id.tvNotifyLevel));
        assertEquals(80, ((IndicatorSeekBar) activity.findViewById(R.id.sbNotifyLevel)).getProgress());
        assertEquals(title, text(activity, R.id.tvAlarmTone));
        assertEquals(2, prefs.getValue("Repeat", 0));
        // Delay 5 matches the fivemin label shown above.
        assertEquals(5, prefs.getValue("Delay", 0));
    }

    @Test
    public void phonePermissionDeniedKeepsNoAlarmOnCallOff() {
        BatterySettingsActivity activity = open();
        SwitchCompat onCall = activity.findViewById(R.id.swNoAlarmOnCall);
        // Checking the switch requests READ_PHONE_STATE under request code 55.
        onCall.setChecked(true);
        assertEquals(55, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The result is passed in directly, standing in for the system's answer.
        activity.onRequestPermissionsResult(55, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.phone_permission_msg), text(ShadowDialog.getLatestDialog().findViewById(R.id.tvPermissionMsg)));
        assertEquals(activity.getString(R.string.allow_phone_permission_text),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tvPurposePermissionMsg)));
        // Skipping unchecks the switch and stores false.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSkip).performClick();
        assertFalse(onCall.isChecked());
        assertFalse(AppPref.getInstance(activity).getValue("NoAlarmOnCall", true));

        // Allow with no rationale left sends the user to the app's settings (55); still denied there.
        onCall.setChecked(true);
        activity.onRequestPermissionsResult(55, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Returning cancelled while the permission is still not granted leaves the switch off.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(onCall.isChecked());
        assertFalse(AppPref.getInstance(activity).getValue("NoAlarmOnCall", true));

        // Granted: stored true.
        onCall.setChecked(true);
        // Granting in the shadow application means later permission checks pass as well, not only
        // this result.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(55, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(onCall.isChecked());
        assertTrue(AppPref.getInstance(activity).getValue("NoAlarmOnCall", false));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
