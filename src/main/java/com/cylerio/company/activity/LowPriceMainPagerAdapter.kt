/*
 * Pager adapter with two fixed pages: a grab fragment first, then an order fragment.
 */
package com.cylerio.company.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.cylerio.company.fragment.LowPriceGrabFragment
import com.cylerio.company.fragment.LowPriceOrderFragment

internal class LowPriceMainPagerAdapter : FragmentPagerAdapter {
    constructor(manager: FragmentManager?) : super(manager)

    /**
     * A new fragment is built on each call, but FragmentPagerAdapter only calls this when no
     * fragment is already attached for that page.
     */
    override fun getItem(i: Int): Fragment {
        val fragment: Fragment
        // Index 0 gives the grab page, and any other index gives the order page, so index 1 is the
        // only other index getCount allows.
        when (i) {
            0 -> fragment = LowPriceGrabFragment()
            else -> fragment = LowPriceOrderFragment()
        }

        return fragment
    }

    override fun getCount(): Int = 2

}
