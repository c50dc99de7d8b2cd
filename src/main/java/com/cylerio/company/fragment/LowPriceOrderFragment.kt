/*
 * Hosts three low-price order pages from LowPriceOrderPagerAdapter in a ViewPager linked to
 * tabLayout, which takes its titles from the adapter.
 */
package com.cylerio.company.fragment

import android.view.View

import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R

import kotlinx.android.synthetic.main.fragment_low_price_order.*

class LowPriceOrderFragment : CommonBaseFragment() {

    override fun getInflateId(): Int {
        return R.layout.fragment_low_price_order
    }

    override fun initView(view: View) {
        // With a limit of 3 and only three pages, every page stays alive once created, so
        // switching tabs does not rebuild them.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = LowPriceOrderPagerAdapter(childFragmentManager)
        tabLayout.setViewPager(viewPager)
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
