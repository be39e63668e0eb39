/*
 * Shows live battery and device details. onCreateView links the text and image views, turns on
 * marquee scrolling, and registers a BatteryReceiver for ACTION_BATTERY_CHANGED with this fragment
 * as its listener. Every listener callback redraws all fields from the receiver's latest values
 * through updateBatteryInfo. The device model, SDK level and build ID come from Build, not from
 * the receiver. The receiver is unregistered in onDestroyView.
 */
package battery.fragment

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.battery.ui.BatteryListener
import app.battery.BatteryReceiver
import com.sg.alvovik.R
import kotlin.math.roundToInt

class BatteryInfoFragment : Fragment(), BatteryListener {

    private var batteryReceiver: BatteryReceiver? = null

    private var chargeStatusView: AppCompatTextView? = null
    private var technologyView: AppCompatTextView? = null
    private var healthView: AppCompatTextView? = null
    private var temperatureView: AppCompatTextView? = null
    private var voltageView: AppCompatTextView? = null
    private var chargerView: AppCompatTextView? = null
    private var modelView: AppCompatTextView? = null
    private var capacityView: AppCompatTextView? = null
    private var androidVersionView: AppCompatTextView? = null
    private var buildIdView: AppCompatTextView? = null
    private var currentLevelView: AppCompatTextView? = null
    private var timeRemainingView: AppCompatTextView? = null
    private var batteryImageView: AppCompatImageView? = null

    /**
     * Rebuilds every field from the receiver's current values, whichever callback fired. The icon
     * picks a range by percent: 0 to 20, 21 to 40, 41 to 60, 61 to 90 (shown with the 80 icon) and
     * 91 to 100. A null percent or one outside 0 to 100 leaves the previous icon in place.
     */
    private fun updateBatteryInfo() {

        // For a percent of 85 this gives "85% Available"; a null receiver or percent gives "null%
        // Available".
        currentLevelView?.text = "${batteryReceiver?.percent}% Available"
        val str = SpannableStringBuilder(currentLevelView?.text)
        str.setSpan(StyleSpan(Typeface.NORMAL), (currentLevelView?.text.toString().split("%")[0].length), (currentLevelView?.text.toString().split("%")[1].length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Everything from the percent sign to the end is drawn at 45 pixels. For "85% Available",
        // the text before the first "%" is "85", so the span runs from index 2 to 13.
        str.setSpan(AbsoluteSizeSpan(45), (currentLevelView?.text.toString().split("%")[0].length), currentLevelView?.text!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        currentLevelView?.text = str
        timeRemainingView?.text = batteryReceiver?.timeRemaining
        chargeStatusView?.text = batteryReceiver?.statusText.toString()
        capacityView?.text = batteryReceiver?.capacityText
        chargerView?.text = batteryReceiver?.plugSource
        healthView?.text = batteryReceiver?.healthText
        technologyView?.text = batteryReceiver?.technology
        temperatureView?.text = "${batteryReceiver?.temperature}${getString(R.string.celcius)}"
        // Scales the receiver's voltage by 0.001 and keeps one decimal: 4123 becomes 41.23 after
        // times ten, rounds to 41, then divides to 4.1.
        voltageView!!.text = "${(0.001 * batteryReceiver!!.voltage.toDouble()*10).roundToInt()/10.0}${getString(R.string.voltage_v)}"
        modelView!!.text = Build.MODEL
        androidVersionView!!.text = Build.VERSION.SDK_INT.toString()
        buildIdView!!.text = Build.ID

        // Set current battery level icon.
        when (batteryReceiver?.percent) {
            in 0..20   -> batteryImageView?.setImageResource(R.drawable.ic_battery_20)
            in 21..40  -> batteryImageView?.setImageResource(R.drawable.ic_battery_40)
            in 41..60  -> batteryImageView?.setImageResource(R.drawable.ic_battery_60)
            in 61..90  -> batteryImageView?.setImageResource(R.drawable.ic_battery_80)
            in 91..100 -> batteryImageView?.setImageResource(R.drawable.ic_battery_100)
        }
    }

    private fun registerBatteryReceiver() {
        batteryReceiver = BatteryReceiver()
        // The listener is set before registering, so the sticky broadcast delivered during
        // registration already reaches this fragment.
        batteryReceiver!!.setListener(this)
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context?.registerReceiver(batteryReceiver, intentFilter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_battert_information_data, container,false)

        // Link the UI elements.
        chargeStatusView = view.findViewById(R.id.tvChargeStatus)
        technologyView = view.findViewById(R.id.tvTechnologies)
        healthView = view.findViewById(R.id.tvHealth)
        temperatureView = view.findViewById(R.id.tvTemperature)
        voltageView = view.findViewById(R.id.tvVoltage)
        chargerView = view.findViewById(R.id.tvCharger)
        modelView = view.findViewById(R.id.tvModel)
        capacityView = view.findViewById(R.id.tvCapacity)
        androidVersionView = view.findViewById(R.id.tvAndroidVersion)
        buildIdView = view.findViewById(R.id.tvBuildId)
        currentLevelView = view.findViewById(R.id.tvCurrentBattery)
        timeRemainingView = view.findViewById(R.id.tvTimeRemaining)
        batteryImageView = view.findViewById(R.id.ivBatteryImage)
        // A TextView's marquee only scrolls while the view is selected.
        enableMarquee()
        // After the views are linked: a sticky broadcast may arrive during the register call.
        // Paired with the unregister in onDestroyView.
        registerBatteryReceiver()

        initEmptyState()
        return view
    }

    private fun enableMarquee() {
        currentLevelView?.isSelected = true
        chargeStatusView?.isSelected = true
        technologyView?.isSelected = true
        healthView?.isSelected = true
        temperatureView?.isSelected = true
        voltageView?.isSelected = true
        chargerView?.isSelected = true
        modelView?.isSelected = true
        capacityView?.isSelected = true
        androidVersionView?.isSelected = true
        buildIdView?.isSelected = true
    }

    private fun initEmptyState() {
    }

    /**
     * Each status callback does the same full refresh; none of them uses its own status or intent.
     */
    override fun onCharging() {
        updateBatteryInfo()
    }

    override fun onBatteryChanged(intent: Intent) {
        updateBatteryInfo()
    }

    override fun onFull() {
        updateBatteryInfo()
    }

    override fun onNotCharging() {
        updateBatteryInfo()
    }

    override fun onUnknownStatus() {
        updateBatteryInfo()
    }

    override fun onDischarging() {
        updateBatteryInfo()
    }

    override fun onDestroyView() {
        // Pairs with the register in registerBatteryReceiver, which each new view makes.
        context?.unregisterReceiver(batteryReceiver)
        super.onDestroyView()
    }

}
