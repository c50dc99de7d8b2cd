/*
 * Pager adapter that hands out a fixed list of fragments by position and gives each of up to six
 * positions a fixed tab title.
 */
package com.cylerio.company.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ShopQualificationAdapter(fm: FragmentManager,
                               private val list: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size

    /**
     * Titles depend on position alone, so they only match the pages if the list is passed in this
     * same order; any position past 5 gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> "基本信息"
        1 -> "注册信息"
        2 -> "门店信息"
        3 -> "资质信息"
        4 -> "法人信息"
        5 -> "管理员信息"
        else -> ""
    }

}
