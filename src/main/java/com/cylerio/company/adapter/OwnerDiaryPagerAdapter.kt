/*
 * Supplies a two-page pager where position 0 builds a new WaitDiaryListFragment and position 1 a
 * new OwnerDiaryListFragment on each getItem call. Page titles put the counts from the
 * DiaryDescribeResult given at construction in parentheses.
 */
package com.cylerio.company.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.cylerio.company.fragment.OwnerDiaryListFragment
import com.cylerio.company.fragment.WaitDiaryListFragment
import com.cylerio.company.model.bean.DiaryDescribeResult

class OwnerDiaryPagerAdapter(fm: FragmentManager, private var result: DiaryDescribeResult) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return WaitDiaryListFragment()
            1 -> return OwnerDiaryListFragment()
        }
        // Any other position gets a blank Fragment, though getCount keeps positions to 0 and 1.
        return Fragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        when (position) {
            0 -> return "待写日记(" + (result.no_diary_count ?: "") + ")"
            1 -> return "已写日记(" + (result.already_diary_count ?: "0") + ")"
        }
        return ""
    }

    override fun getCount(): Int {
        return 2
    }
}
