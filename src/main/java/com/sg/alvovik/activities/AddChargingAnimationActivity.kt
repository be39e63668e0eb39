/*
 * Shows a full-screen charging animation that can appear over the lock screen and keeps battery
 * readings on it current until the charger is unplugged. getLayoutId reads the stored animation
 * choice and maps it to one of six layouts; showBatteryInfo later fills the text views of that
 * same layout. onCreate registers two receivers: one for power plug events, and a BatteryReceiver
 * whose listener is this activity, so each onBatteryChanged call refreshes the six readings. The
 * initialized flag makes view updates wait until getLayoutId has picked the layout. On unplug or
 * destroy, the receivers are unregistered.
 */
package com.sg.alvovik.activities

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.battery.BatteryReceiver
import app.battery.ui.BatteryListener
import app.battery.ui.CompletionListener
import com.common.module.storage.AppPref
import com.sg.alvovik.R

class AddChargingAnimationActivity : BaseActivity(), CompletionListener, BatteryListener {

    /**
     * Holds the layout chosen by resolveLayout. Only getLayoutId writes it, and it returns the
     * same value.
     */
    private var layoutId: Int = 0
    /**
     * Chooses which set of view ids showBatteryInfo writes. It stays "1" until getLayoutId loads
     * the stored preference.
     */
    private var animationKey: String = "1"
    /**
     * Set only in getLayoutId and never reset, so updates stay allowed for the rest of the
     * activity's life.
     */
    private var initialized = false
    private val powerReceiver = PowerDisconnectReceiver()
    /**
     * Assigned in onCreate after powerReceiver is registered, and read by both the unplug handler
     * and onDestroy.
     */
    private lateinit var batteryInfoReceiver: BatteryReceiver

