/*
 * Backs four money-order tabs with a fragment list supplied by the caller. getCount is fixed at
 * four, so listMoney must hold at least four fragments or getItem throws when a later tab is
 * requested. getPageTitle names each position.
 */
package com.cylerio.company.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.cylerio.company.fragment.MoneyOrderListFragment

/**
 * 备注：款项单
 */
class MoneyOrderListPagerAdapter(fm: FragmentManager, private val listMoney: List<MoneyOrderListFragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return listMoney[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        val text: String
        // Positions outside 0..3 get an empty title.
        when (position) {
            0 -> text = "全部"
            1 -> text = ("待付款")
            2 -> text = ("已付款")
            3 -> text = ("已取消")
            else -> text = ""
        }
        return text as CharSequence
    }

    override fun getCount(): Int {
        return 4
    }
}
