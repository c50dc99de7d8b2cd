/*
 * Supplies the three low-price order pages, each a ChildLowPriceOrderFragment created for a
 * 1-based page number, and their tab titles.
 */
package com.cylerio.company.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class LowPriceOrderPagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        // Positions 0 to 2 become page numbers 1 to 3.
        return ChildLowPriceOrderFragment.Factory.newInstance(position + 1)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Any position past 1 gets the third title.
        return when (position) {
            0 -> "已出价"
            1 -> "已购买"
            else -> "已失效"
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
