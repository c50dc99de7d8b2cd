package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.view.View
import com.bigkoo.convenientbanner.ConvenientBanner
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.adapter.HomeBannerAdapter
import com.cylerio.company.adapter.HomeShopBrandAdapter
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.adapter.HomeShopHonorAdapter
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.HomeArticleRefreshEvent
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.ProductBuyShop
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_home_new2.*
import org.greenrobot.eventbus.EventBus
import unnamed.HomeContract
import unnamed.HomePresenter
import unnamed.ShopConfig

class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {

    private var presenter: HomePresenter? = null

    private var articlePagerAdapter: HomeArticlePagerAdapter? = null

    private var refreshPending = false

    private var expandPending = false

    private var monthOrderDesc: MonthOrderDescData? = null

    private var homeDetail: HomeDetail? = null

    private var hasLoaded = false

    private var leftOrderState = 0

    private var pendingCount = 0

    private var adsAutoShown: Boolean? = null

    private var adsShown = false

    private var hasLoadedAds = false

    private var hasLoadedActivityAds = false

    private var activityData: ActivityData? = null

    private var hasLoadedNews = false

    private var hasLoadedShops = false

    private var alertDialog: CommonAlertDialog? = null

    private var buyShops: List<ProductBuyShop>? = null

    private var brandVideoAdapter = HomeShopBrandVideoAdapter(arrayListOf())
    private var brandVideoAdapter2 = HomeShopBrandVideoAdapter(arrayListOf())

    private var shopHonorAdapter = HomeShopHonorAdapter(arrayListOf())

    private var shopBrandAdapter = HomeShopBrandAdapter(arrayListOf())
    private var cityName = ""

    private var banner: ConvenientBanner<AdsItem>? = null

    private var noticeItems = mutableListOf<HomeNoticeItem>()

    private var firstLoad = true

    private val randomWords = listOf("刚刚", "10分钟前", "15分钟前", "30分钟前", "1小时前")

    private val mBannerAdapter by lazy {
        HomeBannerAdapter()
    }

    private val handler = WeakHandler(this)

