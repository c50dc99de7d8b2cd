/*
 * Supplies the two fee pages for AdvertFeeActivity's pager. Position 0 is AdvertFeeUsableFragment,
 * titled "可用", and every other position gives AdvertFeeEndFragment, titled "已用完". getCount fixes
 * the page count at two, so only positions 0 and 1 are requested.
 */
package com.cylerio.company.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.cylerio.company.fragment.wallet.AdvertFeeEndFragment
import com.cylerio.company.fragment.wallet.AdvertFeeUsableFragment

class AdvertFeePagerAdapter(fragmentManager: FragmentManager?) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            AdvertFeeUsableFragment()
        } else AdvertFeeEndFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? =
            if (position == 0) "可用" else "已用完"


    override fun getCount() = 2
}
