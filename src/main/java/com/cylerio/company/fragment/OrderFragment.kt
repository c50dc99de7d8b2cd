/*
 * Runs the workbench screen, which hosts an order-tracking child (AcceptOrderFragment, tab 1) and
 * a construction child (ConstructionFragment, tab 2) in rootFragmentLayout. initData chooses what
 * to show from the logged-in user's allow_track_order and allow_build_order flags: both tabs, one
 * tab, an empty panel, or a login and register panel. selectTab highlights the header text and
 * calls showChildFragment, which creates children lazily, hides the others, shows the chosen one
 * and records it in currentFragment. EventBus handlers either tear the children down on a User
 * event, or switch tabs on jump events, storing defaultTab and pendingTab when no child exists
 * yet. currentFragment and acceptOrderFragment are internal so the workbench menu listeners can
 * tell which tab is showing.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.RegisterShopActivity
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.model.bean.JumpMissPage
import com.cylerio.company.model.bean.JumpWaitReportPage
import com.cylerio.company.model.bean.JumpWaitStartPage
import com.cylerio.company.model.bean.User
import com.cylerio.networklib.push.ReportClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DensityUtils
import unnamed.GuidePopup
import com.gyf.barlibrary.ImmersionBar
import unnamed.ShopConfig

/**
 * 工作台：跟单管理与施工管理
 */
class OrderFragment : CommonBaseFragment() {

    /**
     * Outer tab that initData opens when the user has both permissions; jump events that arrive
     * before any child exists overwrite it.
     */
    private var defaultTab = 0
    /**
     * Inner tab index passed to the next child created by newInstance, then reset to 0 so it
     * applies once; for example, JumpMissPage before the first build sets 7, giving
     * AcceptOrderFragment.newInstance(7).
     */
    private var pendingTab = 0

    private var guidePopup: GuidePopup? = null
    /**
     * Compared with currentFragment by the workbench click listeners to decide which dialog and
     * search screen to open.
     */
    internal var acceptOrderFragment: AcceptOrderFragment? = null
    private var constructionFragment: ConstructionFragment? = null
    /**
     * Null means no child has been built since creation or the last User event; initData and the
     * jump handlers branch on this.
     */
    internal var currentFragment: CommonBaseFragment? = null

    /**
     * Lazy, so it is resolved on first use and needs the view to exist by then, because view!!
     * throws otherwise.
     */
    override val loadingLayout: DataLoadingLayout by lazy {
        view!!.findViewById<DataLoadingLayout>(R.id.mDataLoadingLayout)
    }

