/*
 * Shows two tabs, battery info and charging history, in a ViewPager2 whose fragments come from
 * TabFragmentAdapter, with tab titles set through TabLayoutMediator. onCreate calls init, which
 * binds click listeners, then builds the pager, then loads ads, in that order. A back press, from
 * the system or the back icon, runs the default back handling and then asks AdHelper to show an
 * interstitial.
 */
package com.sg.alvovik.activities

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdHelper
import app.battery.ui.CompletionListener
import battery.fragment.BatteryHistoryFragment
import battery.fragment.BatteryInfoFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sg.alvovik.R
import com.sg.alvovik.adapter.TabFragmentAdapter

class BatteryHistoryActivity : BaseActivity(), CompletionListener, View.OnClickListener {
    /**
     * Hands the activity itself out as the CompletionListener; its onComplete does nothing.
     */
    override fun getListener(): CompletionListener {
        return this
    }

    private lateinit var pagerAdapter: TabFragmentAdapter
    private lateinit var batteryInfoFragment: BatteryInfoFragment
    private lateinit var chargingHistoryFragment: BatteryHistoryFragment
    private fun setupAds() {
        AdHelper.showBanner(findViewById<RelativeLayout>(R.id.rlAds), this)
        AdHelper.loadInterstitial(this)
    }

    private fun bindClickListeners() {
        findViewById<AppCompatImageView?>(R.id.ivBack)?.setOnClickListener(this)
        findViewById<AppCompatTextView?>(R.id.tvBatteryInformation)?.setOnClickListener(this)
    }

    /**
     * The adapter is set before the mediator is attached, because TabLayoutMediator.attach needs
     * the ViewPager2 to already have an adapter. Fragments are added in tab order, battery info at
     * 0 and charging history at 1, matching configureTab and the fixed count of 2.
     */
    private fun setupViewPager() {
        batteryInfoFragment = BatteryInfoFragment()
        chargingHistoryFragment = BatteryHistoryFragment()
        pagerAdapter = TabFragmentAdapter(2, this)
        pagerAdapter.addFragment(batteryInfoFragment)
        pagerAdapter.addFragment(chargingHistoryFragment)
        findViewById<ViewPager2>(R.id.vpBatteryDataInformation).adapter = pagerAdapter
        TabLayoutMediator(findViewById(R.id.tabLayoutMainBatteryData),
            findViewById(R.id.vpBatteryDataInformation),
            { tab, position ->
                configureTab(tab, position)
            }).attach()
        findViewById<ViewPager2>(R.id.vpBatteryDataInformation).registerOnPageChangeCallback(
            PageChangeListener()
        )
    }

    /**
     * Positions other than 0 and 1 leave the tab without text.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> {
                tab.text = getString(R.string.battery_Info)
            }

            1 -> {
                tab.text = getString(R.string.charging_history)
            }
        }
    }


    override fun onComplete() {}
    override fun getLayoutId(): Int? {
        return R.layout.activity_battery_history
    }

    /**
     * The back icon also reaches this method, through onClick.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AdHelper.showInterstitial(this)

    }
    /**
     * Only the back icon is handled; any other view passed in, including the battery-information
     * text, does nothing here.
     */
    override fun onClick(v: View?) {
        if (v != null && (v.id == R.id.ivBack))
            onBackPressed()
    }

    class PageChangeListener : ViewPager2.OnPageChangeCallback()

    private fun init() {
        bindClickListeners()
        setupViewPager()
        setupAds()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
