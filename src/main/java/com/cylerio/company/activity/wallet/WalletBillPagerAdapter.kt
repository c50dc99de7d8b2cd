/*
 * Feeds the bill activity's view pager with one UserWalletBillFragment per bill type, in list
 * order, and uses each type's text as its tab title. Page positions index directly into the given
 * list.
 */
package com.cylerio.company.activity.wallet

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.cylerio.company.fragment.wallet.UserWalletBillFragment
import com.cylerio.company.model.bean.WalletBillType

class WalletBillPagerAdapter(manager: FragmentManager?,
                             typeList: List<WalletBillType>) :
        FragmentPagerAdapter(manager) {

    private val billTypes: List<WalletBillType> = typeList

    override fun getItem(position: Int): Fragment =
            UserWalletBillFragment.newInstance(billTypes[position])

    override fun getCount(): Int = billTypes.size

    override fun getPageTitle(position: Int): CharSequence? =
            billTypes[position].text
}
