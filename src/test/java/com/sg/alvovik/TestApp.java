package com.sg.alvovik;

import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

/** What the device gives the app under Robolectric: the battery broadcast and WorkManager. */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Robolectric starts no content providers, so WorkManager is set up here as the manifest's
     * WorkManagerInitializer does on a device, running its work at once on an in-memory database.
     */
    public static void initWorkManager() {
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    public static Intent intent(int level, int status, int plugged, int voltage, int tenthsOfDegree, String technology) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        return intent;
    }

    /**
     * ButterKnife's click debounce turns itself on again by a post to the main looper, which
     * Robolectric drops when a test ends; a test that clicks bound views starts with it on.
     */
    public static void enableBoundClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void send(int level, int status, int plugged, int voltage, int tenthsOfDegree, String technology) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent(level, status, plugged, voltage, tenthsOfDegree, technology));
    }
}
