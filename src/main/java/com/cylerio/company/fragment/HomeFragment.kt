/*
 * Builds the merchant home screen and switches it between display states depending on login and
 * shop status. initData asks the presenter for ads, headlines and home data. A logged-in user then
 * gets activity ads and a protocol dialog, and a logged-out user gets the registration layout.
 * Each show… method puts the screen into one state by setting the visibility of a fixed set of
 * panels found through requireView(), so these methods may run only while the fragment's view
 * exists. A Handler that holds the fragment weakly routes message codes 0 and 1 back to the
 * fragment.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.adapter.HomeActiveAdapter
import com.cylerio.company.adapter.HomeBannerAdapter
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.ProductBuyShop
import com.cylerio.company.model.bean.ServiceEvaluate
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import unnamed.ActivityDataLoader
import unnamed.AppEnvironment
import unnamed.HeadlineAdapter
import unnamed.HomeContract
import unnamed.HomePresenter

/**
 * Implements HomeContract.HomeView and overrides initData from CommonBaseFragment as its loading
 * entry point.
 */
public class HomeFragment : CommonBaseFragment(), HomeContract.HomeView {

    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Every use goes through ?., so while this is null the ads, headlines and home data loads are
     * skipped without error.
     */
    private var presenter: HomePresenter? = null

    private var headlineAdapter: HeadlineAdapter? = null

    /**
     * showDecorationPending reads this to pick its tip wording; while it is null that method
     * leaves the previous texts in place.
     */
    private var homeDetail: HomeDetail? = null
    private var serviceEvaluate: ServiceEvaluate? = null
    private var page = 1
    private var isDataLoaded = false
    private var currentIndex = 0

    private var alertDialog: CommonAlertDialog? = null
    /**
     * While true, a logged-in initData hides join_layout and shows an empty evaluation
     * placeholder.
     */
    private var isFirstLoad = true

    /**
     * Both adapters are created on first access rather than when the fragment is constructed.
     */
    private val mActiveAdapter: HomeActiveAdapter by lazy { HomeActiveAdapter() }
    private val mBannerAdapter: HomeBannerAdapter by lazy { HomeBannerAdapter() }
    private var buyShops: List<ProductBuyShop>? = null
    private var orderCount = 0

    /**
     * Nullable Boolean, so it has three states: null, true and false.
     */
    private var adsAutoShown: Boolean? = null

    private var hasRealTimeOrder = false
    private var hasMonthOrder = false
    private var hasActivity = false
    private var hasMessage = false

    private var activityData: ActivityData? = null
    private var monthOrderDesc: MonthOrderDescData? = null
    private var cachedText: String = ""
    /**
     * Relative time labels running from "just now" to "1 hour ago". It is a mutable list, so other
     * code can change the entries.
     */
    private val timeLabels = mutableListOf("刚刚", "10分钟前", "15分钟前", "30分钟前", "1小时前")

    /**
     * A static nested class, so it holds no implicit reference to the fragment. The fragment is
     * reached only through the weak reference below.
     */
    class FragmentHandler(fragment: HomeFragment) : Handler() {
        // A weak reference lets queued messages outlive the fragment without keeping it in memory.
        private val fragmentRef: WeakReference<HomeFragment> = WeakReference(fragment)

        override fun handleMessage(message: Message?) {
            // Code 0 hides the last quota and code 1 rotates the shop quota. Any other code, or a
            // null message, is ignored.
            if (message != null && message.what == 0) {
                // get() returns null once the fragment has been collected, and ?. then drops the
                // message.
                val fragment = fragmentRef.get()
                fragment?.hideLastQuota()
            } else if (message != null && message.what == 1) {
                val fragment = fragmentRef.get()
                fragment?.rotateShopQuota()
            }
        }
    }

    /**
     * Created during construction, so the no-argument Handler binds to the Looper of the
     * constructing thread, and it throws if that thread has no Looper.
     */
    private val handler = FragmentHandler(this)

