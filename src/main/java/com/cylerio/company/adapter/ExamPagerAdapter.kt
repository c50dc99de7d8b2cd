/*
 * Supplies four exam-list tabs. getItem builds a fresh ExamListFragment through its Factory with
 * the tab position, so each fragment knows which list it shows. getPageTitle gives the matching
 * title, and getCount fixes the total at four.
 */
package com.cylerio.company.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.cylerio.company.fragment.ExamListFragment

/**
 * 备注：考试
 */
class ExamPagerAdapter(fragmentManager: FragmentManager?) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return ExamListFragment.Factory.newInstance(position) as Fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val text: String
        // Any position outside 0..3 gets an empty title.
        when (position) {
            0 -> text = ("全部")
            1 -> text = ("待考试")
            2 -> text = ("已通过")
            3 -> text = ("未通过")
            else -> text = ""
        }
        return text as CharSequence
    }

    override fun getCount(): Int {
        return 4
    }

}
