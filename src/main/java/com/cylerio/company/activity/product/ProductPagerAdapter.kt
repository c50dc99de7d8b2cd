/*
 * Supplies the two pages of the product detail pager. Position 0 is the product fragment titled
 * 产品, and every other position is the comment fragment titled 评价.
 */
package com.cylerio.company.activity.product

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.cylerio.company.fragment.ProductCommentFragment
import com.cylerio.company.fragment.product.ProductFragment

class ProductPagerAdapter(private val productType: Int, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            ProductFragment.newInstance()
        } else {
            ProductCommentFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) {
            "产品"
        } else {
            "评价"
        }
    }

    /**
     * The fixed count of 2 matches the two branches in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 2
    }

}
