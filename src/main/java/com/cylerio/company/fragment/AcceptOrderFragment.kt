/*
 * Hosts nine order-list pages in a ViewPager with a sliding tab strip, and marks the first four
 * tabs with a dot when new orders arrive. initView stores the requested start page from the "jump"
 * argument. initData builds the pages and adapter only on its first call, jumps to that stored
 * page, refreshes the visible child page and asks the count presenter for counts. selectTab and
 * filter events only move the pager once the pages exist; before that, selectTab stores the
 * position for initData to apply. EventBus events and the reload button call initData again, which
 * then skips the build and only refreshes.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import org.jetbrains.anko.bundleOf
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.OrderFilterActivity
import com.cylerio.company.activity.ShopInviteActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.adapter.OrderManagerPagerAdapter
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.FilterOrderEvent
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.company.model.bean.OrderCount
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.company.widget.SlidingTabLayout
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.fragment_order_child_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.OrderCountContract
import unnamed.OrderCountPresenter

class AcceptOrderFragment : CommonBaseFragment() {
    /**
     * Built lazily, so the presenter first exists when initData calls loadOrderCounts while
     * pendingRefresh is still true.
     */
    private val countPresenter by lazy {
        OrderCountPresenter(this@AcceptOrderFragment, object : OrderCountContract.View2 {
            override fun showError(countMsg: String) {
            }

            // Type codes 1, 9, 21 and 10 map to tabs 0 to 3, matching the codes of the first four
            // pages built in initData; other types are ignored. Example: type 9 with total 3 while
            // page 0 is shown sets flag 1 and shows a dot on tab 1, but with page 1 shown nothing
            // changes.
            override fun showOrderCounts(countInfo: List<OrderCount>) {
                // Mark tabs that have new orders, unless that tab is the one being shown
                countInfo.forEach {
                        // when stops at the first true branch, but each branch tests a different
                        // type, so one entry can mark at most one tab.
                        when {
                            it.type == 1 && it.total > 0 && mViewPager.currentItem != 0 -> {
                                tabNewOrderFlags[0] = true
                                mTabLayout.showDot(0)
                            }
                            it.type == 9 && it.total > 0 && mViewPager.currentItem != 1 -> {
                                tabNewOrderFlags[1] = true
                                mTabLayout.showDot(1)
                            }
                            it.type == 21 && it.total > 0 && mViewPager.currentItem != 2 -> {
                                tabNewOrderFlags[2] = true
                                mTabLayout.showDot(2)
                            }
                            it.type == 10 && it.total > 0 && mViewPager.currentItem != 3 -> {
                                tabNewOrderFlags[3] = true
                                mTabLayout.showDot(3)
                            }
                        }
                    }


                // Cleared only after a count response, so later initData calls stop reloading
                // counts.
                pendingRefresh = false
            }


        })
    }
    /**
     * While true, initData requests order counts on every call.
     */
    private var pendingRefresh = true
    /**
     * Page to show once the pager is built; filled from the "jump" argument or by selectTab, and
     * reset to 0 after use.
     */
    private var pendingPosition = 0
    /**
     * Turned off when the user closes the appeal tips, so tab changes and rebuilds keep them
     * hidden for this instance.
     */
    private var appealTipsEnabled = true
    private var fragments: List<BaseOrderManagerFragment> = ArrayList()
    /**
     * Covers only the first four tabs, so clearTabFlag checks the bounds before writing; the same
     * array is handed to OrderFilterActivity.
     */
    private var tabNewOrderFlags = booleanArrayOf(false, false, false, false)
    private var tabTitles: List<String> = ArrayList()

    /**
     * Reads the synthetic view on each access, so it only works while the fragment's view exists.
     */
    private val mViewPager: ViewPager
        get() = viewPager

    private val mTabLayout: SlidingTabLayout
        get() = tabLayout

    private var pagerAdapter: OrderManagerPagerAdapter? = null

    init {
        this.once = false
        this.autoRefresh = true
    }

    override fun getInflateId(): Int = R.layout.fragment_order_child_list

    override val loadingLayout: DataLoadingLayout get() = mDataLoadingLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView(view: View) {
        // Defaults to page 0 when there are no arguments or no "jump" key.
        pendingPosition = arguments?.getInt("jump") ?: 0

        mDataLoadingLayout.setOnReloadClickListener { initData() }
        // Selecting a tab removes its dot and new-order flag and reports the position, then sets
        // both tip banners from the current user.
        mTabLayout.setOnTabSelectListener(object : SlidingTabLayout.OnTabSelectListener {
            override fun onTabSelect(p0: Int) {
                mTabLayout.hideDot(p0)
                clearTabFlag(p0)
                ReportClient.saveCVPush("BaseOrderManagerFragment", "position$p0")
                // Positions 0 to 4 can show the appeal tips; later tabs always hide them.
                if (p0 in 0..4) {
                    // Comparing with false, not using negation, means a null user hides the tips.
                    if (App.instance.user?.isFreeShop == false && appealTipsEnabled) {
                        appealTipsLayout.visibility = View.VISIBLE
                    } else {
                        appealTipsLayout.visibility = View.GONE
                    }
                } else {
                    appealTipsLayout.visibility = View.GONE
                }
                vipTopTipsTvLayout.visibility =
                    if (App.instance.user?.isFreeShop == true) View.VISIBLE else View.GONE
            }
        })
        // Dismissal is remembered in appealTipsEnabled, so the tab listener and initData do not
        // show the tips again.
        appealTipsCloseLayout.setOnClickListener {
            appealTipsLayout.visibility = View.GONE
            appealTipsEnabled = false
        }
        appealTipsMoreTv.setOnClickListener {
            WebActivity.start(
                activity,
                "https://app.shop.example/article/index/id/2558.html?id=2558"
            )
        }
        tv_shop_invite.setOnClickListener {
            ShopInviteActivity.start(
                activity
            )
        }
    }

    /**
     * Before initData has built the pages, the position is only stored and applied by the next
     * build.
     */
    fun selectTab(position: Int) {
        if (fragments.isEmpty() || pagerAdapter == null) {
            pendingPosition = position
            return
        }
        mViewPager.currentItem = position
    }

    override fun initData() {
        // A null user or a non-free shop takes the else branch; both branches build the same nine
        // pages and titles, and only the else branch also sets the appeal tips.
        when (App.instance.user?.isFreeShop) {
            true -> {
                // The empty check makes the build happen once; later calls fall through to the
                // child refresh and count load below.
                if (fragments.isEmpty()) {
                    fragments = listOf(
                        BaseOrderManagerFragment.newInstance(1),
                        BaseOrderManagerFragment.newInstance(9),
                        BaseOrderManagerFragment.newInstance(21),
                        BaseOrderManagerFragment.newInstance(10),
                        BaseOrderManagerFragment.newInstance(12),
                        BaseOrderManagerFragment.newInstance(13),
                        BaseOrderManagerFragment.newInstance(11),
                        BaseOrderManagerFragment.newInstance(5),
                        BaseOrderManagerFragment.newInstance(0)
                    )
                    tabTitles = listOf(
                        "待联系",
                        "待量房",
                        "待报价",
                        "待签约",
                        "待付款",
                        "已成交",
                        "已申诉",
                        "已取消",
                        "全部订单"
                    )
                    pagerAdapter =
                        OrderManagerPagerAdapter(
                            childFragmentManager,
                            fragments,
                            tabTitles
                        )
                    mViewPager.adapter = pagerAdapter
                    // With the limit equal to the nine titles, every page stays in memory once
                    // created.
                    mViewPager.offscreenPageLimit = tabTitles.size
                    mTabLayout.setViewPager(mViewPager)
                    // Applies the position requested earlier, then resets it so a later build does
                    // not jump there again.
                    mViewPager.currentItem = pendingPosition
                    pendingPosition = 0
                    filterOrder.setOnClickListener {
                        // mViewPager.currentItem is read when the button is clicked, so the filter
                        // screen gets the page shown at that moment.
                        OrderFilterActivity.start(
                            activity,
                            85,
                            tabTitles,
                            tabNewOrderFlags,
                            mViewPager.currentItem, 1
                        )
                    }
                    vipTopTipsTvLayout.visibility =
                        if (App.instance.user?.isFreeShop == true) View.VISIBLE else View.GONE
                }
            }
            else -> {
                if(fragments.isEmpty()) {
                    fragments = listOf(
                        BaseOrderManagerFragment.newInstance(1),
                        BaseOrderManagerFragment.newInstance(9),
                        BaseOrderManagerFragment.newInstance(21),
                        BaseOrderManagerFragment.newInstance(10),
                        BaseOrderManagerFragment.newInstance(12),
                        BaseOrderManagerFragment.newInstance(13),
                        BaseOrderManagerFragment.newInstance(11),
                        BaseOrderManagerFragment.newInstance(5),
                        BaseOrderManagerFragment.newInstance(0)
                    )
                    tabTitles = listOf(
                        "待联系",
                        "待量房",
                        "待报价",
                        "待签约",
                        "待付款",
                        "已成交",
                        "已申诉",
                        "已取消",
                        "全部订单"
                    )
                    pagerAdapter =
                        OrderManagerPagerAdapter(
                            childFragmentManager,
                            fragments,
                            tabTitles
                        )
                    mViewPager.adapter = pagerAdapter
                    mViewPager.offscreenPageLimit = tabTitles.size
                    mTabLayout.setViewPager(mViewPager)
                    mViewPager.currentItem = pendingPosition
                    pendingPosition = 0
                    filterOrder.setOnClickListener {
                        OrderFilterActivity.start(
                            activity,
                            85, tabTitles, tabNewOrderFlags, mViewPager.currentItem, 1
                        )
                    }
                    when {
                        // Here only positions 0 to 3 can show the appeal tips, while the tab
                        // listener allows 0 to 4.
                        mViewPager.currentItem in 0..3 -> {
                            if (App.instance.user?.isFreeShop == false && appealTipsEnabled) {
                                appealTipsLayout.visibility = View.VISIBLE
                            } else {
                                appealTipsLayout.visibility = View.GONE
                            }
                        }
                        else -> {
                            appealTipsLayout.visibility = View.GONE
                        }
                    }
                    vipTopTipsTvLayout.visibility =
                        if (App.instance.user?.isFreeShop == true) View.VISIBLE else View.GONE
                }
            }
        }

        // The adapter is non-null by this point because the build above runs whenever fragments is
        // empty. The visible child reloads only when its isPrepared is true.
        val commonBaseFragment = pagerAdapter?.fragments!![mViewPager.currentItem] as CommonBaseFragment
        if (commonBaseFragment.isPrepared) {
            commonBaseFragment.initData()
        }

        if (pendingRefresh) {
            countPresenter.loadOrderCounts()
        }
    }

    /**
     * Example: position 6 is outside the four flags, so nothing is written.
     */
    private fun clearTabFlag(position: Int) {
        if (position < tabNewOrderFlags.size) {
            tabNewOrderFlags[position] = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only status changes of type 1 rebuild or refresh; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(orderStatusChangeEvent: OrderStatusChangeEvent) {
        if (orderStatusChangeEvent.type == 1) {
            initData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FinishOrderDetail) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOrderFilter(filterOrderEvent: FilterOrderEvent) {
        // Ignored until the pages exist; otherwise it clears the tab's dot and flag and moves to
        // that page.
        if (filterOrderEvent.type == 1 && fragments.isNotEmpty() && pagerAdapter != null) {
            mTabLayout.hideDot(filterOrderEvent.position)
            clearTabFlag(filterOrderEvent.position)
            mViewPager.currentItem = filterOrderEvent.position
        }
    }
    /**
     * Without a thread mode, EventBus calls this on the thread that posted the event, unlike the
     * MAIN handlers above.
     */
    @Subscribe
    fun onEventAdsCancel(adsCloseEvent: AdsCloseEvent) {
        initData()
    }

    companion object {
        /**
         * Stores the start page under "jump", the key initView reads into pendingPosition.
         */
        @JvmStatic
        fun newInstance(position: Int) =
            AcceptOrderFragment().apply {
                arguments = bundleOf("jump" to position)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
