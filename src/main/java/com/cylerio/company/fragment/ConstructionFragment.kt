/*
 * Shows a paged list of orders, one page per construction stage plus a finished page and an
 * all-orders page, under a tab strip that can mark tabs with dots. initData builds the pages and
 * pager once, moves to a requested starting tab, refreshes the current page and asks the count
 * presenter for order totals. The presenter's reply puts dots on the first four tabs. EventBus
 * messages on the main thread trigger a reload or a tab switch, and selecting a tab clears its dot
 * and flag.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.OrderFilterActivity
import com.cylerio.company.activity.ShopInviteActivity
import com.cylerio.company.adapter.OrderManagerPagerAdapter
import com.cylerio.company.model.bean.FilterOrderEvent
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
import org.jetbrains.anko.bundleOf

class ConstructionFragment : CommonBaseFragment() {

    /**
     * Set only when initData builds the pager; jumpToTab and the filter event treat null as
     * meaning the pager is not ready yet.
     */
    private var pagerAdapter: OrderManagerPagerAdapter? = null

    private var fragments: List<BaseConstructionManagerFragment> = ArrayList()

    private var tabTitles: List<String> = ArrayList()

    /**
     * Tab to open when the pager is built, filled from the "jump" argument or by jumpToTab before
     * then, and reset to 0 once applied.
     */
    private var jumpIndex = 0

    /**
     * Dot flags exist for the first four tabs only and are passed to the filter screen; later tabs
     * have no entry.
     */
    private var tabHighlights = booleanArrayOf(false, false, false, false)

    private val countPresenter: OrderCountPresenter by lazy {
        OrderCountPresenter(this, object : OrderCountContract.View2 {
            override fun showOrderCounts(countInfo: List<OrderCount>) {
                for (orderCount in countInfo) {
                    // Each count type maps to one tab: 1 to tab 0, 8 to tab 1, 9 to tab 2 and 10
                    // to tab 3. For example, type 8 with total 3 while page 0 is shown flags and
                    // dots tab 1; if tab 1 is already current, nothing is marked.
                    if (orderCount.type == 1 && orderCount.total > 0 && viewPager.currentItem != 0) {
                        tabHighlights[0] = true
                        tabLayout.showDot(0)
                    }
                    if (orderCount.type == 8 && orderCount.total > 0 && viewPager.currentItem != 1) {
                        tabHighlights[1] = true
                        tabLayout.showDot(1)
                    }
                    if (orderCount.type == 9 && orderCount.total > 0 && viewPager.currentItem != 2) {
                        tabHighlights[2] = true
                        tabLayout.showDot(2)
                    }
                    if (orderCount.type == 10 && orderCount.total > 0 && viewPager.currentItem != 3) {
                        tabHighlights[3] = true
                        tabLayout.showDot(3)
                    }
                }
                // Cleared only on success; showError leaves it true, so the next initData asks for
                // counts again.
                refreshPending = false
            }

            override fun showError(countMsg: String) {
            }
        })
    }

    /**
     * Stays true until the first count result arrives, so counts are requested on every initData
     * before that and never after.
     */
    private var refreshPending = true

    init {
        once = false
        autoRefresh = true
    }

    override fun getInflateId(): Int = R.layout.fragment_order_child_list

    override val loadingLayout: DataLoadingLayout get() = mDataLoadingLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView(view: View) {
        // Missing arguments fall back to the first tab.
        jumpIndex = arguments?.getInt("jump") ?: 0
        loadingLayout.setOnReloadClickListener {
            initData()
        }
        tabLayout.setOnTabSelectListener(object : SlidingTabLayout.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Selecting a tab clears its dot and flag, so only unvisited tabs stay marked.
                tabLayout.hideDot(position)
                clearTabHighlight(position)
                ReportClient.saveCVPush("BaseOrderManagerFragment", "position$position")

                // Recomputed on each selection; a null user hides the bar.
                vipTopTipsTvLayout.visibility = if (App.instance.user?.isFreeShop == true) View.VISIBLE else View.GONE
            }
        })

        tv_shop_invite.setOnClickListener {
            ShopInviteActivity.start(activity)
        }
    }

    override fun initData() {
        // The pages are built only once and the pager is wired once per view; later calls, such
        // as reload or a status-change event, skip straight to refreshing the current page.
        if (viewPager.adapter == null) {
            // Seven pages in the same order as tabTitles; the adapter pairs each page with its
            // title by index.
            if (fragments.isEmpty()) fragments = listOf(BaseConstructionManagerFragment.newInstance(14),
                    BaseConstructionManagerFragment.newInstance(15),
                    BaseConstructionManagerFragment.newInstance(16),
                    BaseConstructionManagerFragment.newInstance(17),
                    BaseConstructionManagerFragment.newInstance(18),
                    BaseConstructionManagerFragment.newInstance(19),
                    BaseConstructionManagerFragment.newInstance(0)
            )
            tabTitles = listOf("开工准备阶段", "水电阶段", "泥木阶段", "油漆阶段", "竣工阶段", "已完工", "全部订单")
            pagerAdapter = OrderManagerPagerAdapter(childFragmentManager, fragments, tabTitles)
            viewPager.adapter = pagerAdapter
            // Keeps all seven pages alive, so switching tabs does not recreate them.
            viewPager.offscreenPageLimit = tabTitles.size
            tabLayout.setViewPager(viewPager)
            // Applies a tab requested before the pager existed.
            viewPager.currentItem = jumpIndex
            jumpIndex = 0
            filterOrder.setOnClickListener {
                OrderFilterActivity.start(activity, 85, tabTitles, tabHighlights, viewPager.currentItem, 2)
            }
            vipTopTipsTvLayout.visibility = if (App.instance.user?.isFreeShop == true) View.VISIBLE else View.GONE
        }
        val fragments = pagerAdapter?.fragments!!
        (fragments[viewPager.currentItem] as CommonBaseFragment).apply {
            if (isPrepared) initData()
        }

        if (refreshPending) {
            countPresenter.loadOrderCounts()
        }
    }

    private fun clearTabHighlight(position: Int) {
        // Positions 4 to 6 fall outside the array and are ignored.
        if (position < tabHighlights.size) tabHighlights[position] = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun jumpToTab(index: Int) {
        // Before initData builds the pager, the index is stored and applied when the pager is
        // built.
        if (fragments.isNotEmpty() && pagerAdapter != null) {
            viewPager.currentItem = index
        } else jumpIndex = index
    }


    /**
     * 订单状态发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: OrderStatusChangeEvent) {
        // Only type 2 events are handled, and only while the view exists, because the fragment
        // stays registered after its view is destroyed until onDestroy.
        if (event.type == 2 && view != null) {
            initData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOrderFilter(event: FilterOrderEvent) {
        // Uses the same view and pager checks; the event's tab loses its dot as though it had been
        // selected.
        if (event.type == 2 && fragments.isNotEmpty() && pagerAdapter != null && view != null) {
            tabLayout.hideDot(event.position)
            clearTabHighlight(event.position)
            viewPager.currentItem = event.position
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(jump: Int): ConstructionFragment {
            return ConstructionFragment().apply {
                arguments = bundleOf("jump" to jump)
            }
        }
    }

}