    /**
     * Kotlin runs this block in textual order with the property initializers, so these settings
     * are applied before any base-class lifecycle callback can see the fragment.
     */
    init {
        setOnce(mOnce = false)
        setAutoRefresh(mAutoRefresh = true)
    }

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            // Attaches an empty Bundle so that arguments is non-null for code that reads it later.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // Resolved while the fragment is constructed, before its view exists.
    private val btnOrderNum: TextView? = view?.findViewById<TextView>(R.id.btnOrderNum)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering the same instance twice makes EventBus throw, so each onCreate needs a
        // matching unregister before the next one.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs the loads in a fixed order: the environment label, then the three presenter requests,
     * then either the logged-in or the logged-out branch.
     */
    override fun initData() {
        // Done first because it calls requireView(), which throws IllegalStateException if the
        // view has not been created yet.
        setupEnvironmentLabel()
        presenter?.loadAds()
        presenter?.loadHeadlines()
        presenter?.loadHomeData()
        if (App.instance.isLogin) {
            // Asynchronous. A null result leaves the activity ads untouched.
            ActivityDataLoader.loadActivity {
                it?.let { it1 -> showActivityAds(it1) }
            }
            if(isFirstLoad){
                (requireView().findViewById<LinearLayout>(R.id.join_layout)).visibility = View.GONE
                showEvaluatePlaceholder("")
            }

            // Passes 0 when there is no user or the user has no shop_user_id.
            showProtocolDialog(App.instance.user?.shop_user_id ?: 0)
        } else {
            // A logged-out user skips the activity and protocol steps entirely.
            showUnregisteredLayout()
        }
    }

    /**
     * Reloads only the home data. Ads, headlines, activity data and the protocol dialog are not
     * requested again.
     */
    public fun refreshData(){
        presenter?.loadHomeData()
    }

