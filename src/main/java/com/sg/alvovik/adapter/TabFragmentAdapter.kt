/*
 * Serves a fixed number of pre-built fragments to a ViewPager2 by position, in the order they were
 * added; the constructor count must not exceed the fragments added, or createFragment throws an
 * index error.
 */
package com.sg.alvovik.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sg.alvovik.activities.BatteryHistoryActivity

class TabFragmentAdapter(private val itemCount: Int, context: BatteryHistoryActivity) :
    FragmentStateAdapter(context) {
    private val fragments = ArrayList<Fragment>()
    override fun getItemCount(): Int = itemCount
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }
}
