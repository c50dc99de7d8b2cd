/*
 * Drives a shop's home screen as the view side of HomeContract.View2: initData asks HomePresenter
 * for notices and the home detail, and each presenter result comes back through a show* or *Error
 * callback that updates the layout. Logged-out users get the join layout. For logged-in users,
 * showHomeDetail picks a layout from the numeric shop status (register steps, shop status, pay
 * step or money data), and renderDetail then fills in balances, rankings and popups. The latest
 * HomeDetail and month data stay in fields so click handlers wired once in initView can read them
 * later, and boolean flags keep several popups to one showing per fragment instance. A WeakHandler
 * runs the timed quota texts, and EventBus events (registered in onCreate, dropped in onDestroy)
 * trigger reloads and dialog dismissals.
 */
package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.BuildConfig
import com.cylerio.company.MainActivity
import com.cylerio.company.R
import com.cylerio.company.activity.AcceptOrderTimeRankActivity
import com.cylerio.company.activity.AdsFeeActivity
import com.cylerio.company.activity.AdvertFeeActivity
import com.cylerio.company.activity.ArticleListActivity
import com.cylerio.company.activity.CompanyDetailActivityV2
import com.cylerio.company.activity.H5AdsActivity
import com.cylerio.company.activity.HomeTopVipTipsActivity
import com.cylerio.company.activity.ImageBrowse
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.OrderGrabActivityV2
import com.cylerio.company.activity.OrderGrabMissActivity
import com.cylerio.company.activity.OrderNotifyActivity
import com.cylerio.company.activity.OrderStaffSetActivity
import com.cylerio.company.activity.RegisterShopActivity
import com.cylerio.company.activity.ShopInviteActivity
import com.cylerio.company.activity.ShopMeasureActiveActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.exam.ExamListActivity
import com.cylerio.company.activity.exam.TrainListActivity
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.adapter.HomeBannerAdapter
import com.cylerio.company.adapter.HomeShopBrandAdapter
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.adapter.HomeShopHonorAdapter
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.EventLoginOut
import com.cylerio.company.model.bean.HomeAdsResult
import com.cylerio.company.model.bean.HomeArticleRefreshEvent
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNews
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.model.bean.MessageCount
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.OrderNotifyEmail
import com.cylerio.company.model.bean.OrderStaffSetEvent
import com.cylerio.company.model.bean.ProductBuyShop
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.company.model.bean.User
import com.cylerio.company.widget.MarqueTextView
import com.cylerio.company.widget.RoundImageView
import com.cylerio.company.widget.SlidingTabLayout
import com.cylerio.networklib.push.ReportClient
import com.gyf.barlibrary.ImmersionBar
import com.yqritc.recyclerview.flexibledivider.VerticalDividerItemDecoration as ListDividerDecoration
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Random
import kotlinx.android.synthetic.main.fragment_home_new2.*
import kotlinx.android.synthetic.main.layout_realtime_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.dip
import org.jetbrains.anko.support.v4.startActivity
import unnamed.AcceptOrderNumDialog
import unnamed.CallUtil
import unnamed.DensityUtil
import unnamed.DensityUtils
import unnamed.DialogManager
import unnamed.HomeContract
import unnamed.HomePresenter
import unnamed.LeftOrderBitmapTransform
import unnamed.RenewalDialog
import unnamed.ShopConfig
import unnamed.SpanUtils
import unnamed.WebUrls
import unnamed.appendWithSpan
import unnamed.buildResizedUrl
import unnamed.buildScreenFractionUrl
import unnamed.dpToPx
import unnamed.getScreenWidth
import unnamed.parseFloatOrZero

class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {

    /**
     * Created in initView; until then every presenter?. call in this class does nothing, so data
     * loads only after initView has run.
     */
    private var presenter: HomePresenter? = null

    /**
     * Backs the article ViewPager; refreshArticles asks it for the article type of the tab
     * currently selected in tab_layout.
     */
    private var articlePagerAdapter: HomeArticlePagerAdapter? = null

    /**
     * Set true once an article result (list or error) arrives and reset by refreshArticles;
     * together with hasLoaded it decides when stopRefreshIfLoaded may stop the swipe spinner.
     */
    private var refreshPending = false

    /**
     * Asks the next initData to expand the app bar; set by the user-refresh and logout events and
     * cleared when initData consumes it.
     */
    private var expandPending = false

    /**
     * Last month-order data from showMonthOrderDesc; the this-month/last-month toggles read it
     * through getMonthOrderDesc and show a toast while it is null.
     */
    private var monthOrderDesc: MonthOrderDescData? = null

    /**
     * Latest detail from showHomeDetail, read by many click handlers; it stays null until the
     * first detail arrives, and those handlers either toast or do nothing in that case.
     */
    private var homeDetail: HomeDetail? = null

    /**
     * Becomes true on the first logged-in detail and is never reset, so after that only
     * refreshPending gates stopping the refresh spinner.
     */
    private var hasLoaded = false

    private var leftOrderState = 0

    /**
     * Counts rotateShopQuota calls and is never reset; it picks the next shop by modulo and stops
     * the rotation when it reaches 6.
     */
    private var pendingCount = 0

    /**
     * Cached value of the per-shop-user preference that records whether the big activity ad has
     * opened by itself; null means the preference has not been read yet.
     */
    private var adsAutoShown: Boolean? = null

    private var adsShown = false

    /**
     * Set when the allot-setting popup is shown in renderDetail, so that popup appears at most
     * once per fragment instance.
     */
    private var hasLoadedAds = false

    private var hasLoadedActivityAds = false

    /**
     * Latest activity data from showActivityAds; onEventAdsCancel reads its isActivity flag to
     * decide whether the small ads button comes back.
     */
    private var activityData: ActivityData? = null

    private var hasLoadedNews = false

    /**
     * Set when the copy-tel dialog is shown in renderDetail, so it appears at most once per
     * fragment instance.
     */
    private var hasLoadedShops = false

    /**
     * Set when the renewal dialog is shown in renderDetail, so it appears at most once per
     * fragment instance.
     */
    private var hasLoadedNotice = false

    private var isAdsLoaded = false

    /**
     * The money-data page shown (0: the ad-fee page); other pages go to buying product [pageIndex].
     */
    private var pageIndex = 0

    /**
     * One staff-check dialog reused by every showStaffCheck call; it is created on first need and
     * only its texts and button are set again.
     */
    private var alertDialog: CommonAlertDialog? = null

    /**
     * Shops shown by the rotating quota text; renderDetail fills it only while it is null or
     * empty, so the first non-empty list from the server is kept.
     */
    private var buyShops: List<ProductBuyShop>? = null

    /**
     * Horizontal list under the accept-tutorial section; it holds every tutorial item after the
     * first, which gets its own large image.
     */
    private var brandVideoAdapter = HomeShopBrandVideoAdapter(arrayListOf())
    /**
     * Same role as brandVideoAdapter, but for the brand section built from hz_brand.
     */
    private var brandVideoAdapter2 = HomeShopBrandVideoAdapter(arrayListOf())

    /**
     * Honor images from hz_honor; a click opens all of them in the image browser.
     */
    private var shopHonorAdapter = HomeShopHonorAdapter(arrayListOf())

    /**
     * Brand article list; showJoinLayout empties it, and initData treats an empty list as a reason
     * to reload articles.
     */
    private var shopBrandAdapter = HomeShopBrandAdapter(arrayListOf())
    private var cityName = ""

    /**
     * The banner view found in showHomeAds; onResume and onPause start and stop its page turning,
     * and it stays null until a banner has been shown.
     */
    private var banner: ConvenientBanner<AdsItem>? = null

    /**
     * Queue of unread notices; the top tips text always shows the first one, and a click removes
     * it.
     */
    private var noticeItems = mutableListOf<HomeNoticeItem>()

    /**
     * True until the first detail or top error arrives; while it is true, a logged-in initData
     * hides join_layout.
     */
    private var firstLoad = true

    /**
     * Time labels; rotateShopQuota picks one at random for each quota text.
     */
    private val randomWords = listOf("刚刚", "10分钟前", "15分钟前", "30分钟前", "1小时前")

    /**
     * Created on first access, which happens in initView when it is attached to adsRecyclerView.
     */
    private val mBannerAdapter by lazy {
        HomeBannerAdapter()
    }

    /**
     * Runs the delayed quota messages; onDestroy clears its queue so no message reaches a
     * destroyed fragment.
     */
    private val handler = WeakHandler(this)

    /**
     * Sets two fields inherited from CommonBaseFragment before any lifecycle method runs.
     */
    init {
        once = false
        autoRefresh = true
    }

    /**
     * Uses the looper of the thread that constructs the fragment and holds it weakly, so a pending
     * message does not keep a closed fragment in memory.
     */
    class WeakHandler(fragment: HomeFragmentNew2) : Handler() {

        private val fragmentRef = WeakReference<HomeFragmentNew2>(fragment)

        /**
         * Message 0 hides the last-quota label and message 1 shows the next shop quota; once the
         * fragment has been collected, messages are ignored.
         */
        override fun handleMessage(message: Message?) {
            var fragment = fragmentRef.get()
            if (message?.what ?: -1 == 0 && fragment != null) {
                fragment.hideLastQuota()
            } else if (message?.what ?: -1 == 1 && fragment != null) {
                fragment.rotateShopQuota()
            }
        }
    }

    /**
     * Registers with EventBus here; onDestroy unregisters, so events reach the fragment for its
     * whole life, even while its view is gone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Register-step layout for statuses 0 to 21: only the step bar stays visible, and every
     * promotion, money and order-info block is hidden.
     */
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

