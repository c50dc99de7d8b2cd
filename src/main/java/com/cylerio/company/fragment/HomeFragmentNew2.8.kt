package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import unnamed.RequestOptions
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.App
import com.cylerio.company.activity.H5AdsActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.adapter.HomeShopHonorAdapter
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNews
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.fragment_home_new2.*
import unnamed.DensityUtil
import unnamed.HomeFragmentContract
import unnamed.HomePresenter
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode

class HomeFragmentNew2 : CommonBaseFragment(), HomeFragmentContract.View2 {

    private var presenter: HomePresenter? = null

    private var noticeItems = mutableListOf<HomeNoticeItem>()

    private var firstLoad = true
    private var hasLoaded = false
    private var homeDetail: HomeDetail? = null

    private var leftOrderState = 0

    private var monthOrderDesc: MonthOrderDescData? = null

    private var activityData: ActivityData? = null

    private var adsAutoShown: Boolean? = null

    private var brandVideoAdapter: HomeShopBrandVideoAdapter? = null

    private var shopHonorAdapter: HomeShopHonorAdapter? = null

    private var articlePagerAdapter: HomeArticlePagerAdapter? = null

    private var cachedText: String? = null

    private var adsShown = false

    /**
     * The fragment is held weakly, so queued messages don't keep a destroyed fragment alive; once
     * it is collected, messages are ignored. what 0 hides the last quota and what 1 rotates the
     * shop quota.
     */
    class WeakHandler(fragment: HomeFragmentNew2) : Handler() {
        private val fragmentRef = WeakReference(fragment)
        override fun handleMessage(msg: Message?) {
            if (msg != null && msg.what == HIDE_LAST_QUOTA) {
                fragmentRef.get()?.hideLastQuota()
            } else if (msg != null && msg.what == 1) {
                fragmentRef.get()?.rotateShopQuota()
            }
        }

    }

    companion object {
        private const val HIDE_LAST_QUOTA = 0

        fun newInstance(): HomeFragmentNew2 {
            val newInstance = HomeFragmentNew2()
            // An empty Bundle is attached so arguments is never null for this fragment.
            newInstance.arguments = Bundle()
            return newInstance
        }
    }

    override fun showOtherError(msg: String) {
        // On this error, adsShown is marked true and all four promo sections are hidden together.
        adsShown = true
        stopRefreshIfLoaded()
        bannerAdsLayout.visibility = View.GONE
        acceptTutorialLayout.visibility = View.GONE
        shopBrandVideoLayout.visibility = View.GONE
        shopHonorLayout.visibility = View.GONE
    }

    override fun showTopError(msg: String) {
        if (!isFragmentAlive()) {
            return
        }
        firstLoad = false
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        try {
            val dialog = progressDialog?.dialog
            if (dialog != null && dialog.isShowing) {
                // Once state is saved, a plain dismiss() throws, so the state-loss variant is
                // used. Any remaining exception from dismissing is deliberately swallowed.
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
     * This guards against calls arriving after the activity is finishing or the view is gone, when
     * touching views or showing toasts would fail.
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

    override fun showHomeDetail(detail: HomeDetail) {
        if (!isFragmentAlive()) {
            return
        }
        firstLoad = false
        homeDetail = detail
        if (App.instance.isLogin) {
            val status = detail.status
            hasLoaded = false
            when {
                status in 0..21 -> {
                    showRegisterStepLayout()
                    updateStep(1)

                    // Statuses 1, 11 and 21 get their own hint. Any other value in 0..21 counts as
                    // still under review.
                    registerStepTwoHint.text = when (status) {
                        1 -> "待提交资质"
                        21 -> "审核不通过"
                        11 -> "审核不通过"
                        else -> "审核中"
                    }
                }

                status in 22..41 -> {
                    showShopStatus()
                    updateStep(2)
                    registerStepThirdHint.text = "待店铺装修"
                }
                // Only status exactly 42 sets hasLoaded back to true; every other status clears
                // it, so it reflects the latest detail rather than any earlier one.
                status == 42 -> {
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
                    if (status >= 42) {
                        presenter?.stopCountdown()
                    }
                    // 分配商机
                    if (detail.member_is == "1" && detail.allot_fee_count > 0) {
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

            renderDetail(detail)

            presenter?.loadAll()
        } else {
            // 未登录
            swipeRefreshLayout.isRefreshing = false
            bindHomeDetail(detail)
        }


    }

    override fun showNotices(items: List<HomeNoticeItem>) {
        noticeItems.clear()
        noticeItems.addAll(items)
        // With no notices, the tip bar is hidden instead of left showing stale text.
        if (noticeItems.size > 0) {
            val item = noticeItems.first()

            // The text is reassigned only when the first notice's title has changed.
            if (updateTopTipsTv.text != item.title) {
                updateTopTipsTv.text = item.title
            }
            updateTopTipsTv.visibility = View.VISIBLE

        } else {
            updateTopTipsTv.visibility = View.GONE
        }
    }

    override fun showCaseError(msg: String) {
        noticeItems.clear()
        updateTopTipsTv.visibility = View.GONE
    }

    override fun showMonthOrderDesc(data: MonthOrderDescData) {
        monthOrderDesc = data
        monthOrderDesc?.curMonth?.let { curMonth ->
            tv_accept_order_desc.text = data.text
            currMonthOrder.isSelected = true
            prevMonthOrder.isSelected = false
            // 合同金额
            tv_accept_order_today.text = if (curMonth.contract_amount > -1)
                curMonth.contract_amount.formatF2Y("0.00") else "-"

            // contract_rate is a fraction and is shown as a percentage rounded half-up to two
            // decimals, with trailing zeros dropped. For example, 0.12345 becomes "12.35%" and 0.5
            // becomes "50%". toPlainString keeps that from showing as "5E+1".
            tv_accept_order_month.text = if (curMonth.contract_rate > -1)
                BigDecimal(curMonth.contract_rate).multiply(BigDecimal(100))
                    .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                    .toPlainString() + "%" else "-"

            currMonthDescTv.isSelected = true
            prevMonthDescTv.isSelected = false
            // The dash is shown if either count is missing, so a half-filled "n/-" never appears.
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
     * The three order-summary fields fall back to "-" so they don't keep values from an earlier
     * load.
     */
    override fun showMenuError(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()

        tv_order_desc_accept_num.text = "-"

        tv_order_desc_consume_money.text = "-"

        tv_order_desc_dispatch_duration.text = "-"
    }

    override fun showRealTimeOrder(data: RealTimeOrder) {
        realTimeTitleTv.text = "${data.siteName}实时订单，系统智能派发"
        (realTimeOrderLayout as HomeRealTimeOrderView).setList(data.list.toMutableList())
    }

    override fun showServiceError(msg: String) {
        realTimeOrderLayout.visibility = View.GONE
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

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
                    adsAutoShown = DataManager.getSp().getBoolean(
                        "isAdsAutoShown&${App.instance.user?.shop_user_id}",
                        false
                    )
                }
                // Auto-opening also needs the fragment to be visible to the user. Otherwise only
                // the small button is shown, and the big ad stays pending for a later call.
                if (userVisibleHint && adsAutoShown == false) {
                    H5AdsActivity.start(
                        activity,
                        data.activityBigImg,
                        data.activityUrl,
                        widthRatio = 0.94f,
                        from = "homeFragment"
                    )
                    adsBtn.visibility = View.GONE
                    // The flag is saved before adsAutoShown is set, so after a restart the ad is
                    // not opened again automatically.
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

}
