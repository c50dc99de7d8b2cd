/*
 * Hosts a pager of three order funds-flow list pages, with a sliding tab strip whose tabs show
 * account amounts for the order. initView reads the order id from the arguments and attaches the
 * pager. initData then asks the presenter to load the funds account. The presenter answers through
 * showFundsAccount, which builds the tabs, or through showError. The tabs are bound to the pager
 * only after that data arrives, so each tab is drawn with its amount already known.
 */
package com.cylerio.company.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.model.bean.FundsAccount
import com.cylerio.company.widget.SlidingTabLayout
import kotlinx.android.synthetic.main.fragment_fundsflow_list.*
import unnamed.FundsAccountContract
import unnamed.FundsAccountPresenter
import org.jetbrains.anko.bundleOf

/**
 * 订单资金流水列表
 */
class FundsFlowListFragment : CommonBaseFragment(), FundsAccountContract.View2 {


    /**
     * Set from the "orderId" argument in initView; it stays empty if the argument is missing.
     */
    private var orderId = ""

    /**
     * Lazy, so the pages are built on first use in initView after orderId is read; reading it
     * earlier would give every page an empty order id.
     */
    private val pagerAdapter by lazy {
        FundsFlowPagerAdapter(childFragmentManager, mutableListOf(
                BaseFundsFlowFragment.newInstance(orderId, 51),
                BaseFundsFlowFragment.newInstance(orderId, 52),
                BaseFundsFlowFragment.newInstance(orderId, 54)
        ), mutableListOf("业主", "佣金", "其他"))
    }

    private val mPresenter by lazy { FundsAccountPresenter(this, this) }

    override fun showFundsAccount(data: FundsAccount) {
        loadingLayout.showDataLoadSuccess()

        // Each tab is inflated from the custom layout and filled by TabViewBinder with this
        // response's amounts, so the tab strip is built from the data that just arrived.
        tabLayout.setCustomTabView(R.layout.layout_tab_laundry_list, TabViewBinder(data))
        tabLayout.setViewPager(viewPager)
    }


    override val loadingLayout: DataLoadingLayout get() {
        return mDataLoadingLayout
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        // Uses whatever orderId holds at this moment; the answer comes back through
        // showFundsAccount or showError.
        mPresenter.loadFundsAccount(orderId)
    }

    override fun initView(view: View) {
        orderId = arguments?.getString("orderId") ?: ""
        viewPager.adapter = pagerAdapter
        // Matches the page count, so none of the three pages is destroyed while the user swipes
        // between them.
        viewPager.offscreenPageLimit = pagerAdapter.count
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_fundsflow_list
    }


    inner class FundsFlowPagerAdapter(fm: FragmentManager,
                                      private val fragments: List<CommonBaseFragment>,
                                      private val titles: List<String>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return getFragment(position)
        }

        fun getFragment(position: Int): CommonBaseFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Returns an empty title for any position past the end of the title list.
            return if (titles.size > position) titles[position] else ""
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reports every page as changed when the data set changes, so the pager rebuilds each
            // page instead of reusing it.
            return POSITION_NONE
        }
    }

    private class TabViewBinder(private val account: FundsAccount) : SlidingTabLayout.OnBindTabViewListener {
        /**
         * Positions 0, 1 and 2 match the three pager pages in order, and each gets an icon and an
         * amount formatted with formatF2Y; any other position or a null view is left untouched.
         */
        override fun bindTabView(position: Int, view: View?) {
            view?.also { view ->
                when (position) {
                    0 -> {
                        view.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_fu)
                        view.findViewById<TextView>(R.id.amountTv).text = formatF2Y(account.userRealPayAmount)
                    }
                    1 -> {
                        view.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_shou)
                        view.findViewById<TextView>(R.id.amountTv).text = formatF2Y(account.foremanRealIncomeAmount)
                    }
                    2 -> {
                        view.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_zhi)
                        view.findViewById<TextView>(R.id.amountTv).text = formatF2Y(account.otherAmount)
                    }
                }
            }
        }

    }

    companion object Factory {

        fun newInstance(orderId: String): FundsFlowListFragment {
            val fragment = FundsFlowListFragment()
            // initView reads the id back from this bundle, so the key must stay "orderId".
            fragment.arguments = bundleOf("orderId" to orderId)
            return fragment
        }
    }

}
