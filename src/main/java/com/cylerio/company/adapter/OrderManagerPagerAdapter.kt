package com.cylerio.company.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

import com.cylerio.baselib.fragment.CommonBaseFragment

/**
 * Pages come from fragments and titles from titleList by index; titleList may be shorter, and missing
 * titles are shown as empty.
 */
class OrderManagerPagerAdapter(fm: FragmentManager, val fragments: List<CommonBaseFragment>, private val titleList: List<String>) : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    fun getFragment(position: Int): CommonBaseFragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (titleList.size > position) titleList[position] else ""
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so replacing
     * fragments in the list takes effect.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
