/*
 * Sets up the merchant home screen. initView creates the presenter, turns on pull-to-refresh,
 * configures three lists and attaches click handlers; most handlers log an event with
 * ReportClient.saveCVPush and then open another screen or show a CommonAlertDialog. Many handlers
 * decide at tap time from homeDetail, the login flag on App.instance and currentIndex, so they act
 * on whatever data is loaded at that moment. The month statistics panel switches its six figures
 * between the current and the previous month held in monthOrderDesc. FragmentHandler passes
 * message codes back to the fragment through a weak reference.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.AcceptOrderTimeRankActivity
import com.cylerio.company.activity.AdsFeeActivity
import com.cylerio.company.activity.CompanyDesignListActivity
import com.cylerio.company.activity.CompanyDetailActivityV2
import com.cylerio.company.activity.HomeTopVipTipsActivity
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.LowPriceOrderActivity
import com.cylerio.company.activity.OwnerDiaryListActivity
import com.cylerio.company.activity.RegisterShopActivity
import com.cylerio.company.activity.ShopActiveActivity
import com.cylerio.company.activity.StoreFeeActivity
import com.cylerio.company.activity.UserCommentActivity
import com.cylerio.company.activity.UserGuideActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.exam.ExamListActivity
import com.cylerio.company.activity.exam.TrainListActivity
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.fragment_home_layout.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.support.v4.startActivity
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import unnamed.HomeAdapterHolder
import unnamed.HomeContract
import unnamed.HomePresenter
import com.gyf.barlibrary.ImmersionBar
import unnamed.WebUrls
import unnamed.appendWithSpan
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerview.flexibledivider.VerticalDividerItemDecoration

class HomeFragment : CommonBaseFragment(), HomeContract.HomeView {
    /**
     * Assigned as the first step of initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: HomePresenter
    /**
     * Stays null until initView builds it and attaches it to rv_news.
     */
    private var headlineAdapter: HomeAdapterHolder? = null
    private var isDataLoaded = false
    /**
     * In this code it is only read by the btnOrderNum handler: 0 selects the ad-service branch,
     * and any other value is passed to ProductDetailsActivity.
     */
    private var currentIndex = 0
    private var alertDialog: CommonAlertDialog? = null

    private var cachedText: String = ""

    /**
     * Kotlin nested classes hold no hidden outer reference, and the fragment is held only weakly,
     * so queued messages do not keep the fragment reachable. The no-argument Handler binds to the
     * looper of the thread that creates it.
     */
    class FragmentHandler(fragment: HomeFragment) : Handler() {
        private val fragmentRef: WeakReference<HomeFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message?) {
            // Code 0 calls hideLastQuota and code 1 calls rotateShopQuota. Any other code, a null
            // message or an already collected fragment does nothing.
            if (msg?.what == 0) {
                val homeFragment = fragmentRef.get()
                homeFragment?.hideLastQuota()
            } else if (msg?.what == 1) {
                val homeFragment = fragmentRef.get()
                homeFragment?.rotateShopQuota()
            }
        }

    }

    companion object Factory {
        /**
         * Attaches an empty Bundle, so arguments is never null for instances made here.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initView(view: View) {
        // Built before any listener is attached, because the refresh and click handlers below may
        // reach code that uses the presenter.
        presenter = HomePresenter(this, this)
        ImmersionBar.setStatusBarView(activity, statusBarView)
        // Only pull-down refresh is enabled, and each pull reruns initData.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener(OnRefreshListener { initData() })
        btnServerBtn.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnLowPriceAuction")
            LowPriceOrderActivity.invoke(activity)
        }
        btnOrderNum.setOnClickListener {
            // A non-zero currentIndex goes to purchase. With shopAllotBagType 1,
            // ProductDetailsActivity gets currentIndex; otherwise RechargeActivity opens with 6.
            if (currentIndex != 0) {
                //跳转到充值界面(或者购买商品界面)
                if (homeDetail?.shopAllotBagType ?: 0 == 1) {
                    ProductDetailsActivity.invoke(activity!!, currentIndex)
                } else {
                    RechargeActivity.invoke(activity, 6)
                }
                ReportClient.saveCVPush(TAG, "buyProduct")

            } else {
                // Logged-out users get a toast and the login screen. Logged-in users continue only
                // once homeDetail has loaded.
                if (App.instance.isLogin) {
                    if (homeDetail == null) {
                        Toast.makeText(activity, "接单数据获取中请稍后再试...", Toast.LENGTH_SHORT)
                                .show()
                        return@setOnClickListener
                    }
                    // Status 21 returns before the lookDetail event, so nothing opens and nothing
                    // is logged.
                    if (homeDetail?.status == 21) {
                        //暂不跳转
                        return@setOnClickListener
                    }
                    //跳转到申请开通广告服务
                    if (homeDetail?.shop_allot_ded == 1) {
                        StoreFeeActivity.invoke(
                                activity!!,
                                "1",
                                homeDetail?.surplus_amount ?: "0",
                                homeDetail?.renewal_info
                        )
                    } else {
                        AdsFeeActivity.invoke(
                                activity!!, (homeDetail?.surplus_order
                                ?: 0).toString(), formatF2YClearZero(homeDetail?.surplus_amount)
                        )
                    }
                } else {
                    Toast.makeText(activity, "请您登录查看广告服务", Toast.LENGTH_SHORT)
                            .show()
                    LoginActivity.invoke(activity!!)
                }
                // Reached for both the logged-in and the logged-out paths, but not after either
                // early return above.
                ReportClient.saveCVPush(TAG, "lookDetail")
            }
        }
        // Horizontal banner row with 10dp gaps drawn in colour 0, which is fully transparent in
        // ARGB. Nested scrolling is off, so the row does not take vertical scroll from its
        // scrolling parent.
        adsRecyclerView.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        adsRecyclerView.addItemDecoration(VerticalDividerItemDecoration.Builder(activity)
                .size(activity.dip(10))
                .color(0)
                .build())
        adsRecyclerView.adapter = bannerAdapter
        adsRecyclerView.isNestedScrollingEnabled = false
        // A null data list does nothing; otherwise the tapped item's url opens in WebActivity.
        bannerAdapter.setOnItemClickListener { position ->
            bannerAdapter.data?.get(position)?.apply {
                WebActivity.invoke(this@HomeFragment, url)
            }
        }
        rv_news.layoutManager = LinearLayoutManager(getContext())
        headlineAdapter = HomeAdapterHolder()
        rv_news.adapter = headlineAdapter
        rv_news.isNestedScrollingEnabled = false
        // Vertical activity list with transparent 8dp gaps, filled through activeAdapter.
        rvActive.layoutManager = LinearLayoutManager(getContext())
        rvActive.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
                .size(activity.dip(8))
                .color(0)
                .build())
        rvActive.adapter = activeAdapter
        rvActive.isNestedScrollingEnabled = false
        // Acts only for logged-out users and is silent once logged in. freeJoinImage and
        // join_member below open registration in every case.
        registerStepLayout.setOnClickListener {
            if (!App.instance.isLogin) {
                RegisterShopActivity.invoke(activity!!)
                ReportClient.saveCVPush(TAG, "registerStepLayout")
            }
        }
        freeJoinImage.setOnClickListener {
            RegisterShopActivity.invoke(activity!!)
            ReportClient.saveCVPush(TAG, "freeJoinImage")
        }
        join_member.setOnClickListener {
            RegisterShopActivity.invoke(activity!!)
            ReportClient.saveCVPush(TAG, "join_member")
        }
        login_member.setOnClickListener {
            LoginActivity.invoke(activity!!)
            ReportClient.saveCVPush(TAG, "login_member")
        }
        adImage.setOnClickListener {
            // If brand or its target_url is null, a fixed branding page opens instead.
            WebActivity.invoke(activity!!, homeDetail?.brand?.target_url
                    ?: "http://h.decor-portal.example/main/branding/index.html", "")
            ReportClient.saveCVPush(TAG, "adImage")
        }
        serverWordCommentLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "serverWordComment")
            UserCommentActivity.invoke(activity!!)
        }
        serverWordDiaryLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "serverWordDiary")
            OwnerDiaryListActivity.invoke(activity!!)
        }
        serverWordCaseLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "serverWordCase")
            // The event is logged on every tap, but the case list opens only when the current user
            // and its company_name are both non-null.
            App.instance.user?.company_name?.let {
                CompanyDesignListActivity.invoke(activity, it)
            }
        }
        noDepositNotice.setOnClickListener {
            RechargeActivity.invoke(activity!!, 4)
        }
        msgLayout.setOnClickListener {
            ReportClient.saveCVPush(TAG, "msgBtn")
            if (App.instance.isLogin) {
                MessageCenterActivity.invoke(activity!!)
            } else {
                // Logged-out users reach the login screen with the extra argument 1, unlike the
                // plain login calls elsewhere in this method.
                LoginActivity.invoke(activity!!, 1)
            }
        }
        trainCenterBtn?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "trainCenterBtn")
            TrainListActivity.invoke(activity)
        }
        examCenterBtn?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "examCenterBtn")
            ExamListActivity.invoke(activity)
        }
        shopDecorateBtn?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "shopDecorateBtn")
            // A new dialog is built on each tap. Without homeDetail it shows only the title and
            // the button, with no message.
            CommonAlertDialog(activity, false).apply {
                setTitle("温馨提示")
                homeDetail?.apply {
                    val textBuilder = SpannableStringBuilder()
                    // Status 40 selects the under-review wording and any other status the
                    // not-yet-decorated wording. This first sentence is tinted with color_ff8635,
                    // and the second follows on a new line.
                    textBuilder.appendWithSpan(if (status == 40) "您的店铺装修已提交审核！" +
                            "审核通过后可生成专属店铺小程序分享给客户哦~" else "您的店铺还未装修！装修上线后可生成专属店铺小程序分享给客户哦~", ForegroundColorSpan(resources.getColor(R.color.color_ff8635)))

                    textBuilder.appendln()
                    // The + binds only inside the else branch. Status 40 gets the single waiting
                    // sentence, while other statuses get both sentences of the else text.
                    textBuilder.append(if (status == 40) "请耐心等待运营审核。" else "请前往商家后台PC端进行装修。" +
                            "如有任何疑问，可联系您的专属客户经理协助您解决。")
                    setMessage(textBuilder)
                }
                setMessageGravity(Gravity.CENTER)
                setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                closeCancelBtn()
                show()
            }
        }

        trainCenterBtn1?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "trainCenterBtn1")
            TrainListActivity.invoke(activity)
        }
        btnShopRank1?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnShopDiagnose")
            UserGuideActivity.invoke(this, WebUrls.shopDiagnoseUrl())
        }
        examCenterBtn1?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "examCenterBtn1")
            ExamListActivity.invoke(activity)
        }
        btnShopPreview1?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnShopPreview")
            startActivity<CompanyDetailActivityV2>()
        }
        tv_order_dispatch_month_rank.setOnClickListener {
            ReportClient.saveCVPush(TAG, "dispatchMonthRank")
            AcceptOrderTimeRankActivity.invoke(activity)
        }
        // The type is logged as text before navigating. active_type 2 opens ShopActiveActivity, 3
        // opens LowPriceOrderActivity, and any other value opens the item's url.
        activeAdapter.setOnItemClickListener { position ->
            activeAdapter.data?.get(position)?.let {
                ReportClient.saveCVPush(TAG, "btnShopActive", mapOf(
                        "type" to it.active_type.toString()
                ))
                if (it.active_type == 2) {
                    ShopActiveActivity.invoke(activity)
                } else if (it.active_type == 3) {
                    LowPriceOrderActivity.invoke(activity)
                } else {
                    WebActivity.invoke(this, it.url)
                }
            }
        }
        // Shows fixed help text defining each month metric; ROI is described there as signed
        // amount divided by consumed amount.
        monthOrderDescTips.setOnClickListener {
            CommonAlertDialog(activity).apply {
                setMessage("本月：是指从本月1号到今天的实时统计时间段；\n" +
                        "\n上月：是指从上个月1号到最后一天的统计时间段；\n\n" +
                        "接单量：统计时间段内，对应商家已接的订单量合计；\n\n" +
                        "消耗金额：统计时间段内，对应商家广告费的实际消耗金额（广告费总扣费金额-申诉金额）；\n\n" +
                        "派单响应时长：统计时间段内，对应商家的所有订单【首次拨打电话时间-派单时间】的平均值（单位-分钟）；\n\n" +
                        "签约量：统计时间段内，对应商家已成交的订单量（包含合同备案、客服回访确定两部分）；\n\n" +
                        "签约金额：统计时间段内，对应商家已成交的订单量金额合计；\n\n" +
                        "ROI：签约金额/消耗金额")
                closeCancelBtn()
                setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                show()
            }
        }
        currMonthDescTv.setOnClickListener {
            // Reads monthOrderDesc once into a local so that the null check and the reads below
            // see the same object.
            val tempData = monthOrderDesc
            if (tempData != null && tempData.curMonth != null) {
                currMonthDescTv.isSelected = true
                prevMonthDescTv.isSelected = false
                // A value of -1 or less means no figure and shows "-". The two money fields go
                // through formatF2Y with the pattern 0.00.
                tv_order_desc_accept_num.text = if (tempData.curMonth!!.receiveNum > -1) tempData.curMonth!!.receiveNum.toString() else "-"
                tv_order_desc_consume_money.text = if (tempData.curMonth!!.exhaust > -1) formatF2Y(tempData.curMonth!!.exhaust, "0.00") else "-"
                // The raw value is divided by 60, rounded half-up to two places and stripped of
                // trailing zeros; for example, 150 gives 2.50 and is shown as 2.5.
                tv_order_desc_dispatch_duration.text = if (tempData.curMonth!!.dispateResponse > -1) BigDecimal(tempData.curMonth!!.dispateResponse).divide(BigDecimal(60), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() else "-"
                tv_order_desc_sign_num.text = if (tempData.curMonth!!.signOrder > -1) tempData.curMonth!!.signOrder.toString() else "-"
                tv_order_desc_sign_money.text = if (tempData.curMonth!!.signAmount > -1) formatF2Y(tempData.curMonth!!.signAmount, "0.00") else "-"
                // The value is multiplied by 100, set to two places half-up and stripped; for
                // example, 3 gives 300.00, which toPlainString shows as 300, so the text is
                // "300%".
                tv_order_desc_roi.text = if (tempData.curMonth!!.roi > -1) BigDecimal(tempData.curMonth!!.roi).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%" else "-"
            } else {
                // Missing data leaves both tab selections and all six figures as they were and
                // only shows a toast.
                Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
            }
        }
        // Mirrors the current-month handler field for field, reading prevMonth instead, so a
        // change to one needs the same change in the other.
        prevMonthDescTv.setOnClickListener {
            val tempData = monthOrderDesc
            if (tempData != null && tempData.prevMonth != null) {
                currMonthDescTv.isSelected = false
                prevMonthDescTv.isSelected = true
                tv_order_desc_accept_num.text = if (tempData.prevMonth!!.receiveNum > -1) tempData.prevMonth!!.receiveNum.toString() else "-"
                tv_order_desc_consume_money.text = if (tempData.prevMonth!!.exhaust > -1) formatF2Y(tempData.prevMonth!!.exhaust, "0.00") else "-"
                tv_order_desc_dispatch_duration.text = if (tempData.prevMonth!!.dispateResponse > -1) BigDecimal(tempData.prevMonth!!.dispateResponse).divide(BigDecimal(60), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() else "-"
                tv_order_desc_sign_num.text = if (tempData.prevMonth!!.signOrder > -1) tempData.prevMonth!!.signOrder.toString() else "-"
                tv_order_desc_sign_money.text = if (tempData.prevMonth!!.signAmount > -1) formatF2Y(tempData.prevMonth!!.signAmount, "0.00") else "-"
                tv_order_desc_roi.text = if (tempData.prevMonth!!.roi > -1) BigDecimal(tempData.prevMonth!!.roi).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%" else "-"
            } else {
                Toast.makeText(activity, "数据异常请刷新重试", Toast.LENGTH_SHORT).show()
            }
        }
        upgradeVipBtn.setOnClickListener {
            //更新VIP
            ProductDetailsActivity.invoke(activity, 1)
        }
        vipTopTipsTv.setOnClickListener {
            //提示用户更新VIP服务
            startActivity<HomeTopVipTipsActivity>()
        }
        tutorial1Img.setOnClickListener {
            //新手接单教程
            WebActivity.invoke(this, WebUrls.simulateOrderTutorialUrl(), "三分钟模拟接单教程")
        }
        tutorial2Img.setOnClickListener {
            homeDetail?.apply {
                // The tutorial page opens only when allot_fee_count is positive and status is at
                // least 30; otherwise the product screen opens with 1. Without homeDetail the tap
                // does nothing. tutorial3Img uses the same rule.
                if (allot_fee_count > 0L && status >= 30) {
                    WebActivity.invoke(this@HomeFragment, WebUrls.secondTutorialUrl())
                } else {
                    ProductDetailsActivity.invoke(activity, 1)
                }
            }
        }
        tutorial3Img.setOnClickListener {
            homeDetail?.apply {
                if (allot_fee_count > 0L && status >= 30) {
                    WebActivity.invoke(this@HomeFragment, WebUrls.thirdTutorialUrl())
                } else {
                    ProductDetailsActivity.invoke(activity, 1)
                }
            }
        }
        stopOrderTv.setOnClickListener {
            homeDetail?.apply {
                // The stop explanation appears only when userIsAllot is 0, with userUnallotText as
                // its message; any other value, or no homeDetail, ignores the tap.
                if (userIsAllot == 0) {//不能派单
                    CommonAlertDialog(activity).apply {
                        setTitle("停单说明")
                        setMessage(userUnallotText)
                        setMessageGravity(Gravity.CENTER)
                        closeCancelBtn()
                        setPositiveButton("我知道了", View.OnClickListener { dismiss() })
                        show()
                    }
                }
            }
        }
    }

}
