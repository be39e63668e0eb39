/*
 * Turns each battery broadcast into stored readings and readable text, then notifies one
 * BatteryListener. onReceive reads the raw extras and derives a percentage, a design capacity
 * through reflection and a rough time estimate. It maps the health, plug and status codes to
 * string resources, then fires onBatteryChanged followed by a callback for each matching status.
 * The getters return whatever the latest broadcast set; before the first broadcast the strings are
 * null and the numbers are zero. The code expects setListener to have been called before the first
 * broadcast arrives.
 */
package app.battery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.sg.alvovik.R;

import java.util.Calendar;
import java.util.Date;

import app.battery.ui.BatteryListener;

/**
 * Receives battery change broadcasts and keeps the battery details they carry.
 */
public class BatteryReceiver extends BroadcastReceiver {

    private BatteryListener listener;
    private String statusText;
    private String timeRemaining;
    private String capacityText;
    private String technology;
    private String plugSource;
    private String healthText;
    private int level;
    private int status;
    /**
     * Level scaled to a whole percentage by the reported scale.
     */
    private int percent;
    private int scale;
    /**
     * In millivolts as the broadcast reports it, and 0 when the extra is absent.
     */
    private int voltage;
    /**
     * Whole degrees Celsius: the extra is in tenths, so 287 becomes 28 after integer division.
     */
    private int temperature;

    /**
     * @param startTime start
     * @param endTime   end
     * @return String readable string
     */
    private String formatDuration(Date startTime, Date endTime) {
        // Splits the millisecond difference into whole days plus the remaining hours, minutes and
        // seconds. For example, 90061000 ms gives "1 days, 1h, 1m, 1s", and estimateTimeRemaining
        // relies on this comma-separated layout.
        long duration = endTime.getTime() - startTime.getTime();

        long diffInSeconds = duration / 1000 % 60;
        long diffInMinutes = duration / (60 * 1000) % 60;
        long diffInHours = duration / (60 * 60 * 1000) % 24;
        long diffInDays = duration / (24 * 60 * 60 * 1000);

        return String.format("%d days, %dh, %dm, %ds",
                diffInDays, diffInHours, diffInMinutes, diffInSeconds);
    }