        this.acceptOrderInfo?.visibility = View.GONE
        this.monthOrderDispatchDuration?.visibility = View.GONE
        this.monthOrderDescLayout?.visibility = View.GONE
    }

    /**
     * Runs on every refresh and user-refresh event. It always reloads notices and the home detail,
     * then sets up the logged-in layout (tabs, articles, activity ads) or the logged-out join
     * layout.
     */
    override fun initData() {

        updateEnvironmentLabel()

        presenter?.loadNoticeList()
        presenter?.loadHomeDetail()

        // Logged-in users get a scrolling app bar that comes back collapsed, plus the article tabs
        // and pager.
        if (App.instance.isLogin) {
            (ll_bar_layout.layoutParams as? AppBarLayout.LayoutParams)?.let {
                it.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                ll_bar_layout.layoutParams = it
            }

            tab_layout.visibility = View.VISIBLE
            v_tab_line.visibility = View.VISIBLE
            viewpager.visibility = View.VISIBLE
            // Articles reload only when the brand list is empty (first login, or after
            // showJoinLayout cleared it) or an expand was requested, so a plain refresh keeps the
            // loaded list.
            if (shopBrandAdapter?.data.isNullOrEmpty() || expandPending) {
                expandPending = false
                al_layout.setExpanded(true)
                refreshArticles()
            }

            // The activity ad comes from ShopConfig rather than the presenter; a null result
            // leaves the ads button as it was.
            ShopConfig.fetchActivityData { activity ->
                activity?.let { showActivityAds(it) }
            }

            // Before the first detail arrives, the join block is hidden, so a logged-in user does
            // not see the join layout.
            if (firstLoad) {

                join_layout.visibility = View.GONE

            }

        } else {
            // Logged-out users do not reload articles; they only consume a pending expand request
            // before the join layout is shown.
            if (expandPending) {
                expandPending = false
                al_layout.setExpanded(true)
            }
            showJoinLayout()
        }
        // Overrides the drag check so the app bar can always be dragged by touch, whatever the
        // scroll state of the content below it.
        val behavior = (al_layout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
        behavior?.setDragCallback(object: AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
    }


    /**
     * Clears the article-done flag before reloading, so the swipe spinner waits for the new
     * article result. It reloads home ads and battle reports through the presenter and posts an
     * event carrying the current tab's article type (0 when there is no adapter) so article pages
     * can reload themselves.
     */
    private fun refreshArticles() {
        adsShown = false
        refreshPending = false
        presenter?.let {
            it.loadHomeAdsResult()
            it.loadBattleReports()

            EventBus.getDefault().post(
                HomeArticleRefreshEvent(
                    articlePagerAdapter?.getArticleType(tab_layout.currentTab) ?: 0
                )
            )
        }
    }

    /**
     * Public entry for reloading only the home detail, without notices or articles.
     */
    fun refreshData() {
        presenter?.loadHomeDetail()
    }

    /**
     * Logged-out layout: shows the join, free-join, brand and register-step blocks and hides every
     * block that needs a shop.
     */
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
        // Step -1 resets the whole step bar to unselected with plain numbers.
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
        // Emptying the brand list here makes the next logged-in initData reload articles and
        // expand the app bar.
        shopBrandAdapter.setNewData(ArrayList())
        (ll_bar_layout.layoutParams as? AppBarLayout.LayoutParams)?.let {
            // Logged out, the app bar only scrolls away until collapsed, and the tabs and pager
            // below it are hidden.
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
            // Attaches an empty arguments bundle; no arguments are read back in this class.
            val fragment = HomeFragmentNew2()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getInflateId(): Int = R.layout.fragment_home_new2

    /**
     * need_accept_user == 1 asks for an accept-order staff member. The dialog cannot be cancelled
     * by back or outside touch, and its button opens the staff settings. Any other value dismisses
     * the DialogManager's current dialog if this one is showing.
     */
    override fun showStaffCheck(staffCheck: StaffCheck) {
        if (staffCheck.need_accept_user == 1) {

            if (alertDialog == null) {
                alertDialog = CommonAlertDialog(activity!!, false).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            }

            alertDialog?.run {
                setTitle("设置接单员")
                setMessage("商家你好，为了保障你能及时收到新订单推送，请及时设置接单员信息")
                closeCancelBtn()
                setPositiveButton("去设置", View.OnClickListener
                {
                    OrderStaffSetActivity.start(activity!!, staffCheck)
                    ReportClient.saveCVPush(TAG,
                            "staffCheckSet")
                }
                )
                // The dialog is shown only when it is not already showing and isVisible is true,
                // so repeated checks do not stack it.
                if (!isShowing && isVisible) {
                    DialogManager.current().also {
                        DialogManager.show(it, this)
                    }
                }
            }
        } else {
            alertDialog?.run {
                if (isShowing) {
                    DialogManager.dismiss(DialogManager.current())
                }
            }
        }
    }

    @Subscribe
    fun onEventRefreshUserInfo(user: User) {
        // initData runs first and the expand flag is set afterwards, so this call does not consume
        // the flag; the next initData does.
        initData()
        expandPending = true
    }

    /**
     * Logout only asks for the app bar to expand on the next initData; the layout switch happens
     * there.
     */
    @Subscribe
    fun onEventLoginOut(loginOut: EventLoginOut) {
        expandPending = true
    }

    /**
     * Delivered on the main thread because it writes to views; the count object supplies both the
     * badge visibility and its text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageCount(msgCount: MessageCount) {
        tvMessageCount?.visibility = msgCount
                .getCountVis()
        tvMessageCount?.text = msgCount
                .getCountStr()
    }

    /**
     * Once staff has been set, the current DialogManager dialog (the staff-check prompt) is
     * closed.
     */
    @Subscribe
    fun onEventOrderStaffSet(item: OrderStaffSetEvent) {
        DialogManager.dismiss(DialogManager.current())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops pending quota messages so neither hideLastQuota nor rotateShopQuota runs after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        homeNewsView?.stopAutoScroll()
    }

    /**
     * Shows one shop per call and schedules the next call 3 s later. With 4 shops, pendingCount 5
     * picks shop 5 % 4 = 1. The call that raises pendingCount to 6 sets its text and then at once
     * hides the label and clears all handler messages, so about five names are seen for 3 s each.
     */
    @SuppressLint("SetTextI18n")
    fun rotateShopQuota() {
        if (buyShops != null && buyShops!!.isNotEmpty()) {
            val shop = buyShops!![pendingCount % buyShops!!.size]
            homeShopQuota.text =
                    truncateName(shop.shop_name ?: "") +
                    randomWords[Random().nextInt(randomWords.size)] + "购买产品"
            handler.sendEmptyMessageDelayed(1, 3000)
        }
        // The count also grows when there are no shops, and then no next call is scheduled.
        pendingCount++
        if (pendingCount >= 6) {
            // Clearing with null also drops a pending message 0, so a last-quota label still
            // showing at that moment stays visible.
            homeShopQuota.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun hideLastQuota() {
        homeLastQuota?.visibility = View.GONE
    }

    /**
     * Keeps at most 10 characters: "ABCDEFGHIJKL" becomes "ABCDEFGHIJ...", while a 10-character
     * name is unchanged.
     */
    private fun truncateName(s: String): String = when {
        s.length <= 10 -> s
        else -> s.substring(0, 10) + "..."
    }



    /**
     * After the big ad closes, the small ads button comes back, but only when the activity is
     * running, the fragment is visible to the user, and the last activity data has isActivity ==
     * 1.
     */
    @Subscribe
    fun onEventAdsCancel(event: AdsCloseEvent) {
        if (activity == null || activity!!.isFinishing || !userVisibleHint) {
            return
        }
        if (activityData?.isActivity == 1) {
            adsBtn?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the order-grab screen only for a loaded shop with no allot fees, an email with a
     * non-empty name, and a user with allow_track_order == 1. Open notify and missed-order screens
     * are closed first so the grab screen is not stacked on them.
     */
    override fun showOrderNotifyEmail(email: OrderNotifyEmail?) {
        if (homeDetail != null && homeDetail!!.allot_fee_count <= 0L && email != null && !email.name.isNullOrEmpty()) {
            val user = App.instance.user
            if (user?.allow_track_order == 1) {
                HZActivityManager.finishActivity(OrderNotifyActivity::class.java)
                HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                // Builds the order JSON by hand with order_id 0. Only dispaly_number falls back to
                // an empty string; the other fields are joined in as they are, and is_possession
                // is written without quotes.
                OrderGrabActivityV2.start(activity!!, "{\"order_id\":0,\"dispaly_number\":\"" + (email.dispaly_number
                                ?: "") + "\"" + ",\"real_data\":\"" + email.real_data + "\",\"name\":\"" + email.name + "\",\"possession_text\":\"" + email.possession_text + "\",\"area_name\":\"" + email
                        .area_name + "\"" + ",\"house_type\":\"" + email.room_type + "\",\"is_possession\":" + email.is_possession + "}", "Home 假")
            }
        }
    }

    /**
     * These article callbacks from HomeContract.View2 leave the screen unchanged; brand articles
     * arrive through showArticles instead.
     */
    override fun showArticlesPage(type: Int, page: Int, list: List<ArticleItem>) {
        //不处理
    }

    override fun showArticleError(type: Int, msg: String) {
        //不处理
    }

    override fun showPromoError(msg: String) {
        //不处理
    }

    override fun showNewsArticles(type: Int, list: List<ArticleItem>) {
        //不处理

    }

    override fun showNewsError(msg: String) {
        //不处理

    }

    override fun showNoticeArticles(type: Int, list: List<ArticleItem>) {
        //不处理

    }

    override fun showNoticeError(msg: String) {
        //不处理

    }

    override fun showHotArticles(type: Int, list: List<ArticleItem>) {
        //不处理

    }

    override fun showHotError(msg: String) {
        //不处理

    }

    /**
     * Wires every view once: the app bar listener, the article pager, the presenter, the list
     * adapters and all click handlers. Handlers read homeDetail and monthOrderDesc when clicked,
     * not when they are set up.
     */
    override fun initView(root: View) {

        // The offset is 0 when the app bar is fully expanded and negative while it collapses, so
        // pull-to-refresh works only at the top and does not fight the bar's collapse.
        findViewById<AppBarLayout>(R.id.al_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = i >= 0
            }
        })


        articlePagerAdapter = HomeArticlePagerAdapter(childFragmentManager)
        findViewById<ViewPager>(R.id.viewpager).adapter = articlePagerAdapter
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<View>(R.id.viewpager) as ViewPager)
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0
        // The presenter exists only from here on, so initData must run after initView to load
        // anything.
        presenter = HomePresenter(this, this)

        //接单教程视频
        findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).adapter = brandVideoAdapter
        // A tapped tutorial item is opened from its url, with an empty string when url is null;
        // non-AdsItem entries are ignored.
        brandVideoAdapter.setOnItemClickListener({ adapter, view, position ->
            (brandVideoAdapter.data?.get(position) as? AdsItem)?.let {
                openVideoInFragment(it.url.orEmpty(), this)
            }
        })

        //品牌动态视频
        findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).adapter = brandVideoAdapter2
        brandVideoAdapter2.setOnItemClickListener({ adapter, view, position ->
            (brandVideoAdapter2.data?.get(position) as? AdsItem)?.let {
                openVideoInFragment(it.url.orEmpty(), this)
            }
        })
        //店铺荣誉
        findViewById<View>(R.id.shopHonorLayout).findViewById<RecyclerView>(R.id.rv_honor).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.shopHonorLayout).findViewById<RecyclerView>(R.id.rv_honor).adapter = shopHonorAdapter
        // Passes every honor item to the browser, not just the tapped one, so the user can page
        // through all of them starting at the tapped position; null fields become empty strings.
        shopHonorAdapter.setOnItemClickListener({ adapter, view, position ->
            val imgUrls = ArrayList<ImageBrowse>()
            shopHonorAdapter.data.forEachIndexed { index, element ->
                val item = element as AdsItem?
                imgUrls.add(ImageBrowse(item?.ad_name ?: "", "", item?.images ?: ""))
            }
            ImageBrowseActivity.launch(activity!!, imgUrls, position)
        })
        //品牌案例
        findViewById<View>(R.id.shopBrandLayout).findViewById<TextView>(R.id.tv_case_more).setOnClickListener({
            ArticleListActivity.start(activity!!, 1, "品牌资讯")
        })
        findViewById<View>(R.id.shopBrandLayout).findViewById<RecyclerView>(R.id.rv_case).layoutManager = LinearLayoutManager(context)
        findViewById<View>(R.id.shopBrandLayout).findViewById<RecyclerView>(R.id.rv_case).adapter = shopBrandAdapter
        // Opens a brand article only when its url is non-empty, then raises the shown view count
        // by one locally and redraws that row; no count is sent from here.
        shopBrandAdapter.setOnItemClickListener({ adapter, view, position ->
            val articleItem = shopBrandAdapter.data?.get(position)
            articleItem?.url?.let {
                if (it.isNotEmpty()) {
                    WebActivity.start(this, articleItem.url!!)
                    articleItem.view_count++
                    shopBrandAdapter.notifyItemChanged(position)
                }
            }
        })

        ImmersionBar.setStatusBarView(activity, findViewById<View>(R.id.statusBarView))

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.blue)
        // A pull reruns initData and, for logged-in users, also reloads articles; the spinner
        // stops in stopRefreshIfLoaded or, when logged out, in showHomeDetail.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            initData()
            if (App.instance.isLogin) {
                refreshArticles()
            }
        }
        //客服按钮
        findViewById<TextView>(R.id.btnServerBtn).setOnClickListener {
            // Switches MainActivity to tab 1; the tap does nothing in any other host activity.
            if (activity != null && activity is MainActivity) {
                (activity as MainActivity).selectTab(1)
            }
        }

        // Opens the first queued notice, marks it read, removes it, and shows the next title or
        // hides the view. first() assumes a non-empty queue, which holds because showNotices and
        // showCaseError hide this view when the queue is empty.
        findViewById<MarqueTextView>(R.id.updateTopTipsTv).setOnClickListener {
            val item = noticeItems.first()
            WebActivity.start(activity!!, item?.url ?: "", item?.title ?: "")

            var tempId = item.id
            presenter?.markNoticeRead(tempId)

            noticeItems.removeAt(0)
            if (noticeItems.size > 0) {
                val newItem = noticeItems.first()

                if (findViewById<MarqueTextView>(R.id.updateTopTipsTv).text != newItem.title) {
                    findViewById<MarqueTextView>(R.id.updateTopTipsTv).text = newItem.title
                }
                findViewById<MarqueTextView>(R.id.updateTopTipsTv).visibility = View.VISIBLE
            } else {
                findViewById<MarqueTextView>(R.id.updateTopTipsTv).visibility = View.GONE
            }
        }

        //我的接单，我要接单
        findViewById<TextView>(R.id.btnOrderNum).setOnClickListener {
            // pageIndex 0 is the ad-fee page. Logged-out users get a login prompt, a missing
            // detail gives a toast, and status 21 ignores the tap. Otherwise shop_allot_ded == 1
            // opens AdvertFeeActivity and any other value opens AdsFeeActivity with the remaining
            // order count and amount.
            if (pageIndex == 0) {
                if (App.instance.isLogin) {
                    if (homeDetail == null) {
                        Toast.makeText(activity as Context?, "接单数据获取中请稍后再试...", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    if (homeDetail?.status == 21) {
                        return@setOnClickListener
                    }

                    if (homeDetail?.shop_allot_ded == 1) {
                        AdvertFeeActivity.start(activity!!)
                    } else {
                        AdsFeeActivity.start(activity!!, "${homeDetail?.surplus_order ?: 0}", formatF2YClearZero(homeDetail?.surplus_amount))
                    }
                } else {
                    Toast.makeText(activity as Context?, "请您登录查看广告服务", Toast.LENGTH_SHORT).show()
                    LoginActivity.launch(activity!!)
                }
                ReportClient.saveCVPush(TAG, "lookDetail")
            } else {

                // For other pages, shopAllotBagType == 1 (null counts as 0) opens product details
                // for pageIndex; anything else opens recharge with argument 7.
                if (homeDetail?.shopAllotBagType ?: 0 == 1) {
                    ProductDetailsActivity.start(activity!!, pageIndex)
                } else {
                    RechargeActivity.start(activity!!, 7)
                }

                ReportClient.saveCVPush(TAG, "buyProduct")
            }
        }

        //轮播图
        findViewById<RecyclerView>(R.id.adsRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Adds 10 dp gaps drawn in color 0, which is transparent, between horizontal banner cards.
        findViewById<RecyclerView>(R.id.adsRecyclerView).addItemDecoration(ListDividerDecoration.Builder(activity).size(dip(10)).color(0).build())
        findViewById<RecyclerView>(R.id.adsRecyclerView).adapter = mBannerAdapter
        findViewById<RecyclerView>(R.id.adsRecyclerView).isNestedScrollingEnabled = false
        // getOrNull skips taps on positions that no longer exist in the adapter data.
        mBannerAdapter.onItemClickListener = { position ->
            mBannerAdapter.data.getOrNull(position)?.apply {
                WebActivity.start(this@HomeFragmentNew2, url)
            }
        }

        //免费加入
        findViewById<View>(R.id.registerStepLayout).setOnClickListener {
            // The register-step block opens shop registration only for logged-out users; for
            // logged-in users it only shows progress.
            if (!App.instance.isLogin) {
                RegisterShopActivity.start(activity!!)
                ReportClient.saveCVPush(TAG, "registerStepLayout")
            }
        }

        findViewById<RoundImageView>(R.id.freeJoinImage).setOnClickListener {
            RegisterShopActivity.start(activity!!)
            ReportClient.saveCVPush(TAG, "freeJoinImage")
        }

        findViewById<TextView>(R.id.join_member).setOnClickListener {
            RegisterShopActivity.start(activity!!)
            ReportClient.saveCVPush(TAG, "join_member")
        }
        findViewById<TextView>(R.id.login_member).setOnClickListener {
            LoginActivity.launch(activity!!)
            ReportClient.saveCVPush(TAG, "login_member")
        }

        findViewById<RoundImageView>(R.id.adImage).setOnClickListener {
            // Opens the brand target link from the detail, or a fixed brand page while the detail
            // or its link is missing.
            WebActivity.start(activity!!, homeDetail?.brand?.target_url
                    ?: "http://h.decor-portal.example/main/branding/index.html", "")
            ReportClient.saveCVPush(TAG, "adImage")
        }

        findViewById<AppCompatTextView>(R.id.noDepositNotice).setOnClickListener {
            RechargeActivity.start(activity!!, 4)
        }

        findViewById<RelativeLayout>(R.id.msgLayout).setOnClickListener {
            ReportClient.saveCVPush(TAG, "msgBtn")
            if (App.instance.isLogin) {
                MessageCenterActivity.start(activity!!)
            } else {
                LoginActivity.launch(activity!!, 1)
            }
        }

        findViewById<TextView>(R.id
                .trainCenterBtn)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "trainCenterBtn")
            TrainListActivity.start(activity!!)
        }

        findViewById<TextView>(R.id.examCenterBtn)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "examCenterBtn")
            ExamListActivity.start(activity!!)
        }

        //店铺装修
        findViewById<TextView>(R.id.shopDecorateBtn)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "shopDecorateBtn")

            // The message depends on the detail: status 40 gives the under-review text and any
            // other status the not-yet-decorated text. Without a detail the dialog shows only its
            // title and button.
            CommonAlertDialog(activity!!, false).apply {
                setTitle("温馨提示")
                homeDetail?.let {
                    val builder = SpannableStringBuilder().apply {
                        appendWithSpan(if (it.status == 40) {
                            "您的店铺装修已提交审核！审核通过后可生成专属店铺小程序分享给客户哦~"
                        } else {
                            "您的店铺还未装修！装修上线后可生成专属店铺小程序分享给客户哦~"
                        }, ForegroundColorSpan(this@HomeFragmentNew2.resources.getColor(R.color.color_ff8635)))
                        appendln()
                        append(if (it.status == 40) {
                            "请耐心等待运营审核。"
                        } else {
                            "请前往商家后台PC端进行装修。如有任何疑问，可联系您的专属客户经理协助您解决。"
                        })
                    }
                    setMessage(builder)
                }
                setMessageGravity(Gravity.CENTER)
                setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                closeCancelBtn()
            }.show()
        }

        findViewById<TextView>(R.id.trainCenterBtn1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "trainCenterBtn1")
            TrainListActivity.start(activity!!)
        }

        //门店排行
        findViewById<TextView>(R.id.btnShopRank1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnShopMeasureActive")
            // join_activity == 1 opens the shop ranking; any other value or a missing detail shows
            // a notice dialog instead.
            if (homeDetail?.join_activity == 1) {
                ShopMeasureActiveActivity.start(activity!!)
            } else {
                CommonAlertDialog(activity!!, false).apply {
                    setTitle("温馨提示")
                    setMessage("你还未报名参加任何活动，可到商家PC后台去报名哦~")
                    setMessageGravity(Gravity.CENTER)
                    setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                    closeCancelBtn()
                }.show()
            }

        }

        findViewById<TextView>(R.id.examCenterBtn1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "examCenterBtn1")
            ExamListActivity.start(activity!!)
        }


        findViewById<TextView>(R.id.btnShopPreview1)?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnShopPreview")
            startActivity<CompanyDetailActivityV2>()
        }

        findViewById<TextView>(R.id.tv_order_dispatch_month_rank).setOnClickListener {
            ReportClient.saveCVPush(TAG, "dispatchMonthRank")
            AcceptOrderTimeRankActivity.start(activity!!)
        }
        findViewById<ImageView>(R.id.monthOrderDescTips).setOnClickListener {
            CommonAlertDialog(activity!!).apply {
                setMessage("本月：是指从本月1号到今天的实时统计时间段；\n\n上月：是指从上个月1号到最后一天的统计时间段；\n\n接单量：统计时间段内，对应商家已接的订单量合计；\n\n消耗金额：统计时间段内，对应商家广告费的实际消耗金额（广告费总扣费金额-申诉金额）；\n\n签约量：统计时间段内，对应商家已成交的订单量（包含合同备案、客服回访确定两部分）")
                closeCancelBtn()
                setPositiveButton("我知道了", View.OnClickListener { dismiss() })
            }.show()
        }

        //========本月/上月接单情况==========
        findViewById<TextView>(R.id.currMonthOrder).setOnClickListener {
            // Shows this month's contract amount and rate and selects the this-month tab. Values
            // of -1 or less mean no data and show "-", and a missing month or missing data gives a
            // toast.
            getMonthOrderDesc()?.run {
                if (curMonth != null) {
                    findViewById<TextView>(R.id.currMonthOrder).isSelected = true
                    findViewById<TextView>(R.id.prevMonthOrder).isSelected = false
                    findViewById<TextView>(R.id.tv_accept_order_today).text = if (curMonth!!.contract_amount > -1) formatF2Y(curMonth!!.contract_amount, "0.00") else "-"
                    // The rate is a fraction shown as a percent rounded half-up to 2 decimals with
                    // trailing zeros dropped; 0.5 becomes 50.00, is stripped to 5E+1 and printed
                    // plain as "50%".
                    findViewById<TextView>(R.id.tv_accept_order_month).text = if (curMonth!!.contract_rate > -1) (BigDecimal(curMonth!!.contract_rate).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%") else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.prevMonthOrder).setOnClickListener {
            // Same as the this-month handler above, but uses prevMonth and selects the last-month
            // tab.
            getMonthOrderDesc()?.run {
                if (prevMonth != null) {
                    findViewById<TextView>(R.id.currMonthOrder).isSelected = false
                    findViewById<TextView>(R.id.prevMonthOrder).isSelected = true
                    findViewById<TextView>(R.id.tv_accept_order_today).text = if (prevMonth!!.contract_amount > -1) formatF2Y(prevMonth!!.contract_amount, "0.00") else "-"
                    findViewById<TextView>(R.id.tv_accept_order_month).text = if (prevMonth!!.contract_rate > -1) (BigDecimal(prevMonth!!.contract_rate).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%") else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }

        findViewById<TextView>(R.id.currMonthDescTv).setOnClickListener {

            // Fills the second panel with this month's accepted/required count, money spent and
            // sign count; for example receiveNum 12 and month_requirement 30 show "12/30". Either
            // value at -1 or below shows "-".
            getMonthOrderDesc()?.run {
                if (curMonth != null) {
                    findViewById<TextView>(R.id.currMonthDescTv).isSelected = true
                    findViewById<TextView>(R.id.prevMonthDescTv).isSelected = false
                    findViewById<TextView>(R.id.tv_order_desc_accept_num).text =
                            if (curMonth!!.receiveNum > -1 && curMonth!!.month_requirement > -1)
                                curMonth!!.receiveNum.toString() + "/" + curMonth!!.month_requirement else "-"
                    findViewById<TextView>(R.id.tv_order_desc_consume_money).text = if (curMonth!!.exhaust > -1) formatF2Y(curMonth!!.exhaust, "0.00") else "-"
                    findViewById<TextView>(R.id.tv_order_desc_dispatch_duration).text = if (curMonth!!.signOrder > -1) "${curMonth!!.signOrder}" else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.prevMonthDescTv).setOnClickListener {
            // Last-month version of the handler above, selecting prevMonthDescTv.
            getMonthOrderDesc()?.run {
                if (prevMonth != null) {
                    findViewById<TextView>(R.id.currMonthDescTv).isSelected = false
                    findViewById<TextView>(R.id.prevMonthDescTv).isSelected = true
                    findViewById<TextView>(R.id.tv_order_desc_accept_num).text =
                            if (prevMonth!!.receiveNum > -1 && prevMonth!!.month_requirement > -1)
                                prevMonth!!.receiveNum.toString() + "/" + prevMonth!!.month_requirement else "-"
                    findViewById<TextView>(R.id.tv_order_desc_consume_money).text = if (prevMonth!!.exhaust > -1) formatF2Y(prevMonth!!.exhaust, "0.00") else "-"
                    findViewById<TextView>(R.id.tv_order_desc_dispatch_duration).text = if (prevMonth!!.signOrder > -1) "${prevMonth!!.signOrder}" else "-"
                } else {
                    Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
                }
            } ?: Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
        }

        //========本月/上月接单情况结束================

        //============派单设置=============
        val text = findViewById<TextView>(R.id.tv_tel_notify)
        // Builds the dispatch-number hint, with the number in bold red between two plain text
        // parts.
        val textBuilder = SpannableStringBuilder().apply {
            append("请将派单电话")
            appendWithSpan("010-5550xxxx", ForegroundColorSpan(Color.parseColor("#ff4444")), StyleSpan(Typeface.BOLD))
            append("开头存入通讯录，避免当成骚扰电话错过抢单！")
        }
        text.text = textBuilder

        //============派单设置 结束=============


        findViewById<TextView>(R.id.upgradeVipBtn).setOnClickListener {
            ProductDetailsActivity.start(activity!!, 1)
        }
        findViewById<TextView>(R.id.vipTopTipsTv).setOnClickListener {
            startActivity<HomeTopVipTipsActivity>()
        }

        //============邀请==================
        findViewById<TextView>(R.id.tv_shop_invite).setOnClickListener {
            ShopInviteActivity.start(activity!!)
        }



        findViewById<ImageView>(R.id.tutorial1Img).setOnClickListener {
            // The first tutorial always opens its web page, whatever the shop's state.
            WebActivity.start(this@HomeFragmentNew2, WebUrls.tutorial1Url(), "三分钟模拟接单教程")
        }
        findViewById<ImageView>(R.id.tutorial2Img).setOnClickListener {
            // Tutorials 2 and 3 open their pages only when the shop has allot fees and status is
            // at least 30; otherwise they open product details. updateHotTutorial picks the images
            // with the same test, so the picture matches the action.
            homeDetail?.let {
                if (it.allot_fee_count > 0 && it.status >= 30) {
                    WebActivity.start(this@HomeFragmentNew2, WebUrls.tutorial2Url())
                } else {
                    ProductDetailsActivity.start(activity!!, 1)
                }
            }
        }
        findViewById<ImageView>(R.id.tutorial3Img).setOnClickListener {
            homeDetail?.let {
                if (it.allot_fee_count > 0 && it.status >= 30) {
                    WebActivity.start(this@HomeFragmentNew2, WebUrls.tutorial3Url())
                } else {
                    ProductDetailsActivity.start(activity!!, 1)
                }
            }
        }

        findViewById<TextView>(R.id.stopOrderTv).setOnClickListener {
            homeDetail?.let {
                // The explanation is shown only when userIsAllot == 0, the same test renderDetail
                // uses to make this label visible.
                if (it.userIsAllot == 0) {
                    CommonAlertDialog(activity!!).apply {
                        setTitle("停单说明")
                        setMessage(it.userUnallotText)
                        setMessageGravity(Gravity.CENTER)
                        closeCancelBtn()
                        setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                    }.show()
                }
            }
        }
    }

    /**
     * 绑定首页详情数据
     */
    private fun bindHomeDetail(data: HomeDetail) {
        // Logged-out path: loads the free-join and brand images at their source size, while
        // renderDetail asks for resized URLs.
        val freeJoinImageView = freeJoinImage!!
        Glide.with(freeJoinImageView.context).load(data.ad_url).thumbnail(0.1F)
            .apply(with(RequestOptions()) {
                placeholder(com.cylerio.base.R.drawable.icon_default)
                error(com.cylerio.base.R.drawable.icon_default)
                fallback(com.cylerio.base.R.drawable.icon_default)
            })
            .into(freeJoinImageView)

        // Blank quota text hides the label; non-blank text shows it only while the label is still
        // empty, so it appears at most once.
        if (data.free_enter_text.isBlank()) {
            homeLastQuota.visibility = View.GONE
        } else {
            // Show the quota text once, then hide it after 3 seconds
            if (freeJoinLayout.visibility == View.VISIBLE && homeLastQuota.text.isNullOrBlank()) {
                homeLastQuota.visibility = View.VISIBLE
                handler.sendEmptyMessageDelayed(0, 3000)
            }
            // The text is set only after the blank check, so the check above sees the previous
            // text; after the first call the label is never made visible again.
            homeLastQuota.text = data.free_enter_text
        }

        val adImageView = adImage!!
        Glide.with(adImageView.context).load(data.brand.img_url).thumbnail(0.1F)
            .apply(with(RequestOptions()) {
                placeholder(com.cylerio.base.R.drawable.icon_default)
                error(com.cylerio.base.R.drawable.icon_default)
                fallback(com.cylerio.base.R.drawable.icon_default)
            })
            .into(adImageView)
    }

    /**
     * Fills the logged-in screen from a detail, after showHomeDetail has chosen the main layout.
     * It handles the qualification dialog, real-time orders, tutorials, balance, order-info
     * panels, and the popups that appear only while the fragment is visible.
     */
    @SuppressLint("SetTextI18n")
    private fun renderDetail(detail: HomeDetail) {
        showQualificationDialog(detail)
        // 实时订单
        updateRealTimeOrderView(detail)
        // 热门教程
        updateHotTutorial(detail)
        // 行业资讯
        updateHomeMoreType(detail)

        // 是否允许接单
        if (detail.userIsAllot == 0) {
            stopOrderTv.visibility = View.VISIBLE
        } else {
            stopOrderTv.visibility = View.GONE
        }


        // Quota rotation starts only while no shop list is held, so a later detail does not
        // restart it or reset its count.
        if (buyShops.isNullOrEmpty()) {
            // 商家最新一期配单总额
            buyShops = detail.buy_shops
            if (detail.buy_shops.isNotEmpty()) {
                val shopQuota = homeShopQuota
                shopQuota.visibility = View.VISIBLE
                // Message 1 runs rotateShopQuota at once; it then schedules itself every 3 s.
                handler.sendEmptyMessage(1)
            } else {
                val shopQuota = homeShopQuota
                shopQuota.visibility = View.GONE
            }
        }
        // An empty server list clears the held list, so a later detail with shops can start the
        // rotation again; the count keeps its old value.
        if (detail.buy_shops.isEmpty()) {
            buyShops = mutableListOf()
        }

        // A staff requirement triggers a check whose result returns through showStaffCheck.
        if (detail.needAcceptUser == 1) {
            presenter?.checkStaff()
        }

        // 加载"免费加盟到账元"入口图片
        val width = context!!.getScreenWidth()
        /*
        * (图片模块的总宽度 / 原图宽度) * 原图高度 = 图片模块的实际高度，原图宽度和高度都是固定的
        * */
        val imgHeight = (width / 66F * 26F).toInt()
        // The free-join image is 66:26; a 1080 px screen asks for 1080 x 425 (1080 / 66 * 26 =
        // 425.45, truncated).
        val freeJoinUrl = detail.ad_url.buildResizedUrl(width, imgHeight)
        val joinImage: ImageView = freeJoinImage!!
        Glide.with(joinImage.context).load(freeJoinUrl).thumbnail(0.1F)
            .apply(with(RequestOptions()) {
                placeholder(com.cylerio.base.R.drawable.icon_default)
                error(com.cylerio.base.R.drawable.icon_default)
                fallback(com.cylerio.base.R.drawable.icon_default)
            })
            .into(joinImage)


        if (detail.free_enter_text.isNotBlank()) {
            if (freeJoinLayout.visibility == View.VISIBLE) {
                if (homeLastQuota.text.isNullOrBlank()) {
                    homeLastQuota.visibility = View.VISIBLE
                    handler.sendEmptyMessageDelayed(0, 3000)
                }
            }
            homeLastQuota.text = detail.free_enter_text
        } else {
            homeLastQuota.visibility = View.GONE
        }

        // 加载轮播图
        val imgHeight1 = (width / 660F * 108F).toInt()
        val adImageUrl = detail.brand.img_url.buildResizedUrl(width, imgHeight1)
        val brandImage: ImageView = adImage!!
        Glide.with(brandImage.context).load(adImageUrl).thumbnail(0.1F)
            .apply(with(RequestOptions()) {
                placeholder(com.cylerio.base.R.drawable.icon_default)
                error(com.cylerio.base.R.drawable.icon_default)
                fallback(com.cylerio.base.R.drawable.icon_default)
            })
            .into(brandImage)

        serverScoreNum.text = detail.accept_num_day

        leftOrderState = 0
        // A non-negative surplus_order shows a remaining order count; a negative one switches to
        // the money balance.
        if (detail.surplus_order >= 0) {
            // 剩余单数
            orderCount.text = "账户余额(单)"
            btnOrderNum.text = "查看明细"
            orderCountNum.text = detail.surplus_order.toString()
        } else {
            // 剩余余额
            orderCount.text = "账户余额(元)"
            btnOrderNum.text = "查看明细"
            // A null amount counts as "0", and a negative amount is shown as 0.00 and not
            // formatted.
            if ((detail.surplus_amount ?: "0").toInt() >= 0) {
                orderCountNum.text = detail.surplus_amount.formatF2Y("0.00")
            } else {
                orderCountNum.text = "0.00"
            }
        }
        // 判断订单是否充足
        orderNotEnough.visibility = if (detail.no_left_order == "1") {
            // With no orders left, the badge image is shown at a 57 dp size and the button text
            // switches to the buy text.
            Glide.with(orderNotEnough.context).load(R.mipmap.ic_no_left_order)
                .apply(RequestOptions.bitmapTransform(LeftOrderBitmapTransform()).override(DensityUtils.dp2px(activity, 57)))
                .into(orderNotEnough)
            btnOrderNum.text = "立即购买"
            leftOrderState = 1
            View.VISIBLE
        } else View.GONE

        // The order-info, rank and month panels appear only for status 42 or above with allot
        // fees; every other case hides all three.
        if (detail.status >= 42) {
            if (detail.allot_fee_count > 0) {
                acceptOrderInfo.visibility = View.VISIBLE
                // Without response_rank the rank panel is hidden, but the order info and month
                // panels stay visible.
                detail.response_rank?.let { rank ->
                    monthOrderDispatchDuration.visibility = View.VISIBLE
                    tv_order_dispatch_month_rank.text = if (rank.rank.isNullOrBlank()) "未上榜" else "本月排名：${rank.rank}"
                    // My average is red with the up icon when present and not above the national
                    // average; 3.5 against 5 is red, while 6 against 5, or a missing value, is
                    // grey with the down icon.
                    if (!rank.my_average.isNullOrEmpty() && !((rank.my_average ?: "0").parseFloatOrZero() > (rank.national_average ?: "0").parseFloatOrZero())) {
                        tv_order_dispatch_my_average.setTextColor(resources.getColor(R.color.color_ff4646))
                        tv_order_dispatch_my_average.setSpanColor("#ff4646")
                        tv_order_dispatch_my_average.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_order_dispatch_up,
                            0
                        )
                    } else {
                        tv_order_dispatch_my_average.setTextColor(resources.getColor(R.color.color_666666))
                        tv_order_dispatch_my_average.setSpanColor("#666666")
                        tv_order_dispatch_my_average.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_order_dispatch_down,
                            0
                        )
                    }
                    // Missing averages show "-- ". The % marks in the text are passed to
                    // setSpanText as they are.
                    tv_order_dispatch_my_average.setSpanText("${if (rank.my_average.isNullOrEmpty()) "-- " else rank.my_average}%分钟%")
                    tv_order_dispatch_all_average.setSpanText("${if (rank.national_average.isNullOrEmpty()) "-- " else rank.national_average}%分钟%")
                    // Tips are joined one per line; ["a", "b"] becomes "a\nb", and a null list
                    // leaves the text empty.
                    val tipsStringBuilder = StringBuilder()
                    rank.tips?.forEach { tip ->
                        if (tipsStringBuilder.isNotEmpty()) {
                            tipsStringBuilder.append("\n")
                        }
                        tipsStringBuilder.append(tip)
                    }
                    tv_order_dispatch_desc.setSpanText(tipsStringBuilder.toString())
                } ?: kotlin.run {
                    monthOrderDispatchDuration.visibility = View.GONE
                }

                // The month figures load separately and arrive in showMonthOrderDesc.
                presenter?.loadMonthOrderDesc()
                // 获取月单/排名
                monthOrderDescLayout.visibility = View.VISIBLE
            } else {
                acceptOrderInfo.visibility = View.GONE
                monthOrderDispatchDuration.visibility = View.GONE
                monthOrderDescLayout.visibility = View.GONE
            }
        } else {
            acceptOrderInfo.visibility = View.GONE
            monthOrderDispatchDuration.visibility = View.GONE
            monthOrderDescLayout.visibility = View.GONE
        }

        // The deposit notice needs all three: member_is "1", allot fees greater than 0, and
        // no_deposit_notice "1".
        noDepositNotice.visibility =
            if (detail.member_is == "1" && detail.allot_fee_count > 0 && detail.no_deposit_notice == "1") View.VISIBLE
            else View.GONE

        // Popups and the VIP tip are updated only while the activity runs and the fragment is
        // visible to the user, so a detail that arrives in the background leaves them unchanged.
        if (!activity!!.isFinishing && userVisibleHint) {
            vipTopTipsTvLayout.visibility =
                if (detail.allot_fee_count > 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // Allot-setting popup: shown at most once per fragment instance, only when the server
            // asks with allot_setting_popup == 1. Its positive button is MonthOrderClickListener.
            if (!hasLoadedAds && detail.allot_setting_popup == 1) {
                hasLoadedAds = true
                val dialogId = DialogManager.allotSettingDialogId()
                val dialog = CommonAlertDialog(activity!!, false)
                dialog.setTitle("温馨提示")
                dialog.setMessage("请及时设置接单需求量，以免影响您的正常接单！")
                dialog.setCanceledOnTouchOutside(false)
                dialog.setNegativeButton("暂不设置", View.OnClickListener { dialog.dismiss() })
                dialog.setPositiveButton("立即设置", MonthOrderClickListener(dialog, this, detail))
                DialogManager.show(dialogId, dialog)
            }

            // Unlike the other popups this one has no once-flag, so every detail with
            // month_def_num_popup "1" shows it again.
            if (detail.month_def_num_popup == "1") {
                val dialogId = DialogManager.monthDefNumDialogId()
                DialogManager.show(dialogId, AcceptOrderNumDialog(activity!!))
            }

            // Renewal popup: needs renewal info whose renewal text is neither empty nor "0", shown
            // once per fragment instance. Its callback opens the advert-fee screen.
            if (detail.renewal_info != null && !hasLoadedNotice && !TextUtils.isEmpty(detail.renewal_info?.renewal) && detail.renewal_info?.renewal != "0") {
                val dialogId = DialogManager.renewalDialogId()
                DialogManager.show(dialogId, RenewalDialog(activity, detail.renewal_info) {
                    AdvertFeeActivity.start(activity!!)
                })
                hasLoadedNotice = true;
            }
            // Shops without allot fees get the dispatch-number dialog once per fragment instance,
            // and never while the is_show_copy_tel preference is true; that preference is not
            // written in this class.
            if (!(detail.allot_fee_count > 0)) {
                if (!hasLoadedShops && !DataManager.getSp().getBoolean("is_show_copy_tel", false)) {
                    hasLoadedShops = true
                    val dialogId = DialogManager.allotSettingDialogId()
                    val dialog = CommonAlertDialog(activity!!, false)
                    val builder = SpannableStringBuilder()

                    builder.append("请将派单电话")
                    SpanUtils.appendSpans(
                        builder,
                        "010-5550xxxx",
                        ForegroundColorSpan(Color.parseColor("#ff4444")),
                        StyleSpan(Typeface.BOLD)
                    )
                    builder.append("开头存入通讯录，避免当成骚扰电话错过抢单！")

                    dialog.setMessage(builder)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.closeCancelBtn()
                    dialog.setPositiveButton(
                        "知道了",
                        View.OnClickListener { dialog.dismiss() }
                    )
                    DialogManager.show(dialogId, dialog)

                }

            }
        }
    }

    /**
     * The tutorial block is shown for statuses 22 to 41 and hidden below 22 and from 42 on.
     */
    private fun updateHotTutorial(detail: HomeDetail) {
        if (detail.status < 22 || detail.status >= 42) {
            hotTutorialLayout.visibility = View.GONE
        } else {
            hotTutorialLayout.visibility = View.VISIBLE
            // The _2 images go with the web-page action and the _1 images with the product page,
            // matching the tutorial click handlers.
            if (detail.allot_fee_count > 0 && detail.status >= 30) {
                tutorial2Img.setImageResource(R.mipmap.ic_home_hot_tutorial_2_2)
                tutorial3Img.setImageResource(R.mipmap.ic_home_hot_tutorial_3_2)
            } else {
                tutorial2Img.setImageResource(R.mipmap.ic_home_hot_tutorial_2_1)
                tutorial3Img.setImageResource(R.mipmap.ic_home_hot_tutorial_3_1)
            }
        }
    }

    /**
     * Order tracking starts for any shop without allot fees whose user allows tracking. The
     * congratulation dialog follows only for statuses 22 to 29, once per fragment instance.
     */
    private fun showQualificationDialog(detail: HomeDetail) {
        if (detail.allot_fee_count <= 0) {
            val user = App.instance.user
            if (user != null && user.allow_track_order == 1) {
                presenter?.startOrderTracking()
            }
        }
        if (detail.status < 22 || detail.status >= 30) {
            return
        }
        if (hasLoadedNews) {
            return
        }
        // Takes a fresh DialogManager id; the positive button closes the dialog and asks the
        // presenter to contact the user's assigned manager.
        val dialogId = DialogManager.nextId()
        val dialog = CommonAlertDialog(activity!!, false)
        dialog.setTitle("恭喜您，资质资料审核通过")
        dialog.setMessageGravity(Gravity.CENTER)
        dialog.setMessage("请及时联系您的专属客户经理，协助您完成广告费用支付，支付成功即可快速装修店铺上线。")
        dialog.setPositiveButton("联系客户经理", View.OnClickListener {
            dialog.dismiss()
            presenter?.contactToManager(App.instance.user?.system_assigned_id)
        })
        dialog.setNegativeButton("下次再说", View.OnClickListener { dialog.dismiss() })
        DialogManager.show(dialogId, dialog)
        hasLoadedNews = true
    }

    /**
     * Below status 42 the real-time order feed loads and is shown; its result arrives in
     * showRealTimeOrder.
     */
    private fun updateRealTimeOrderView(detail: HomeDetail) {
        if (detail.status < 42) {
            presenter?.loadRealTimeOrder()
            realTimeOrderLayout.visibility = View.VISIBLE
        } else {
            realTimeOrderLayout.visibility = View.GONE
        }
        // The upgrade button is shown only to shops with no allot fees.
        if (detail.allot_fee_count > 0) {
            upgradeVipBtn.visibility = View.GONE
        } else {
            upgradeVipBtn.visibility = View.VISIBLE
        }
    }

    private fun updateHomeMoreType(detail: HomeDetail) {
        // Shown for shops with allot fees that are not members; member_is is compared with the
        // string "1".
        if (detail.allot_fee_count > 0 && detail.member_is != 1.toString()) {
            homeMoreTypeLayout.visibility = View.VISIBLE
        } else {
            homeMoreTypeLayout.visibility = View.GONE
        }
    }

    /**
     * Results can arrive after the view is gone, so it returns early when the fragment is not
     * alive; an empty list hides the slide block.
     */
    override fun showAds(list: List<AdsItem>) {
        if (!this.isFragmentAlive()) {
            return
        }

        if (list.isEmpty()) {
            slideLayout.visibility = View.GONE
        } else {
            slideLayout.visibility = View.VISIBLE
            mBannerAdapter.setData(list)
        }
    }

    /**
     * Stops the spinner only when an article result has come in since the last refreshArticles and
     * a logged-in detail has loaded at least once.
     */
    private fun stopRefreshIfLoaded() {
        if (refreshPending && hasLoaded) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun showArticles(total: Int, list: List<ArticleItem>) {
        if (!this.isFragmentAlive()) {
            return
        }
        // Counts as the article result for stopRefreshIfLoaded.
        refreshPending = true
        stopRefreshIfLoaded()
        shopBrandLayout.visibility = View.VISIBLE
        // Only the first article gets the BIG image type.
        if (list.isNotEmpty()) {
            list[0].imageType = ArticleItem.BIG
        }
        shopBrandAdapter.setNewData(list)
        // "More" appears only when the server reports more than 3 articles in total.
        shopBrandLayout.findViewById<TextView>(R.id.tv_case_more).visibility =
            if (total > 3) View.VISIBLE else View.GONE
    }

    /**
     * A failed article load also counts as the article result, so the spinner can still stop; the
     * brand block is hidden.
     */
    override fun showError(msg: String) {
        refreshPending = true
        stopRefreshIfLoaded()
        shopBrandLayout.visibility = View.GONE
    }

    /**
     * Fills the four ad sections from one result. The banner and accept-tutorial sections appear
     * only for free-shop users with items; the brand and honor sections only need items.
     */
    override fun showHomeAds(result: HomeAdsResult) {
        if (!isFragmentAlive()) return
        isAdsLoaded = true
        stopRefreshIfLoaded()
        if (App.instance.user?.isFreeShop == true && result.index_banner != null && result.index_banner?.list != null && result.index_banner?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.bannerAdsLayout).visibility = View.VISIBLE
            banner = view!!.findViewById<View>(R.id.bannerAdsLayout).findViewById<View>(R.id.banner) as ConvenientBanner<AdsItem>?
            banner?.let {
                // Turning off clipping on the banner's child, grandchild and ViewPager lets the
                // side pages draw outside the page bounds, so neighbouring cards peek in at the
                // edges.
                val clipParent = it.getChildAt(0) as? ViewGroup
                clipParent?.clipChildren = false
                val clipGrandparent = clipParent?.getChildAt(0) as? ViewGroup
                clipGrandparent?.clipChildren = false
                //The following code block is for ViewPager.
                it.viewPager?.apply {
                    // Keeps up to 3 pages on each side in memory so the peeking neighbours are
                    // already laid out.
                    offscreenPageLimit = 3
                    clipChildren = false
                    pageMargin = 10.dpToPx
                    (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                        marginStart = 20.dpToPx
                        marginEnd = 20.dpToPx
                        // The height is (screen width - 80 dp) * 6 / 11; on a 1080 px screen at
                        // density 3 that is (1080 - 240) * 6 / 11 = 458 px, and the banner gets 43
                        // dp more (458 + 129 = 587 px).
                        height = (
                                (getScreenWidth(App.mAppContext) - 80 * App.mAppContext.resources.displayMetrics.density) *
                                        6 /
                                        11
                                ).toInt()
                        layoutParams = this
                        (it.layoutParams as? RelativeLayout.LayoutParams)?.let { bannerParams ->
                            bannerParams.height = height + 43.dpToPx
                            it.layoutParams = bannerParams
                        }
                    }
                }
            }
            banner!!.apply {
                // Pages switch every 5 s; onPause stops the turning and onResume restarts it. A
                // click opens the item's url, with an empty string when the url is null.
                setPages(
                        BannerHolderCreator.instance,
                        result.index_banner!!.list
                ).setPageIndicator(intArrayOf(R.mipmap.ic_banner_2, R.mipmap.ic_banner_1))
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener { position ->
                            val item = result.index_banner!!.list?.get(position)
                            val url = item?.url ?: ""
                            val name = item?.ad_name ?: ""
                            WebActivity.start(this@HomeFragmentNew2, url, name, false)
                        }
                        .startTurning(5000)

                //The following code block is for ConvenientBanner.
                val layout = this.findViewById<LinearLayout>(R.id.loPageTurningPoint)
                (layout?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // Moves the page dots 20 dp above the bottom edge of the banner.
                    bottomMargin = 20.dpToPx
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    layout.layoutParams = this
                }
            }
        } else {
            view!!.findViewById<View>(R.id.bannerAdsLayout).visibility = View.GONE
        }
        if (App.instance.user?.isFreeShop == true && result.accept_tutorial != null && result.accept_tutorial?.list != null && result.accept_tutorial?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.acceptTutorialLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<TextView>(R.id.brandVideoTitle).text = result.accept_tutorial!!.title
            // The first item gets the large image, name and click listener; the items after it
            // fill the horizontal list.
            result.accept_tutorial!!.list?.let { bannerAdsEntities ->
                val ivCheats = view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<ImageView>(R.id.ivCheats)
                // A missing image gives an empty URL, so Glide shows its error or fallback
                // drawable.
                val imageUrl = if (bannerAdsEntities[0].images.isNullOrEmpty()) "" else buildScreenFractionUrl(bannerAdsEntities[0].images, 1.0f)
                Glide.with(ivCheats!!.context).load(imageUrl).thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(ivCheats)
                view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<TextView>(R.id.adsNameTv).text = bannerAdsEntities[0].ad_name ?: ""
                view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<ImageView>(R.id.ivCheats).setOnClickListener(
                        BannerOpenUrlListener(
                                bannerAdsEntities,
                                this
                        )
                )
                // With 4 items the list gets items 1 to 3; with one item the list and its divider
                // are hidden, but the adapter keeps its previous data.
                if (bannerAdsEntities.size > 1) {
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.VISIBLE
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<View>(R.id.v_line2).visibility = View.VISIBLE
                    brandVideoAdapter.setNewData(bannerAdsEntities.subList(1, bannerAdsEntities.size))
                } else {
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.GONE
                    view!!.findViewById<View>(R.id.acceptTutorialLayout).findViewById<View>(R.id.v_line2).visibility = View.GONE
                }
            }
        } else {
            view!!.findViewById<View>(R.id.acceptTutorialLayout).visibility = View.GONE
        }
        if (result.hz_brand != null && result.hz_brand?.list != null && result.hz_brand?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.shopBrandVideoLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<TextView>(R.id.brandVideoTitle).text = result.hz_brand!!.title
            result.hz_brand!!.list?.let { bannerAdsEntities ->
                val ivCheats = view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<ImageView>(R.id.ivCheats)
                val imageUrl = if (bannerAdsEntities[0].images.isNullOrEmpty()) "" else buildScreenFractionUrl(bannerAdsEntities[0].images, 1.0f)
                Glide.with(ivCheats!!.context).load(imageUrl).thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(ivCheats)
                view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<TextView>(R.id.adsNameTv).text = bannerAdsEntities[0].ad_name ?: ""
                // Same layout as the tutorial section but using hz_brand and the second adapter,
                // and not limited to free-shop users.
                view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<ImageView>(R.id.ivCheats).setOnClickListener(
                        BannerOpenUrlAltListener(
                                bannerAdsEntities,
                                this
                        )
                )
                if (bannerAdsEntities.size > 1) {
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.VISIBLE
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<View>(R.id.v_line2).visibility = View.VISIBLE
                    brandVideoAdapter2.setNewData(bannerAdsEntities.subList(1, bannerAdsEntities.size))
                } else {
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<RecyclerView>(R.id.rv_brand_video).visibility = View.GONE
                    view!!.findViewById<View>(R.id.shopBrandVideoLayout).findViewById<View>(R.id.v_line2).visibility = View.GONE
                }
            }
        } else {
            view!!.findViewById<View>(R.id.shopBrandVideoLayout).visibility = View.GONE
        }
        if (result.hz_honor != null && result.hz_honor?.list != null && result.hz_honor?.list!!.isNotEmpty()) {
            view!!.findViewById<View>(R.id.shopHonorLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.shopHonorLayout).findViewById<TextView>(R.id.honorTitle).text = result.hz_honor!!.title
            // The whole honor list goes into the adapter, and the first item gets no separate
            // view.
            shopHonorAdapter.setNewData(result.hz_honor!!.list)
        } else {
            view!!.findViewById<View>(R.id.shopHonorLayout).visibility = View.GONE
        }
    }

    /**
     * Ad loading failed: hides all four ad sections and lets the spinner stop if the other loads
     * are done.
     */
    override fun showOtherError(msg: String) {
        adsShown = true
        stopRefreshIfLoaded()
        bannerAdsLayout.visibility = View.GONE
        acceptTutorialLayout.visibility = View.GONE
        shopBrandVideoLayout.visibility = View.GONE
        shopHonorLayout.visibility = View.GONE
    }

    /**
     * Top-level failure: shows the message and closes the progress dialog if it is open. After the
     * state is saved, dismissAllowingStateLoss is used, since a plain dismiss would throw then.
     */
    override fun showTopError(msg: String) {
        if (!isFragmentAlive()) {
            return
        }
        firstLoad = false
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        // Any exception while closing the dialog is caught and dropped.
        try {
            val dialog = progressDialog?.dialog
            if (dialog != null && dialog.isShowing) {
                if (progressDialog?.isStateSaved == true) {
                    progressDialog?.dismissAllowingStateLoss()
                } else {
                    progressDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Alive means the activity exists and is not finishing, the fragment is attached, and its view
     * exists; presenter callbacks check it before touching views.
     */
    private fun isFragmentAlive(): Boolean {
        return if (activity != null && !activity!!.isFinishing
            && !isDetached && view != null
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Picks the main layout from the status, then renders the detail, may stop the spinner, and
     * loads the rest through loadAll. Logged-out users only get the join images.
     */
    override fun showHomeDetail(detail: HomeDetail) {
        if (!isFragmentAlive()) {
            return
        }
        // Ends the first-load phase, so initData no longer hides join_layout on its own.
        firstLoad = false
        homeDetail = detail
        if (App.instance.isLogin) {
            val status = detail.status
            hasLoaded = true
            when {
                // Status 0 to 21 is registration: 1 shows the waiting-for-documents hint, 11 and
                // 21 show the rejection hint, and all other values show the in-review hint.
                status in 0..21 -> {
                    showRegisterStepLayout()
                    updateStep(1)

                    registerStepTwoHint.text = when (status) {
                        1 -> "待提交资质"
                        21 -> "审核不通过"
                        11 -> "审核不通过"
                        else -> "审核中"
                    }
                }

                // Status 22 to 41 is the shop-setup step, with step three as the current one.
                status in 22..41 -> {
                    showShopStatus()
                    updateStep(2)
                    registerStepThirdHint.text = "待店铺装修"
                }
                // Every status marks hasLoaded as true once the latest detail has arrived.
                status == 42 -> {
                    // At status 42 the presenter's countdown stops. Members with allot fees get
                    // the money layout; everyone else gets the pay step.
                    hasLoaded = true
                    presenter?.stopCountdown()
                    // 分配商机
                    if (detail.member_is == "1" && detail.allot_fee_count > 0) {
                        showMoneyLayout()
                    } else {
                        showPayStepLayout()
                        updateStep(3)
                        registerStepFourHint.text = "待付款"
                    }
                }
                else -> {
                    // Covers statuses above 42 and below 0; the countdown stops only for 42 and
                    // above.
                    if (status >= 42) {
                        presenter?.stopCountdown()
                    }
                    // 分配商机
                    if (detail.member_is == "1" && detail.allot_fee_count > 0) {
                        // Members with fees see money data, and the rest fall through to the pay
                        // step.
                        showMoneyLayout()
                    } else if (status in 22..31) {
                        showShopStatus()
                        updateStep(2)
                        registerStepThirdHint.text = "待店铺装修"
                    } else {
                        showPayStepLayout()
                        updateStep(3)
                        registerStepFourHint.text = "待付款"
                    }
                }
            }

            // Runs after the layout choice, because renderDetail shows or hides blocks inside the
            // chosen layout.
            renderDetail(detail)
            stopRefreshIfLoaded()

            // Starts the remaining presenter loads once the detail is known.
            presenter?.loadAll()
        } else {
            // 未登录
            swipeRefreshLayout.isRefreshing = false
            // Logged out, the spinner stops at once, since no article load is waiting.
            bindHomeDetail(detail)
        }


    }

    /**
     * Replaces the whole queue; the title is set only when it differs, so an unchanged notice
     * keeps its current text.
     */
    override fun showNotices(items: List<HomeNoticeItem>) {
        noticeItems.clear()
        noticeItems.addAll(items)
        if (noticeItems.size > 0) {
            val item = noticeItems.first()

            if (updateTopTipsTv.text != item.title) {
                updateTopTipsTv.text = item.title
            }
            updateTopTipsTv.visibility = View.VISIBLE

        } else {
            updateTopTipsTv.visibility = View.GONE
        }
    }

    /**
     * A failed notice load empties the queue and hides the tips view, which keeps the tips click
     * handler from reading an empty queue.
     */
    override fun showCaseError(msg: String) {
        noticeItems.clear()
        updateTopTipsTv.visibility = View.GONE
    }

    override fun showMonthOrderDesc(data: MonthOrderDescData) {
        // Stored before rendering so the month toggles work even when curMonth is null and nothing
        // is drawn here.
        monthOrderDesc = data
        monthOrderDesc?.curMonth?.let { curMonth ->
            tv_accept_order_desc.text = data.text
            currMonthOrder.isSelected = true
            prevMonthOrder.isSelected = false
            // 合同金额
            tv_accept_order_today.text = if (curMonth.contract_amount > -1)
                curMonth.contract_amount.formatF2Y("0.00") else "-"

            // Same percent rule as the toggles: 0.5 becomes "50%", and -1 or less shows "-".
            tv_accept_order_month.text = if (curMonth.contract_rate > -1)
                BigDecimal(curMonth.contract_rate).multiply(BigDecimal(100))
                    .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                    .toPlainString() + "%" else "-"

            currMonthDescTv.isSelected = true
            prevMonthDescTv.isSelected = false
            tv_order_desc_accept_num.text =
                if (curMonth.receiveNum > -1 && curMonth.month_requirement > -1)
                    "${curMonth.receiveNum}/${curMonth.month_requirement}" else "-"

            tv_order_desc_consume_money.text =
                if (curMonth.exhaust > -1) curMonth.exhaust.formatF2Y("0.00") else "-"

            tv_order_desc_dispatch_duration.text =
                if (curMonth.signOrder > -1) "${curMonth.signOrder}" else "-"

        }
    }

    /**
     * Only the three desc fields are reset to "-"; the contract fields keep their previous values.
     */
    override fun showMenuError(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()

        tv_order_desc_accept_num.text = "-"

        tv_order_desc_consume_money.text = "-"

        tv_order_desc_dispatch_duration.text = "-"
    }

    override fun showRealTimeOrder(data: RealTimeOrder) {
        // realTimeOrderLayout is cast to HomeRealTimeOrderView, and the list is copied into a
        // mutable list for it.
        realTimeTitleTv.text = "${data.siteName}实时订单，系统智能派发"
        (realTimeOrderLayout as HomeRealTimeOrderView).setList(data.list.toMutableList())
    }

    override fun showServiceError(msg: String) {
        realTimeOrderLayout.visibility = View.GONE
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the data for onEventAdsCancel. With an active campaign it loads the small image (84
     * dp square) into adsBtn and opens the campaign page on tap. The big ad opens automatically at
     * most once per shop user; otherwise only the button shows.
     */
    private fun showActivityAds(data: ActivityData) {
        this.activityData = data
        activity?.let { activity ->
            if (activity.isFinishing) return
            if (data.isActivity == 1) {
                Glide.with(activity)
                    .asBitmap()
                    .load(data.activitySmallImg)
                    .apply(
                        RequestOptions().override(
                            DensityUtil.dp2px(activity, 84),
                            DensityUtil.dp2px(activity, 84)
                        )
                    )
                    .into(adsBtn)
                adsBtn!!.setOnClickListener {
                    ReportClient.saveCVPush(TAG, "activeBtn_click")
                    WebActivity.start(
                        this@HomeFragmentNew2.activity!!,
                        data.activityUrl, isReload = true
                    )
                }
                // the big ad opens by itself only once per shop user
                if (adsAutoShown == null) {
                    // The preference key includes shop_user_id, so each shop user on the device
                    // has their own flag; it is read once and then cached in adsAutoShown.
                    adsAutoShown = DataManager.getSp().getBoolean(
                        "isAdsAutoShown&${App.instance.user?.shop_user_id}",
                        false
                    )
                }
                // The big ad opens only while the fragment is visible to the user; the button
                // stays hidden while it is open and comes back through onEventAdsCancel.
                if (userVisibleHint && adsAutoShown == false) {
                    H5AdsActivity.start(
                        activity,
                        data.activityBigImg,
                        data.activityUrl,
                        radioOfWidth = 0.94f,
                        from = "homeFragment"
                    )
                    adsBtn.visibility = View.GONE
                    // The flag is saved to preferences and to the field, so the auto-open does not
                    // repeat for this user or this instance.
                    DataManager.getSp().put(
                        "isAdsAutoShown&" + App.instance.user?.shop_user_id,
                        true
                    )
                    adsAutoShown = true
                } else {
                    adsBtn.visibility = View.VISIBLE
                }
            } else {
                adsBtn.visibility = View.GONE
            }
        }
    }

    override fun showNews(list: List<HomeNews>) {
        if (!isFragmentAlive()) {
            return
        }

        homeNewsView?.setList(list)
        homeNewsView?.visibility = View.VISIBLE
    }

    override fun showBannerError(msg: String) {
        if (!isFragmentAlive()) {
            return
        }

        homeNewsView?.visibility = View.GONE
    }

    /**
     * Draws the four-step bar. -1 clears it; 0 selects only step one; 1, 2 and 3 mark the steps
     * before the current one finished and select the current one, which shows its hint. Values not
     * listed change nothing.
     */
    private fun updateStep(step: Int) {

        when (step) {
            // Resets every background and number, since earlier calls may have swapped them for
            // the finished icon with empty text.
            0 -> {//未注册
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE

                stepOne.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)

                stepOne.isSelected=true
                stepOneContent.isSelected=true
                stepOne.text = "1"
                line.isSelected = false
                stepTwo.isSelected = false
                stepTwoContent.isSelected=false
                stepTwo.text = "2"
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected=false
                stepThird.text = "3"
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false
                stepFour.text = "4"
            }
            2//注册门店完成
            -> {
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.VISIBLE
                registerStepFourHint.visibility = View.INVISIBLE

                // Restores the later steps' background and numbers in case an earlier call at step
                // 3 marked them finished.
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.text = "3"
                stepFour.text = "4"


                stepOne.isSelected=true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected=true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected=true
                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                line2.isSelected = true
                stepThird.isSelected = true
                stepThirdContent.isSelected=true
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false

            }
            // Steps one to three show the finished icon, and step four is current with the pay
            // hint.
            3 -> {//注册店铺完成
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.VISIBLE

                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.text = "3"
                stepFour.text = "4"


                stepOne.isSelected=true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected=true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected=true
                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                line2.isSelected = true
                stepThird.isSelected = true
                stepThird.setBackgroundResource(R.mipmap.ic_process_finish)
                stepThird.text = ""
                stepThirdContent.isSelected=true
                line3.isSelected = true
                stepFour.isSelected = true
                stepFourContent.isSelected=true



            }
            // Step one shows as finished, and step two is current with its status hint.
            1 -> {//注册门店
                registerStepTwoHint.visibility = View.VISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE


                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.text = "2"
                stepThird.text = "3"
                stepFour.text = "4"

                stepOne.isSelected=true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected=true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected=true
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected=false
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false
            }
            -1 -> {//门店解绑
                // Everything unselected with plain numbers; showJoinLayout uses this for
                // logged-out users.
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE


                stepOne.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)


                stepOne.text = "1"
                stepTwo.text = "2"
                stepThird.text = "3"
                stepFour.text = "4"

                stepOne.isSelected = false
                stepOneContent.isSelected=false
                line.isSelected = false
                stepTwo.isSelected = false
                stepTwoContent.isSelected=false
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected=false
                stepThirdContent.isSelected=false
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false
            }
        }
    }

    /**
     * Shop-setup layout: register steps and the shop report are shown, and the texts depend on
     * whether status 40 (decoration under review) has been reached.
     */
    private fun showShopStatus() {
        join_layout?.visibility = View.GONE
        registerStepLayout?.visibility = View.VISIBLE
        freeJoinLayout?.visibility = View.GONE
        brandLayout?.visibility = View.GONE
        shopDiagnoseReport?.visibility = View.VISIBLE


        // With no detail yet, the report keeps whatever texts it had.
        homeDetail?.let {
            if (it.status == 40) {
                adContentTv.text = "您的店铺装修已提交审核！"
                adContentTv1.text = "审核通过后可生成专属店铺小程序分享给客户哦~"
                adTipsTv.text = "请耐心等待运营审核。"
            } else {
                adContentTv.text = "您的店铺还未装修！"
                adContentTv1.text = "装修上线后可生成专属店铺小程序分享给客户哦~"
                adTipsTv.text = "请前往商家后台PC端进行装修。"
            }
        }

        shopTipsImageView.setColorFilter(resources.getColor(R.color.color_ff8635))

        homeMoreTypeLayout.visibility = View.GONE
        adLine?.visibility = View.VISIBLE
        moneyDataLayout?.visibility = View.GONE

        slideLayout?.visibility = View.GONE
        acceptOrderInfo?.visibility = View.GONE
        monthOrderDispatchDuration?.visibility = View.GONE
        monthOrderDescLayout?.visibility = View.GONE

    }


    /**
     * Money layout for paying members: only moneyDataLayout is shown out of these blocks; the
     * order-info panels are left to renderDetail.
     */
    private fun showMoneyLayout() {
        join_layout.visibility = View.GONE
        registerStepLayout.visibility = View.GONE
        freeJoinLayout.visibility = View.GONE
        brandLayout.visibility = View.GONE
        shopDiagnoseReport.visibility = View.GONE


        homeMoreTypeLayout.visibility = View.GONE
        adLine.visibility = View.GONE
        moneyDataLayout.visibility = View.VISIBLE
    }

    /**
     * Shows a label for the live, test and dev build types and hides it for any other type.
     */
    private fun updateEnvironmentLabel() {
        tvEnvironment.visibility = View.VISIBLE
        when (BuildConfig.BUILD_TYPE) {
            "live" -> tvEnvironment.text = "live"
            "test" -> tvEnvironment.text = "测试"
            "dev" -> tvEnvironment.text = "开发"
            else -> {
                tvEnvironment.visibility = View.GONE
            }
        }
    }

    /**
     * Restarts banner page turning, which onPause stopped; it does nothing until showHomeAds has
     * set up the banner.
     */
    override fun onResume() {
        super.onResume()
        banner?.startTurning(5000)
    }

    override fun onPause() {
        super.onPause()
        banner?.stopTurning()
    }

    /**
     * The pay step: the register steps stay shown (step four is current) and the money and
     * promotion layouts are hidden, like the shop-status step.
     */
    private fun showPayStepLayout() {
        join_layout?.visibility = View.GONE
        registerStepLayout?.visibility = View.VISIBLE
        freeJoinLayout?.visibility = View.GONE
        brandLayout?.visibility = View.GONE
        shopDiagnoseReport?.visibility = View.GONE

        homeMoreTypeLayout.visibility = View.GONE
        adLine?.visibility = View.VISIBLE
        moneyDataLayout?.visibility = View.GONE
    }

    /**
     * Single read point for the stored month data, used by all four month toggles.
     */
    private fun getMonthOrderDesc(): MonthOrderDescData? = monthOrderDesc

    /**
     * Looks a view up in this fragment's content (initView finds its views by id).
     */
    private fun <T : View> findViewById(id: Int): T = content.findViewById(id)

    /**
     * Exposes the presenter to code outside this class; it returns null before initView has run.
     */
    fun getPresenter(): HomePresenter? = presenter

    /**
     * Dials [number] (the dispatch line offered by the copy-tel dialog).
     */
    fun callPhone(number: String) {
        CallUtil.callPhone(number, false)
    }
}
