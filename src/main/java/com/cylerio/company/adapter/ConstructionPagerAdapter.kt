/*
 * Serves the two construction-status tabs. getCount fixes the page count at two, getPageTitle maps
 * positions 0 and 1 to their titles, and getItem returns the fragment at the same index of the
 * fragments list.
 */
package com.cylerio.company.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

import com.cylerio.company.fragment.BaseConstructionFragment

class ConstructionPagerAdapter protected constructor() : FragmentPagerAdapter(null) {

    /**
     * Must be assigned before the pager asks for a page, since reading a lateinit property before
     * assignment throws.
     */
    private lateinit var fragments: List<BaseConstructionFragment>

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        val text: String
        when (position) {
            0 -> text = ("施工中")
            1 -> text = ("竣工")
            else -> text = ""
        }
        return text as CharSequence
    }

    override fun getCount(): Int {
        return 2
    }
}
