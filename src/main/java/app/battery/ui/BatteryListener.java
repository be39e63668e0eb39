/*
 * Receives BatteryReceiver's raw battery intent, then a callback for each matched charge status.
 */
package app.battery.ui;

import android.content.Intent;

public interface BatteryListener {

    void onBatteryChanged(Intent batteryStatus);

    void onCharging();

    void onDischarging();

    void onFull();

    void onNotCharging();

    void onUnknownStatus();
}