    /**
     * The only state that shows join_layout and freeJoinLayout. Every business panel is hidden.
     */
    private fun showUnregisteredLayout() {
        (requireView().findViewById<LinearLayout>(R.id.join_layout)).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.registerStepLayout)).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.freeJoinLayout)).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.brandLayout)).visibility = View.VISIBLE
        (requireView().findViewById<ConstraintLayout>(R.id.shopDiagnoseReport)).visibility = View.GONE
        (requireView().findViewById<LinearLayout>(R.id.homeMoreTypeLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.adLine)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.moneyDataLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.slideLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.serverWordLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.activeLayout)).visibility = View.GONE
        (requireView().findViewById<TextView>(R.id.registerStepTwoHint)).visibility = View.INVISIBLE
        (requireView().findViewById<TextView>(R.id.registerStepThirdHint)).visibility = View.INVISIBLE
        (requireView().findViewById<AppCompatTextView>(R.id.noDepositNotice)).visibility = View.GONE
        (requireView().findViewById<TextView>(R.id.tvMessageCount)).visibility = View.GONE
        updateStepView(-1)
        (requireView().findViewById<TextView>(R.id.stopOrderTv)).visibility = View.GONE
        (requireView().findViewById<TextView>(R.id.vipTopTipsTv)).visibility = View.GONE
        (requireView().findViewById<HomeRealTimeOrderView>(R.id.realTimeOrderLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.hotTutorialLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.acceptOrderInfo)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.monthOrderDispatchDuration)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.monthOrderDescLayout)).visibility = View.GONE
    }

    /**
     * For a shop that has joined. The registration steps and brand stay visible, and join_layout,
     * freeJoinLayout and the business panels are hidden.
     */
    private fun showJoinedLayout() {
        (requireView().findViewById<LinearLayout>(R.id.join_layout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.registerStepLayout)).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.freeJoinLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.brandLayout)).visibility = View.VISIBLE
        (requireView().findViewById<ConstraintLayout>(R.id.shopDiagnoseReport)).visibility = View.GONE
        (requireView().findViewById<LinearLayout>(R.id.homeMoreTypeLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.adLine)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.moneyDataLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.slideLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.acceptOrderInfo))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.monthOrderDispatchDuration))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.monthOrderDescLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.activeLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.serverWordLayout))?.visibility = View.GONE

    }

    /**
     * Shows the diagnose report and adLine, and sets the report's wording from homeDetail.status.
     * For example, status 40 selects the "submitted for review" texts, and any other value selects
     * the "not yet decorated" texts.
     */
    private fun showDecorationPending() {
        (requireView().findViewById<LinearLayout>(R.id.join_layout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.registerStepLayout))?.visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.freeJoinLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.brandLayout))?.visibility = View.VISIBLE
        (requireView().findViewById<ConstraintLayout>(R.id.shopDiagnoseReport))?.visibility = View.VISIBLE
        // When homeDetail is null, the three tip texts keep whatever they showed before, but the
        // icon tint and visibilities below are still applied.
        homeDetail?.let {
            if (it.status == 40) {
                (requireView().findViewById<TextView>(R.id.adContentTv)).text = "您的店铺装修已提交审核！"
                (requireView().findViewById<TextView>(R.id.adContentTv1)).text = "审核通过后可生成专属店铺小程序分享给客户哦~"
                (requireView().findViewById<TextView>(R.id.adTipsTv)).text = "请耐心等待运营审核。"
            } else {
                (requireView().findViewById<TextView>(R.id.adContentTv)).text = "您的店铺还未装修！"
                (requireView().findViewById<TextView>(R.id.adContentTv1)).text = "装修上线后可生成专属店铺小程序分享给客户哦~"
                (requireView().findViewById<TextView>(R.id.adTipsTv)).text = "请前往商家后台PC端进行装修。"
            }
        }
        (requireView().findViewById<ImageView>(R.id.shopTipsImageView)).setColorFilter(resources.getColor(R.color.color_ff8635))
        (requireView().findViewById<LinearLayout>(R.id.homeMoreTypeLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.adLine))?.visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.moneyDataLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.slideLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.acceptOrderInfo))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.monthOrderDispatchDuration))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.monthOrderDescLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.activeLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.serverWordLayout))?.visibility = View.GONE

    }

    /**
     * Sets only these eight views. Panels such as slideLayout or activeLayout keep whatever
     * visibility an earlier state gave them.
     */
    private fun showMoreTypeLayout() {
        (requireView().findViewById<LinearLayout>(R.id.join_layout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.registerStepLayout))?.visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.freeJoinLayout))?.visibility = View.GONE
        (requireView().findViewById<View>(R.id.brandLayout))?.visibility = View.VISIBLE
        (requireView().findViewById<ConstraintLayout>(R.id.shopDiagnoseReport))?.visibility = View.GONE
        (requireView().findViewById<LinearLayout>(R.id.homeMoreTypeLayout)).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.adLine))?.visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.moneyDataLayout))?.visibility = View.GONE
    }

    /**
     * Hides every onboarding panel and shows only moneyDataLayout. Like showMoreTypeLayout, it
     * leaves the other business panels as they were.
     */
    private fun showMoneyDataLayout() {
        (requireView().findViewById<LinearLayout>(R.id.join_layout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.registerStepLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.freeJoinLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.brandLayout)).visibility = View.GONE
        (requireView().findViewById<ConstraintLayout>(R.id.shopDiagnoseReport)).visibility = View.GONE
        (requireView().findViewById<LinearLayout>(R.id.homeMoreTypeLayout)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.adLine)).visibility = View.GONE
        (requireView().findViewById<View>(R.id.moneyDataLayout)).visibility = View.VISIBLE
    }

    // Labels the build environment; unknown environments hide the label.
    private fun setupEnvironmentLabel() {

        val tvEnvironment = requireView().findViewById<TextView>(R.id.tvEnvironment)
        // Made visible before the match, so the three known values only need to set the text.
        tvEnvironment.visibility = View.VISIBLE
        // "live" shows the literal word, and "test" and "dev" show Chinese labels.
        when (AppEnvironment.getEnvironment()) {
            "live" -> tvEnvironment.text = "live"
            "test" -> tvEnvironment.text = "测试"
            "dev" -> tvEnvironment.text = "开发"
            else -> {
                // Any other value, for example "staging", hides the label.
                tvEnvironment.visibility = View.GONE
            }
        }
    }

}