    // Closes the animation screen once the charger is unplugged.
    private inner class PowerDisconnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The filter also delivers ACTION_POWER_CONNECTED, but that action matches no branch
            // and does nothing.
            when (intent?.action) {
                Intent.ACTION_POWER_DISCONNECTED -> {
                    try {
                        // The battery receiver is released before leaving so no more updates reach
                        // the views. If unregistering throws, the catch returns and onBackPressed
                        // is not reached.
                        unregisterReceiver(batteryInfoReceiver)
                        onBackPressed()
                        return
                    } catch (e: Exception) {
                        return
                    }
                }
            }
        }
    }

    /**
     * Checks the key against six string resources in order, and the first match wins. Any other
     * key, including an empty one, falls back to layout one. showBatteryInfo matches the literal
     * digits "1" to "6", so the two lookups pick the same layout only while those resources hold
     * those digits.
     */
    private fun resolveLayout(key: String): Int {
        return when {
            key == getString(R.string.one) -> R.layout.fragment_charging_animation_one
            key == getString(R.string.two) -> R.layout.fragment_charging_animation_two
            key == getString(R.string.three) -> R.layout.fragment_charging_animation_three
            key == getString(R.string.four) -> R.layout.fragment_charging_animation_four
            key == getString(R.string.five) -> R.layout.fragment_charging_animation_five
            key == getString(R.string.six) -> R.layout.fragment_charging_animation_six
            else -> R.layout.fragment_charging_animation_one
        }
    }

    /**
     * Every branch writes the same six readings, only to that layout's own ids. The else branch
     * uses the layout-1 ids, which matches the fallback in resolveLayout. Views are looked up
     * again on every update.
     */
    private fun showBatteryInfo(key: String) {
        // Skips updates until getLayoutId has run, since the view ids below belong to the
        // layout chosen there.
        if (!initialized) return
        when (key) {
            "1" -> {
                // A percent of 85 is formatted as "85 %", with a space before the sign.
                findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout1).text = String.format("%s %s", batteryInfoReceiver.percent.toString(), "%")
                // BatteryReceiver already gives whole degrees, so 31 shows as 31°C.
                findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout1).text = "${batteryInfoReceiver.temperature}°C"
                findViewById<AppCompatTextView>(R.id.tvHealthValueLayout1).text = batteryInfoReceiver.healthText
                // The raw voltage is divided by 1000.0, so 4200 shows as "4.2V" and 3850 as
                // "3.85V".
                findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout1).text = "${batteryInfoReceiver.voltage / 1000.0}V"
                findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout1).text = batteryInfoReceiver.capacityText
                findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout1).text = batteryInfoReceiver.timeRemaining
            }
            "2" -> {
                findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout2).text = String.format("%s %s", batteryInfoReceiver.percent.toString(), "%")
                findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout2).text = "${batteryInfoReceiver.temperature}°C"
                findViewById<AppCompatTextView>(R.id.tvHealthValueLayout2).text = batteryInfoReceiver.healthText
                findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout2).text = "${batteryInfoReceiver.voltage / 1000.0}V"
                findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout2).text = batteryInfoReceiver.capacityText
                findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout2).text = batteryInfoReceiver.timeRemaining
            }
            "3" -> {
                findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout3).text = String.format("%s %s", batteryInfoReceiver.percent.toString(), "%")
                findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout3).text = "${batteryInfoReceiver.temperature}°C"
                findViewById<AppCompatTextView>(R.id.tvHealthValueLayout3).text = batteryInfoReceiver.healthText
                findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout3).text = "${batteryInfoReceiver.voltage / 1000.0}V"
                findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout3).text = batteryInfoReceiver.capacityText
                findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout3).text = batteryInfoReceiver.timeRemaining
            }
            "4" -> {
                findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout4).text = String.format("%s %s", batteryInfoReceiver.percent.toString(), "%")
                findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout4).text = "${batteryInfoReceiver.temperature}°C"
                findViewById<AppCompatTextView>(R.id.tvHealthValueLayout4).text = batteryInfoReceiver.healthText
                findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout4).text = "${batteryInfoReceiver.voltage / 1000.0}V"
                findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout4).text = batteryInfoReceiver.capacityText
                findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout4).text = batteryInfoReceiver.timeRemaining
            }
            "5" -> {
                findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout5).text = String.format("%s %s", batteryInfoReceiver.percent.toString(), "%")
                findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout5).text = "${batteryInfoReceiver.temperature}°C"
                findViewById<AppCompatTextView>(R.id.tvHealthValueLayout5).text = batteryInfoReceiver.healthText
                findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout5).text = "${batteryInfoReceiver.voltage / 1000.0}V"
                findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout5).text = batteryInfoReceiver.capacityText
                findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout5).text = batteryInfoReceiver.timeRemaining
            }
            "6" -> {
                findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout6).text = String.format("%s %s", batteryInfoReceiver.percent.toString(), "%")
                findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout6).text = "${batteryInfoReceiver.temperature}°C"
                findViewById<AppCompatTextView>(R.id.tvHealthValueLayout6).text = batteryInfoReceiver.healthText
                findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout6).text = "${batteryInfoReceiver.voltage / 1000.0}V"
                findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout6).text = batteryInfoReceiver.capacityText
                findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout6).text = batteryInfoReceiver.timeRemaining
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout1).text = String.format("%s %s", batteryInfoReceiver.percent.toString(), "%")
                findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout1).text = "${batteryInfoReceiver.temperature}°C"
                findViewById<AppCompatTextView>(R.id.tvHealthValueLayout1).text = batteryInfoReceiver.healthText
                findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout1).text = "${batteryInfoReceiver.voltage / 1000.0}V"
                findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout1).text = batteryInfoReceiver.capacityText
                findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout1).text = batteryInfoReceiver.timeRemaining
            }
        }
    }

    /**
     * The intent is ignored. Readings come from batteryInfoReceiver's properties, and the stored
     * key picks the views.
     */
    override fun onBatteryChanged(intent: Intent?) {
        showBatteryInfo(animationKey)
    }

    // Lets the screen show over the lock screen and wake the device.
    private fun setupLockScreenWindow() {
        // API 27 and later use the activity methods. Older versions set the equivalent window
        // flags in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)

            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // Passing a null callback means the outcome of the keyguard dismissal is not observed.
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // Unlike the version-dependent flags above, these two flags are added on every API level.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * Besides returning the layout, this sets the window to extend past the screen edges, hides
     * the action bar and sets initialized. The result is never null here.
     */
    override fun getLayoutId(): Int? {
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        supportActionBar?.hide()
        initialized = true

        val pref = AppPref.getInstance(this)
        // The stored value under "CURRENT_ANIMATION" is kept in animationKey, which sets both the
        // layout and later view updates. "1" is used when nothing is stored.
        animationKey = pref.getValue("CURRENT_ANIMATION", "1")
        layoutId = resolveLayout(animationKey)
        return layoutId
    }

    fun init() {
        setupLockScreenWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced on every release except API 26, where the request is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val filterPower = IntentFilter()
        filterPower.addAction(Intent.ACTION_POWER_CONNECTED)
        filterPower.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // This is registered before batteryInfoReceiver exists. The unplug handler reads that
        // lateinit field, but a throw from that read would be caught there.
        registerReceiver(powerReceiver, filterPower)
        init()
        batteryInfoReceiver = BatteryReceiver()
        batteryInfoReceiver.setListener(this)
        val filterBattery = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away instead of waiting for the next change.
        registerReceiver(batteryInfoReceiver, filterBattery)
    }

    /**
     * Returns this activity, so its own empty onComplete is the completion callback.
     */
    override fun getListener(): CompletionListener = this

    /**
     * The charge status callbacks do nothing here. The screen only reacts to raw battery updates
     * and to unplugging.
     */
    override fun onNotCharging() {}

    override fun onCharging() {}

    override fun onDischarging() {}

    override fun onFull() {}

    override fun onUnknownStatus() {}

    override fun onComplete() {
    }

    // Leaving the screen while still plugged in releases both receivers; an unplug has already
    // released the battery one.
    override fun onDestroy() {
        // powerReceiver is always registered in onCreate, so it is unregistered without a guard.
        unregisterReceiver(powerReceiver)
        try {
            unregisterReceiver(batteryInfoReceiver)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }
}
