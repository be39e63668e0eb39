/*
 * Drives AlarmForBatteryActivity under Robolectric, starting it with fixed extras and checking the
 * sound, volume and vibration it sets up. The activity can close in two ways, a click on the stop
 * view and a stop broadcast. The tests check that both stop the player and return the music stream
 * to the volume it had before. A third test checks that a stored tone the player cannot open leads
 * to the default alarm tone. setUp registers that default tone with ShadowMediaPlayer so the
 * shadow player can prepare it.
 */
package com.sg.alvovik.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AlarmForBatteryActivityTest {

    /**
     * The Robolectric application, set again for each test in setUp.
     */
    private Application app;
    private AudioManager audio;

    @Before
    public void setUp() {
        // The debounce flag may have been left off by an earlier test's click. Without this line
        // the stop click would have no effect.
        TestApp.enableBoundClicks();
        app = RuntimeEnvironment.getApplication();
        audio = app.getSystemService(AudioManager.class);
        // The default alarm tone, which AlarmForBatteryActivity plays when no ToneOfAlarm is stored.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private AlarmForBatteryActivity open() {
        return start().get();
    }

    /**
     * The extras are keyed by string resources, the same keys under which the activity finds the
     * percentage and message shown below. setup() leaves the activity resumed.
     */
    private ActivityController<AlarmForBatteryActivity> start() {
        Intent intent = new Intent(app, AlarmForBatteryActivity.class)
                .putExtra(app.getString(R.string.batteryPercentage), 100)
                .putExtra(app.getString(R.string.message), "Remove the charger")
                .putExtra(app.getString(R.string.chargeState), 0);
        return Robolectric.buildActivity(AlarmForBatteryActivity.class, intent).setup();
    }

    @Test
    public void showsExtrasPlaysAndStopButtonRestoresVolumeAndSendsStopClick() {
        // Turns vibration on, which is why a 2500 ms vibration is expected below.
        AppPref.getInstance(app).setValue("Vibrate", true);
        // The alarm raises the stream to its maximum, so 3 is the value the stop click must bring
        // back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ActivityController<AlarmForBatteryActivity> controller = start();
        // The screen going off and on again keeps the volume to restore.
        controller.pause().stop().restart().start().resume();
        AlarmForBatteryActivity activity = controller.get();
        assertEquals("100", ((TextView) activity.findViewById(R.id.tvBatteryPercentage)).getText().toString());
        assertEquals("Remove the charger", ((TextView) activity.findViewById(R.id.tvAlarmDscrp)).getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2500, shadowOf(activity.vibrator).getMilliseconds());

        // The click's effects are posted, so the looper is idled before any of them is checked.
        activity.findViewById(R.id.rlAlarmStop).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());
        // The stop click tells the rest of the app through a broadcast with this action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "BROADCAST_ACTION_STOP_CLICK".equals(i.getAction())));
    }

    @Test
    public void stopAlarmBroadcastClosesItAndRestoresVolume() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        AlarmForBatteryActivity activity = open();
        // Sent as a plain app broadcast. It closes the screen the same way the click does, without
        // touching any view.
        app.sendBroadcast(new Intent("BROADCAST_ACTION_STOP_ALARM"));
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void unreadableStoredToneFallsBackToTheDefaultAlarm() {
        Uri deleted = Uri.parse("content://media/internal/audio/media/404");
        // The shadow player throws IOException when it is given this Uri.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, deleted), new IOException("deleted"));
        AppPref.getInstance(app).setValue("ToneOfAlarm", deleted.toString());
        AlarmForBatteryActivity activity = open();
        assertTrue(activity.mediaPlayer.isPlaying());
        // Checks that the default alarm Uri is the one loaded, not merely that something is
        // playing.
        assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                shadowOf(activity.mediaPlayer).getDataSource());
    }
}