    init {
        setOnce(false)
        setAutoRefresh(true)
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive after it is gone; a
     * message that arrives once the fragment has been collected is dropped.
     */
    class WeakHandler(fragment: HomeFragmentNew2) : Handler() {

        private val fragmentRef = WeakReference<HomeFragmentNew2>(fragment)

        override fun handleMessage(message: Message?) {
            var fragment = fragmentRef.get()
            // `what` 0 hides the last quota and 1 rotates the shop quota; a null message maps to
            // -1 and is ignored, as is any other code.
            if (message?.what ?: -1 == 0 && fragment != null) {
                fragment.hideLastQuota()
            } else if (message?.what ?: -1 == 1 && fragment != null) {
                fragment.rotateShopQuota()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here so that events posted before the view is built still reach this
        // instance.
        EventBus.getDefault().register(this)
    }

    private fun showRegisterStepLayout() {
        this.join_layout.visibility = View.GONE
        this.registerStepLayout.visibility = View.VISIBLE
        this.freeJoinLayout.visibility = View.GONE
        this.brandLayout.visibility = View.GONE
        this.shopDiagnoseReport.visibility = View.GONE
        this.homeMoreTypeLayout.visibility = View.GONE
        this.adLine.visibility = View.GONE
        this.moneyDataLayout.visibility = View.GONE
        this.slideLayout.visibility = View.GONE

        // These three views use safe calls, unlike the rest, so a missing view is skipped rather
        // than throwing.
        this.acceptOrderInfo?.visibility = View.GONE
        this.monthOrderDispatchDuration?.visibility = View.GONE
        this.monthOrderDescLayout?.visibility = View.GONE
    }

    override fun initData() {

        updateEnvironmentLabel()

        presenter?.loadNotices()
        presenter?.loadRecommends()

        if (App.instance().isLogin) {
            (ll_bar_layout.layoutParams as? AppBarLayout.LayoutParams)?.let {
                it.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                ll_bar_layout.layoutParams = it
            }

            tab_layout.visibility = View.VISIBLE
            v_tab_line.visibility = View.VISIBLE
            viewpager.visibility = View.VISIBLE
            // Articles reload only on the first logged-in pass (brand list still empty, which
            // `showJoinLayout` guarantees after a logout) or when an expand was requested. The
            // flag is cleared first so one request triggers one reload.
            if (shopBrandAdapter?.data.isNullOrEmpty() || expandPending) {
                expandPending = false
                al_layout.setExpanded(true)
                refreshArticles()
            }

            ShopConfig.fetchActivityData { activity ->
                activity?.let { showActivityAds(it) }
            }

            // Only the first load hides the join layout here; later passes leave its visibility as
            // it stands.
            if (firstLoad) {

                join_layout.visibility = View.GONE

            }

        } else {
            // A logged-out user still honours a pending expand, but articles are never loaded on
            // this path.
            if (expandPending) {
                expandPending = false
                al_layout.setExpanded(true)
            }
            showJoinLayout()
        }
        val behavior = (al_layout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
        // Lets the user drag the app bar in every state, including when the content below cannot
        // scroll.
        behavior?.setDragCallback(object: AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
    }


    private fun refreshArticles() {
        // Resets both flags before loading, so ads can be shown again for this refresh and a
        // deferred refresh is considered done.
        adsShown = false
        refreshPending = false
        // Nothing loads and no event is posted while there is no presenter.
        presenter?.let {
            it.loadAds()
            it.loadNews()

            // Tells the article pages which type to reload, taken from the selected tab; type 0 is
            // used when there is no pager adapter yet.
            EventBus.getDefault().post(
                HomeArticleRefreshEvent(
                    articlePagerAdapter?.getArticleType(tab_layout.currentTab) ?: 0
                )
            )
        }
    }

    fun refreshData() {
        presenter?.loadRecommends()
    }

    private fun showJoinLayout() {
        join_layout.visibility = View.VISIBLE
        freeJoinLayout.visibility = View.VISIBLE
        brandLayout.visibility = View.VISIBLE
        shopDiagnoseReport.visibility = View.GONE
        homeMoreTypeLayout.visibility = View.GONE
        adLine.visibility = View.GONE
        moneyDataLayout.visibility = View.GONE
        slideLayout.visibility = View.GONE
        registerStepLayout.visibility = View.VISIBLE
        registerStepTwoHint.visibility = View.INVISIBLE
        registerStepThirdHint.visibility = View.INVISIBLE
        noDepositNotice.visibility = View.GONE

        tvMessageCount.visibility = View.GONE
        // An argument of -1 marks that no registration step is current.
        updateStep(-1)
        stopOrderTv.visibility = View.GONE
        vipTopTipsTvLayout.visibility = View.GONE
        updateTopTipsTv.visibility = View.GONE
        realTimeOrderLayout.visibility = View.GONE
        hotTutorialLayout.visibility = View.GONE
        acceptOrderInfo.visibility = View.GONE
        monthOrderDispatchDuration.visibility = View.GONE
        monthOrderDescLayout.visibility = View.GONE
        bannerAdsLayout.visibility = View.GONE
        acceptTutorialLayout.visibility = View.GONE
        shopBrandVideoLayout.visibility = View.GONE
        shopHonorLayout.visibility = View.GONE
        shopBrandLayout.visibility = View.GONE
        // Emptying the brand list makes the next logged-in `initData` treat the page as unloaded
        // and refresh the articles.
        shopBrandAdapter.setNewData(ArrayList())
        (ll_bar_layout.layoutParams as? AppBarLayout.LayoutParams)?.let {
            // The logged-out header collapses on exit only and does not re-enter, unlike the
            // logged-in flags.
            it.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            ll_bar_layout.layoutParams = it
        }
        tab_layout.visibility = View.GONE
        v_tab_line.visibility = View.GONE
        viewpager.visibility = View.GONE
    }

    companion object Factory {
        /**
         * @return [HomeFragmentNew2]
         */
        fun newInstance(): HomeFragmentNew2 {
            val fragment = HomeFragmentNew2()
            // An empty arguments bundle is attached so that `arguments` is never null for this
            // fragment.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

}