    /**
     * once = false with autoRefresh = true lets initData run again on later refreshes, which
     * is why it checks currentFragment before rebuilding children.
     */
    init {
        once = false
        autoRefresh = true
        // With no jump event, the two-tab layout starts on order tracking.
        defaultTab = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate to onDestroy, so the @Subscribe handlers below receive events
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this)
    }

    override fun initView(view: View) {
        ImmersionBar.setStatusBarView(activity, this.view!!.findViewById(R.id.statusBarView))
        val singleName = this.view!!.findViewById<TextView>(R.id.singleNameTv)
        singleName.text = "工作台"

        // Each of the two account buttons also records a click event through
        // ReportClient.saveCVPush under this fragment's TAG.
        this.view!!.findViewById<TextView>(R.id.join_member).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                RegisterShopActivity.start(activity!!)
                ReportClient.saveCVPush(TAG, "registerStepLayout")
            }
        })

        this.view!!.findViewById<TextView>(R.id.login_member).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                LoginActivity.launch(activity!!)
                ReportClient.saveCVPush(TAG, "login_member")
            }
        })

        // Header taps go through selectTab with its default reload, so the tapped child is created
        // if needed and shown.
        this.view!!.findViewById<TextView>(R.id.acceptOrderTv).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                selectTab(1)
            }
        })

        this.view!!.findViewById<TextView>(R.id.constructionTv).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                selectTab(2)
            }
        })

        this.view!!.findViewById<TextView>(R.id.upgradeVipBtn).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                ProductDetailsActivity.start(activity!!, 1)
            }
        })
    }

    /**
     * 显示工作台新手指引
     *
     * @param whichTab 1：第一种指引布局；其他：第二种指引布局
     */
    private fun showWorkbenchGuide(whichTab: Int) {
        // Anchors the popup on the workbenchMore icon, the same icon that opens the workbench
        // menu.
        val builder = GuidePopup.Builder(activity)
            .setTargetView(view!!.findViewById(R.id.workbenchMore), 1)
        val layoutId: Int = if (whichTab == 1)
            R.layout.layout_workbench_guide
        else
            R.layout.layout_workbench_guide_2
        val layoutView = View.inflate(activity,
            layoutId, null)
        // Tapping the guide content dismisses it through the guidePopup field, which is assigned
        // by build() before any tap can happen.
        layoutView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                guidePopup?.dismiss()
            }
        })
        // The guide view is placed using 75dp converted to pixels by DensityUtils, at full width
        // and content height.
        guidePopup = builder.addGuideView(layoutView, 0, DensityUtils.dp2px(activity, 75)
            , RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
            .setAutoDismiss(true)
            .setOutsideTouchable(true)
            .build()
        guidePopup?.show()
    }

    override fun initData() {
        // Marks loading as done up front, so the logged-out path ends loaded; the build paths
        // below show loading, then success around selectTab.
        loadingLayout.showDataLoadSuccess()

        // Visibility for notJoinHzLayout, applied at the end: GONE when logged in, VISIBLE when
        // logged out.
        var isVisibled = View.GONE

        if (App.instance.isLogin) {
            view!!.findViewById<View>(R.id.noOrderLayout).visibility = View.GONE

            val user = App.instance.user
            // Children are built only when none exist; otherwise the showing child refreshes
            // itself through its own initData.
            if (currentFragment == null) {
                loadingLayout.showDataLoading()
                // Both flags equal to 1 gives the two-tab header on defaultTab; only tracking
                // gives tab 1; only building gives tab 2; neither, or a null user, shows
                // noOrderLayout.
                if (user != null && user.allow_track_order == 1 && user.allow_build_order == 1) {
                    val singleName = view!!.findViewById<TextView>(R.id.singleNameTv)
                    singleName.visibility = View.GONE
                    val multiOpLayout = view!!.findViewById<LinearLayout>(R.id.multiOpLayout)
                    multiOpLayout.visibility = View.VISIBLE
                    selectTab(defaultTab)
                    loadingLayout.showDataLoadSuccess()
                } else if (user != null && user.allow_track_order == 1) {
                    val singleName = view!!.findViewById<TextView>(R.id.singleNameTv)
                    singleName.visibility = View.VISIBLE
                    val singleNameInfo = view!!.findViewById<TextView>(R.id.singleNameTv)
                    singleNameInfo.text = "跟单管理"
                    val multiOpLayoutInfo = view!!.findViewById<LinearLayout>(R.id.multiOpLayout)
                    multiOpLayoutInfo.visibility = View.GONE
                    selectTab(1)
                    loadingLayout.showDataLoadSuccess()
                } else if (user != null && user.allow_build_order == 1) {
                    val singleName = view!!.findViewById<TextView>(R.id.singleNameTv)
                    singleName.visibility = View.VISIBLE
                    val singleNameInfo = view!!.findViewById<TextView>(R.id.singleNameTv)
                    singleNameInfo.text = "施工管理"
                    val multiOpLayout = view!!.findViewById<LinearLayout>(R.id.multiOpLayout)
                    multiOpLayout.visibility = View.GONE
                    selectTab(2)
                    loadingLayout.showDataLoadSuccess()
                } else {
                    val singleName = view!!.findViewById<TextView>(R.id.singleNameTv)
                    singleName.visibility = View.VISIBLE
                    val singleNameInfo = view!!.findViewById<TextView>(R.id.singleNameTv)
                    singleNameInfo.text = "工作台"
                    val multiOpLayout = view!!.findViewById<LinearLayout>(R.id.multiOpLayout)
                    multiOpLayout.visibility = View.GONE
                    val workbenchMore = view!!.findViewById<ImageView>(R.id.workbenchMore)
                    workbenchMore.visibility = View.GONE

                    val noOrderLayout = view!!.findViewById<View>(R.id.noOrderLayout)
                    noOrderLayout.visibility = View.VISIBLE

                    val upgradeVipBtn = view!!.findViewById<TextView>(R.id.upgradeVipBtn)
                    // A null user makes the comparison false, so the upgrade button is hidden.
                    upgradeVipBtn.visibility = if(user?.isFreeShop() == true) View.VISIBLE else View.GONE

                    loadingLayout.showDataLoadSuccess()
                }
            } else {
                currentFragment?.initData()
            }
            // A null shop_status counts as 0. This runs after the branches above, so a status of
            // 42 or more shows workbenchMore again even in the no-permission case, which had just
            // hidden it.
            if ((user?.shop_status ?: 0) >= 42) {
                val workbenchMore = view!!.findViewById<ImageView>(R.id.workbenchMore)
                workbenchMore.visibility = View.VISIBLE
                showUserGuide(user)
            } else {
                val workbenchMore = view!!.findViewById<ImageView>(R.id.workbenchMore)
                workbenchMore.visibility = View.GONE
            }
        } else {
            val singleName = view!!.findViewById<TextView>(R.id.singleNameTv)
            singleName.visibility = View.VISIBLE
            val singleNameInfo = view!!.findViewById<TextView>(R.id.singleNameTv)
            singleNameInfo.text = "工作台"
            val multiOpLayoutInfo = view!!.findViewById<LinearLayout>(R.id.multiOpLayout)
            multiOpLayoutInfo.visibility = View.GONE
            val workbenchMore = view!!.findViewById<ImageView>(R.id.workbenchMore)
            workbenchMore.visibility = View.GONE

            isVisibled = View.VISIBLE
        }

        val notJoinHzLayout = view!!.findViewById<View>(R.id.notJoinHzLayout)
        notJoinHzLayout.visibility = isVisibled
    }

    /**
     * 展示用户引导信息
     *
     * @param user 用户信息
     */
    private fun showUserGuide(user: User?) {
        // The guide popups appear only while the fragment is visible to the user, but the menu
        // listener at the end is attached either way.
        val isUserVisibleHint = userVisibleHint
        if (isUserVisibleHint) {
            // Either role code "2" or "1" makes isRequireAuth true.
            val isCompany = user?.shop_user_role == "2"
            val isConstractionCompany = user?.shop_user_role == "1"
            val isRequireAuth = isCompany || isConstractionCompany

            val homeDetail = ShopConfig.instance.getHomeDetail()
            // A null home detail makes both status checks false, so neither guide is shown.
            val isDistrictNotAuth = homeDetail?.status == 20

            val homeDetail2 = ShopConfig.instance.getHomeDetail()
            val isStoreNotLet = homeDetail2?.status == 40

            if (isRequireAuth && isDistrictNotAuth) {
                // The key includes shop_user_id, so each account gets its own flag. The default of
                // true shows the guide the first time, and the flag is stored as false right away,
                // before the delayed popup runs.
                val isShowQualificationGuide = "isShowQualificationGuide" + user?.shop_user_id
                if (DataManager.getSp().getBoolean(isShowQualificationGuide, true)) {
                    // Posting with a 100 ms delay on workbenchMore defers the popup instead of
                    // building it inline.
                    view!!.findViewById<ImageView>(R.id.workbenchMore).postDelayed({
                        showWorkbenchGuide(1)
                    }, 100L)
                    DataManager.getSp().put(isShowQualificationGuide, false)
                }
            } else if (isStoreNotLet) {
                val isShowStoreGuide = "isShowStoreGuide" + user?.shop_user_id
                if (DataManager.getSp().getBoolean(isShowStoreGuide, true)) {
                    view!!.findViewById<ImageView>(R.id.workbenchMore).postDelayed({
                        showWorkbenchGuide(2)
                    }, 100L)
                    DataManager.getSp().put(isShowStoreGuide, false)
                }
            }
        }

        // Replaces any earlier listener each time initData reaches this point.
        view!!.findViewById<ImageView>(R.id.workbenchMore).setOnClickListener(
            WorkbenchMoreClickListener(this)
        )
    }

    /**
     * Tab切换
     *
     * @param tab            （1：跟单管理；2：施工管理）
     * @param isReloadFragment 是否切换显示对应的子Fragment
     */
    private fun selectTab(tab: Int, isReloadFragment: Boolean = true) {
        // A tab other than 1 or 2 leaves the highlight unchanged, and showChildFragment then
        // matches no branch either.
        when (tab) {
            1 -> {
                view!!.findViewById<TextView>(R.id.acceptOrderTv).isSelected = true
                view!!.findViewById<TextView>(R.id.constructionTv).isSelected = false
            }

            2 -> {
                view!!.findViewById<TextView>(R.id.acceptOrderTv).isSelected = false
                view!!.findViewById<TextView>(R.id.constructionTv).isSelected = true
            }
        }
        // Passing false updates only the header highlight and leaves the shown child unchanged.
        if (isReloadFragment) {
            showChildFragment(tab)
        }
    }

    /**
     * 显示跟单管理和施工管理Fragment
     * @param tab            （1：跟单管理；2：施工管理）
     */
    private fun showChildFragment(tab: Int) {
        val mFragmentManager = childFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        when (tab) {
            1 -> {
                // 跟单管理
                if (acceptOrderFragment == null) {
                    // pendingTab is used only when the child is first created; an existing child
                    // keeps its current inner tab.
                    acceptOrderFragment = AcceptOrderFragment.newInstance(pendingTab)
                    mFragmentTransaction.add(R.id.rootFragmentLayout, acceptOrderFragment!!)
                    pendingTab = 0
                }
                // This hides both children, including one added earlier in the same transaction,
                // and the show that follows leaves the chosen child visible.
                hideChildFragments(mFragmentTransaction)
                mFragmentTransaction.show(acceptOrderFragment!!)
                currentFragment = acceptOrderFragment
            }

            2 -> {
                // 施工管理
                if (constructionFragment == null) {
                    constructionFragment = ConstructionFragment.newInstance(pendingTab)
                    mFragmentTransaction.add(R.id.rootFragmentLayout, constructionFragment!!)
                    pendingTab = 0
                }
                hideChildFragments(mFragmentTransaction)
                mFragmentTransaction.show(constructionFragment!!)
                currentFragment = constructionFragment
            }
        }

        // The local copy allows a smart cast. isAdded is still false for a child added in this
        // not-yet-committed transaction, so only a child that was already added gets initData
        // here.
        val currentFragment = currentFragment
        if (currentFragment != null && currentFragment.isAdded) {
            currentFragment.initData()
        }
        // Commits even if the activity state has already been saved, accepting that this change
        // may be missing from saved state.
        mFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * 隐藏所有子Fragment
     *
     * @param mFragmentTransaction FragmentTransaction
     */
    private fun hideChildFragments(mFragmentTransaction: FragmentTransaction) {
        if (acceptOrderFragment != null) {
            mFragmentTransaction.hide(acceptOrderFragment!!)
        }
        if (constructionFragment != null) {
            mFragmentTransaction.hide(constructionFragment!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshUserInfo(user: User) {
        // Removes both children and clears every reference, so the next initData rebuilds the
        // layout from the refreshed permission flags.
        val mFragmentManager = childFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        if (acceptOrderFragment != null) {
            mFragmentTransaction.remove(acceptOrderFragment!!)
            acceptOrderFragment = null
        }
        if (constructionFragment != null) {
            mFragmentTransaction.remove(constructionFragment!!)
            constructionFragment = null
        }
        currentFragment = null
        mFragmentTransaction.commitAllowingStateLoss()
        // When the fragment is not visible, the rebuild waits for the next initData call.
        if (userVisibleHint) {
            initData()
        }
    }

    /**
     * 跳转到跟单管理的待提交tab
     *
     * @param event 跳转信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventJumpWaitReportPage(event: JumpWaitReportPage) {
        // With no child yet, the jump is stored: pendingTab 2 with defaultTab 1 makes the next
        // build open AcceptOrderFragment.newInstance(2). defaultTab applies only in the
        // two-permission branch.
        val currentFragment = currentFragment
        if (currentFragment == null) {
            pendingTab = 2
            defaultTab = 1
        } else {
            // The outer tab switches only when needed, and the inner tab is always selected on the
            // order child.
            if (currentFragment != acceptOrderFragment) {
                selectTab(1)
            }
            acceptOrderFragment?.selectTab(2)
        }
    }

    /**
     * 跳转到施工管理的待开工tab
     *
     * @param event 跳转信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventJumpWaitStarttPage(event: JumpWaitStartPage) {
        val currentFragment = currentFragment
        if (currentFragment == null) {
            // Inner tab 0 of the construction child; with children present, jumpToTab(0) selects
            // it directly.
            pendingTab = 0
            defaultTab = 2
        } else {
            if (currentFragment != constructionFragment) {
                selectTab(2)
            }
            constructionFragment?.jumpToTab(0)
        }
    }

    /**
     * 跳转到跟单管理的错过页面
     *
     * @param event 跳转信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMissPage(event: JumpMissPage) {
        val currentFragment = currentFragment
        if (currentFragment == null) {
            // The same deferral as the report jump, using inner tab 7 of the order child.
            pendingTab = 7
            defaultTab = 1
        } else {
            if (currentFragment != acceptOrderFragment) {
                selectTab(1)
            }
            acceptOrderFragment?.selectTab(7)
        }
    }

    override fun getInflateId(): Int = R.layout.fragment_order

    companion object {

        /**
         * Use this factory method to create a instance of this fragment.
         *
         * @return A new instance of OrderFragment.
         */
        @JvmStatic
        fun newInstance(): OrderFragment {
            // Attaches an empty argument bundle; this fragment reads no arguments.
            val fragment = OrderFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
