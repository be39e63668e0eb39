/*
 * Lists charging-animation previews in a RecyclerView, one item per variation, with the count
 * taken from AppConfig.totalVariation. Every item inflates the same layout holding six preview
 * sub-layouts; binding picks the sub-layout for the position, fills its labels from the shared
 * BatteryReceiver, hides the other five and colours the border card yellow when the stored
 * CURRENT_ANIMATION value matches, cyan otherwise. The stored value is read from AppPref when a
 * holder is created and kept in currentAnimation for later binds. Tapping an item reports its
 * position to the AnimationSelectedListener.
 */
package com.sg.alvovik.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AppConfig
import app.battery.BatteryReceiver
import app.battery.core.listener.AnimationSelectedListener
import com.common.module.storage.AppPref
import com.sg.alvovik.R
import com.sg.alvovik.activities.BaseActivity

class ChargingAnimationAdapter(
    private val context: BaseActivity, val animationSelected: AnimationSelectedListener,
    private val batteryInfo: BatteryReceiver
) : RecyclerView.Adapter<ChargingAnimationAdapter.AnimationViewHolder>() {
    /**
     * Holds "-1" until the first holder is created; after that it keeps the last value read from
     * AppPref and is compared with "1" to "6" while binding.
     */
    private var currentAnimation = "-1"

    /**
     * The count is read from AppConfig on every call; only positions 0 to 5 have a matching
     * preview in onBindViewHolder.
     */
    override fun getItemCount(): Int = AppConfig.totalVariation

    /**
     * Every view type inflates the same layout; viewType is not used because the position alone
     * picks the visible preview.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimationViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_charging_animations, parent, false)
        // The preference is read again on every holder creation, not on bind, so a reused holder
        // is coloured by the value from the latest creation. If the read throws, including when
        // the !! meets a null, currentAnimation keeps its earlier value. With the default "1"
        // passed to getValue, the first item is the one highlighted when nothing has been stored.
        try {
            currentAnimation =
                AppPref.getInstance(context).getValue("CURRENT_ANIMATION", "1")!!
        } catch (e: Exception) {
        }
        return AnimationViewHolder(view)
    }

    /**
     * Maps the 0-based adapter position to a 1-based variation number, so position 0 binds
     * sub-layout one and is highlighted when currentAnimation is "1". Positions of 6 or more match
     * no branch and only get the click listener, keeping whatever the reused holder last showed.
     */
    override fun onBindViewHolder(holder: AnimationViewHolder, position: Int) {
        // Show only the layout for this position and highlight the selected animation
        when (position + 1) {
            1 -> {
                // Any exception in the branch, such as a missing id giving a null view, is
                // swallowed, and the remaining steps are skipped, so later labels, visibility and
                // border colour stay as they were.
                try {
                    // Each branch writes the same six values into ids with its own suffix. Voltage
                    // is divided by 1000 as a double, e.g. 4200 shows "4.2V"; the level is joined
                    // to "%" with a space, e.g. 85 shows "85 %".
                    holder.getAnimationOne().findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout1).text =
                        "${batteryInfo.temperature}°C"
                    holder.getAnimationOne().findViewById<AppCompatTextView>(R.id.tvHealthValueLayout1).text =
                        batteryInfo.healthText
                    holder.getAnimationOne().findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout1).text =
                        "${batteryInfo.voltage.toDouble() / 1000}V"
                    holder.getAnimationOne().findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout1).text =
                        batteryInfo.capacityText
                    holder.getAnimationOne().findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout1).text =
                        String.format("%s %s", batteryInfo.level.toString(), "%")
                    holder.getAnimationOne().findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout1).text =
                        batteryInfo.timeRemaining
                    // All six visibilities are set every time because holders are reused; without
                    // hiding the others, a holder bound earlier at another position would show two
                    // previews.
                    setAnimationVisibility(holder, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
                    // Both colours are set explicitly, so a reused holder loses a highlight it had
                    // from an earlier position.
                    if (currentAnimation == "1")
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.YELLOW)
                    else
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.CYAN)
                } catch (e: Exception) {
                }
            }
            // Branches 2 to 6 repeat the steps of branch 1 against their own sub-layout, id suffix
            // and selection string.
            2 -> {
                try {
                    holder.getAnimationTwo().findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout2).text =
                        "${batteryInfo.temperature}°C"
                    holder.getAnimationTwo().findViewById<AppCompatTextView>(R.id.tvHealthValueLayout2).text =
                        batteryInfo.healthText
                    holder.getAnimationTwo().findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout2).text =
                        "${batteryInfo.voltage.toDouble() / 1000}V"
                    holder.getAnimationTwo().findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout2).text =
                        batteryInfo.capacityText
                    holder.getAnimationTwo().findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout2).text =
                        String.format("%s %s", batteryInfo.level.toString(), "%")
                    holder.getAnimationTwo().findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout2).text =
                        batteryInfo.timeRemaining
                    setAnimationVisibility(holder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE)
                    if (currentAnimation == "2")
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.YELLOW)
                    else
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.CYAN)
                } catch (e: Exception) {
                }
            }
            3 -> {
                try {
                    holder.getAnimationThree().findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout3).text =
                        "${batteryInfo.temperature}°C"
                    holder.getAnimationThree().findViewById<AppCompatTextView>(R.id.tvHealthValueLayout3).text =
                        batteryInfo.healthText
                    holder.getAnimationThree().findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout3).text =
                        "${batteryInfo.voltage.toDouble() / 1000}V"
                    holder.getAnimationThree().findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout3).text =
                        batteryInfo.capacityText
                    holder.getAnimationThree().findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout3).text =
                        String.format("%s %s", batteryInfo.level.toString(), "%")
                    holder.getAnimationThree().findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout3).text =
                        batteryInfo.timeRemaining
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE)
                    if (currentAnimation == "3")
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.YELLOW)
                    else
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.CYAN)
                } catch (e: Exception) {
                }
            }
            4 -> {
                try {
                    holder.getAnimationFour().findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout4).text =
                        "${batteryInfo.temperature}°C"
                    holder.getAnimationFour().findViewById<AppCompatTextView>(R.id.tvHealthValueLayout4).text =
                        batteryInfo.healthText
                    holder.getAnimationFour().findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout4).text =
                        "${batteryInfo.voltage.toDouble() / 1000}V"
                    holder.getAnimationFour().findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout4).text =
                        batteryInfo.capacityText
                    holder.getAnimationFour().findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout4).text =
                        String.format("%s %s", batteryInfo.level.toString(), "%")
                    holder.getAnimationFour().findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout4).text =
                        batteryInfo.timeRemaining
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE)
                    if (currentAnimation == "4")
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.YELLOW)
                    else
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.CYAN)
                } catch (e: Exception) {
                }
            }
            5 -> {
                try {
                    holder.getAnimationFive().findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout5).text =
                        "${batteryInfo.temperature}°C"
                    holder.getAnimationFive().findViewById<AppCompatTextView>(R.id.tvHealthValueLayout5).text =
                        batteryInfo.healthText
                    holder.getAnimationFive().findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout5).text =
                        "${batteryInfo.voltage.toDouble() / 1000}V"
                    holder.getAnimationFive().findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout5).text =
                        batteryInfo.capacityText
                    holder.getAnimationFive().findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout5).text =
                        String.format("%s %s", batteryInfo.level.toString(), "%")
                    holder.getAnimationFive().findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout5).text =
                        batteryInfo.timeRemaining
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE)
                    if (currentAnimation == "5")
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.YELLOW)
                    else
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.CYAN)
                } catch (e: Exception) {
                }
            }
            6 -> {
                try {
                    holder.getAnimationSix().findViewById<AppCompatTextView>(R.id.tvTemperatureValueLayout6).text =
                        "${batteryInfo.temperature}°C"
                    holder.getAnimationSix().findViewById<AppCompatTextView>(R.id.tvHealthValueLayout6).text =
                        batteryInfo.healthText
                    holder.getAnimationSix().findViewById<AppCompatTextView>(R.id.tvVoltageValueLayout6).text =
                        "${batteryInfo.voltage.toDouble() / 1000}V"
                    holder.getAnimationSix().findViewById<AppCompatTextView>(R.id.tvCapacityValueLayout6).text =
                        batteryInfo.capacityText
                    holder.getAnimationSix().findViewById<AppCompatTextView>(R.id.tvCurrentChargeLayout6).text =
                        String.format("%s %s", batteryInfo.level.toString(), "%")
                    holder.getAnimationSix().findViewById<AppCompatTextView>(R.id.tvRemainTimeValueLayout6).text =
                        batteryInfo.timeRemaining
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE)
                    if (currentAnimation == "6")
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.YELLOW)
                    else
                        holder.getRootView().findViewById<CardView>(R.id.cvBackgroundBorder).setCardBackgroundColor(Color.CYAN)
                } catch (e: Exception) {
                }
            }
        }
        // The listener receives the 0-based position while the highlight compares the 1-based
        // number, so the item highlighted for "3" reports position 2. The listener is set again on
        // each bind so it carries the position of the current binding.
        holder.getRootView().setOnClickListener {
            animationSelected.onAnimationSelected(position)
        }
    }

    /**
     * Takes one View visibility constant per preview, in order one to six, and applies them all;
     * every caller passes VISIBLE for exactly one of them.
     */
    private fun setAnimationVisibility(
        holder: AnimationViewHolder, one: Int, two: Int, three: Int, four: Int, five: Int,
        six: Int
    ) {
        holder.getAnimationOne().visibility = one
        holder.getAnimationTwo().visibility = two
        holder.getAnimationThree().visibility = three
        holder.getAnimationFour().visibility = four
        holder.getAnimationFive().visibility = five
        holder.getAnimationSix().visibility = six
    }

    /**
     * Caches the six preview sub-views once per holder, so binding does not search the item tree
     * for them again; the label lookups inside each preview still run on every bind. rootView is
     * the inflated item view, the same view as itemView.
     */
    class AnimationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view
        /**
         * Each lookup is stored in a non-null View, so a layout lacking any of these ids makes
         * holder creation throw, outside the try blocks used while binding.
         */
        private val animationOne: View = itemView.findViewById(R.id.fragment_charging_animation_one)
        private val animationTwo: View = itemView.findViewById(R.id.fragment_charging_animation_two)
        private val animationThree: View =
            itemView.findViewById(R.id.fragment_charging_animation_three)
        private val animationFour: View =
            itemView.findViewById(R.id.fragment_charging_animation_four)
        private val animationFive: View =
            itemView.findViewById(R.id.fragment_charging_animation_five)
        private val animationSix: View = itemView.findViewById(R.id.fragment_charging_animation_six)

        fun getAnimationOne(): View {
            return animationOne
        }

        fun getAnimationTwo(): View {
            return animationTwo
        }

        fun getAnimationThree(): View {
            return animationThree
        }

        fun getAnimationFour(): View {
            return animationFour
        }

        fun getAnimationFive(): View {
            return animationFive
        }

        fun getAnimationSix(): View {
            return animationSix
        }

        fun getRootView(): View {
            return rootView
        }
    }
}
