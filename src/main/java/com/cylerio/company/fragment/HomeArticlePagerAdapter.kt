/*
 * Supplies four fixed tabs, each with its own title and a list page for one article type.
 * getArticleType must return the same type that getItem passes to HomeArticleFragment.newInstance
 * at each position. A position outside 0 to 3 gives a blank Fragment, an empty title and type 0.
 */
package com.cylerio.company.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomeArticlePagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return HomeArticleFragment.newInstance(3)
            1 -> return HomeArticleFragment.newInstance(2)
            2 -> return HomeArticleFragment.newInstance(5)
            3 -> return HomeArticleFragment.newInstance(6)
        }
        return Fragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "商家案例"
            1 -> return "商家说"
            2 -> return "新伙伴入驻"
            3 -> return "业主访谈"
        }
        return ""
    }

    fun getArticleType(position: Int): Int {
        when (position) {
            0 -> return 3
            1 -> return 2
            2 -> return 5
            3 -> return 6
        }
        return 0
    }

    override fun getCount(): Int {
        return 4
    }
}