    /**
     * @param context context
     * @return Double capacity
     */
    @SuppressLint("PrivateApi")
    private Double readBatteryCapacity(Context context) {
        // Stays 0.0 when the internal PowerProfile class or its method cannot be reached, so the
        // caption then shows 0.0 followed by the mAh text.
        double batteryCapacity = 0.0;
        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);
            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }

    /**
     * @param level   percentage
     * @param context context
     * @param voltage voltage
     * @return String estimate
     */
    @SuppressLint("DefaultLocale")
    private String estimateTimeRemaining(float level, Context context, int voltage) {
        try {

            if (level >= 100) {

                // Only a level of exactly 100 returns the fully charged text; every other value
                // falls through to the estimate.
                if (level == 100) {
                    return context.getString(R.string.full_charged);
                }
            }
            Calendar calendar = Calendar.getInstance();
            Date startDate = calendar.getTime();
            // The estimate divides the missing percent by the voltage in volts and treats the
            // result as hours. For example, level 0 at 1000 mV gives 100 / 1 * 3600 = 360000 s,
            // which formatDuration reports as "4 days, 4h, 0m, 0s" and which is returned as "4
            // days 4h".
            float volts = voltage / 1000f;
            float leftBatteryPercent = 100 - level;
            int totalTimeRemaining = (int) (leftBatteryPercent / volts * 60 * 60);
            calendar.add(Calendar.SECOND, totalTimeRemaining);
            Date endDate = calendar.getTime();
            String[] parts = formatDuration(startDate, endDate).split(",");
            String days = parts[0];
            String hours = parts[1];
            String minutes = parts[2];
            // When under a day, the result is hours plus minutes, for example " 15h 0m". From a
            // day on, it is days, hours and minutes, leaving out a zero hour or minute part.
            if (days.equals("0 days")) {
                return hours.concat(minutes);
            } else if (hours.equals(" 0h")) {
                return days.concat(minutes);
            } else if (minutes.equals(" 0m")) {
                return days.concat(hours);
            } else {
                return days.concat(hours).concat(minutes);
            }

        } catch (Exception e) {
            // Any exception yields this fixed text instead of an estimate.
            return "2h 37m";
        }
    }

    public String getCapacityText() {
        return capacityText;
    }

    public String getHealthText() {
        return healthText;
    }

    public int getPercent() {
        return percent;
    }

    public String getPlugSource() {
        return plugSource;
    }

    public String getTechnology() {
        return technology;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTimeRemaining() {
        return timeRemaining;
    }

    public int getLevel() {
        return level;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    /**
     * @param context context
     * @param intent  intent
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to -1 for status, level, scale, plug and health; -1 matches none
        // of the mapped constants below, so those texts keep no_data.
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percentage of level over scale: level 57 at scale 100 gives 57, and level 150 at
        // scale 200 gives 75.
        percent = level * 100 / scale;
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        // Capacity is re-read on every broadcast and turned into text as the number, a space and
        // the mAh string.
        capacityText = readBatteryCapacity(context).toString().concat(" ").concat(context.getString(R.string.mAh));
        timeRemaining = estimateTimeRemaining(level, context, voltage);

        // Each check overwrites the default, and the constants differ, so at most one health text
        // is chosen; unmapped codes keep no_data.
        healthText = context.getString(R.string.no_data);
        if (health == BatteryManager.BATTERY_HEALTH_COLD)
            healthText = context.getString(R.string.cold);
        if (health == BatteryManager.BATTERY_HEALTH_DEAD)
            healthText = context.getString(R.string.dead);
        if (health == BatteryManager.BATTERY_HEALTH_GOOD)
            healthText = context.getString(R.string.good);
        if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE)
            healthText = context.getString(R.string.over_voltage);
        if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT)
            healthText = context.getString(R.string.overheat);
        if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN)
            healthText = context.getString(R.string.unknown);
        if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE)
            healthText = context.getString(R.string.unspecified_failure);

        // Only AC and USB are mapped; any other plug value, including -1 and 0 for unplugged,
        // keeps no_data.
        plugSource = context.getString(R.string.no_data);
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
            plugSource = context.getString(R.string.AC);
        if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
            plugSource = context.getString(R.string.USB);

        statusText = context.getString(R.string.no_data);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING)
            statusText = context.getString(R.string.charging);
        if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
            statusText = context.getString(R.string.discharging);
        if (status == BatteryManager.BATTERY_STATUS_FULL)
            statusText = context.getString(R.string.full);
        if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            statusText = context.getString(R.string.no_charging);
        if (status == BatteryManager.BATTERY_STATUS_UNKNOWN)
            statusText = context.getString(R.string.unknown);

        // The raw intent is forwarded once every field is updated, so the getters return this
        // broadcast's values during the call.
        listener.onBatteryChanged(intent);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        // Not-charging also counts as discharging, so that status fires both onDischarging and
        // onNotCharging; every other status fires at most one callback.
        boolean isDischarging = status == BatteryManager.BATTERY_STATUS_DISCHARGING
                | status == BatteryManager.BATTERY_STATUS_NOT_CHARGING;
        boolean isFull = status == BatteryManager.BATTERY_STATUS_FULL;
        boolean isUnknown = status == BatteryManager.BATTERY_STATUS_UNKNOWN;
        boolean isNotCharging = status == BatteryManager.BATTERY_STATUS_NOT_CHARGING;

        if (listener != null) {
            if (isCharging) {
                listener.onCharging();
            }
            if (isDischarging) {
                listener.onDischarging();
            }
            if (isFull) {
                listener.onFull();
            }
            if (isUnknown) {
                listener.onUnknownStatus();
            }
            if (isNotCharging) {
                listener.onNotCharging();
            }
        }

    }
}
