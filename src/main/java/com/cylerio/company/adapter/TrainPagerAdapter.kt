/*
 * Provides three tab pages that all use TrainListFragment, built by newInstance with the page
 * position, so the tabs differ only by that index. Titles follow the same 0 to 2 order.
 */
package com.cylerio.company.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.cylerio.company.fragment.TrainListFragment

class TrainPagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager) {


    override fun getItem(position: Int): Fragment {
     return TrainListFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position) {
            0 -> "全部"
            1 -> "未学习"
            2 -> "已学习"
            else -> ""
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
