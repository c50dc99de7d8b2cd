/*
 * Drives the home screen from presenter callbacks. initView creates the presenter, wires list-item
 * clicks, keeps the banner view in a field and, for logged-in users, requests the decorate detail.
 * onDecorateListGet stores that detail and picks a panel set through the show* helpers, which
 * toggle an overlapping group of layouts, so the helper called last decides those views. The
 * banner's auto-scroll is started when ads arrive or the fragment resumes, and stopped on pause.
 */
package com.cylerio.company.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import com.bigkoo.convenientbanner.ConvenientBanner
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNoticeItem
import kotlinx.android.synthetic.main.ui_fragment_home_new_2.*
import unnamed.AdsBannerHolder
import unnamed.AppConfig
import unnamed.HomeContractNew2
import unnamed.HomePresenter

/**
 * 首页(新)
 */
class HomeFragmentNew2 : CommonBaseFragment(), HomeContractNew2.View2 {

    /**
     * Last detail from onDecorateListGet; showShopStatus reads its status, so it must be assigned
     * before that helper runs.
     */
    private var homeDetail: HomeDetail? = null

    private lateinit var presenter: HomePresenter

    private lateinit var noticeItems: MutableList<HomeNoticeItem>

    private var banner: ConvenientBanner<AdsItem>? = null

    private lateinit var cityName: String

    override fun getLayoutId() = R.layout.ui_fragment_home_new_2

    override fun initView(root: View, savedInstanceState: Bundle?) {
        presenter = HomePresenter(activity as Context, this)
        val manager = LinearLayoutManager(activity)
        recyclerView.layoutManager = manager

        // Routes taps by item view type: 0 does nothing, 1 starts login with the dialog class, 3
        // switches to the money panel and reloads statistics, and any other type is ignored.
        recyclerView.addOnItemTouchListener(OnItemClickListener { adapter, _, position ->
            when (adapter.getItemViewType(position)) {
                0 -> {
                }
                1 -> {
                    ModulesRouter.getLoginService().disposeLogin(context, LoginMSNativeOnLineDialog::class.java)
                }
                3 -> {
                    // Checking isShown skips re-running the layout toggles when the money panel is
                    // already visible.
                    if (!moneyLayout.isShown) {
                        showMoneyLayout()
                    }
                    presenter.getStatics()
                }
            }
        })

        // Without login no decorate detail is requested, so none of the status panels is chosen
        // here.
        if (UserUtil.isLogin()) {
            presenter.getDecorateList()
        }
        banner = convenientBanner

    }

    override fun onStaticsGet(orderStatics: OrderStatics?) {
    }

    override fun onAdsGet(items: ArrayList<AdsItem>) {
        // 广告滚动条数据
        if (UserUtil.getCompanyId() != 0) {
            banner?.apply {
                visibility = View.VISIBLE
                setPages({ AdsBannerHolder() }, items)
                // The interval is in milliseconds, so pages turn every 5 seconds; onResume
                // restarts scrolling with the same value.
                startTurning(5000)
            }
        } else {
            banner?.visibility = View.GONE
        }
    }

    /**
     * The status branch chooses a panel first. The blacklist and money checks below run
     * afterwards, and isMoneyShow == 0 replaces whatever panel was chosen.
     */
    override fun onDecorateListGet(detail: HomeDetail) {
        homeDetail = detail
        if (detail.status == 0) {
            banner?.visibility = View.GONE
            showFreeJoinLayout()
            tipsHasBrandLayout.visibility = View.VISIBLE
        } else if (detail.status == 28 || detail.status == 29) {
            banner?.visibility = View.GONE
            showShopStatus()
            tipsHasBrandLayout.visibility = View.VISIBLE
        } else {
            // Cash values are copied into the shared AppConfig only for statuses other than 0, 28
            // and 29.
            AppConfig.cash = detail.cash
            AppConfig.cashfreeze = detail.cashfreeze
            // A null type compares as not equal to true, so the shop-info panel stays untouched.
            if (detail.type?.contains("3") == true) {
                shopInfoLayout.visibility = View.VISIBLE
                val decorator = detail.absorbShop
                // Shop type 2 hides the shop-info layout that was just made visible and shows the
                // second real-shop layout instead.
                if (decorator?.shopType == 2) {
                    tipsHasBrandLayout.visibility = View.GONE
                    realShopInfoLayout2.visibility = View.VISIBLE
                    shopInfoLayout.visibility = View.GONE
                }
            }
            presenter.getStatics()
            showDecorateLayout()
        }

        // Blacklist type 3 shows the hint. Tapping it opens a help dialog, and only its right
        // button opens the recommend-process screen.
        if (detail.blackType == 3) {
            blackListHintLayout.visibility = View.VISIBLE
            tvRecommendProcess.text = Html.fromHtml("<u>申请加精</u>")
            llRecommendProcess.setOnClickListener {
                HelpDialog.getInstance().init(context, Html.fromHtml("被拉入黑名单专家将被隐藏无法获客。<br>如果被错误拉入黑名单，可以进行「申请加精」来恢复名单状态")
                        , object : HelpDialog.DialogClick {
                    override fun onLeftClick() {
                    }

                    override fun onRightClick() {
                        RecommendProcessActivity.open(activity)
                    }
                }, R.string.cancel, R.string.aply_for_jiaojing).setTitle("温馨提示").show()
            }
        }
        if (detail.isMoneyShow == 0) {
            presenter.getStatics()
            showMoneyLayout()
        }

    }

    /**
     * The texts below depend on homeDetail; if it is null they keep their previous values.
     */
    private fun showShopStatus() {
        join_layout?.visibility = View.GONE
        registerStepLayout?.visibility = View.VISIBLE
        freeJoinLayout?.visibility = View.GONE
        brandLayout?.visibility = View.GONE
        shopDiagnoseReport?.visibility = View.VISIBLE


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

        // Tints the tips icon orange for the shop-status panel only; the other helpers do not
        // reset the tint.
        shopTipsImageView.setColorFilter(resources.getColor(R.color.color_ff8635))

        homeMoreTypeLayout.visibility = View.GONE
        adLine?.visibility = View.VISIBLE
        moneyDataLayout?.visibility = View.GONE

        slideLayout?.visibility = View.GONE
        acceptOrderInfo?.visibility = View.GONE
        monthOrderDispatchDuration?.visibility = View.GONE
        monthOrderDescLayout?.visibility = View.GONE

    }

    private fun showFreeJoinLayout() {
        join_layout?.visibility = View.VISIBLE
        registerStepLayout?.visibility = View.GONE
        freeJoinLayout?.visibility = View.GONE
        brandLayout?.visibility = View.GONE
        shopDiagnoseReport?.visibility = View.GONE

        adLine?.visibility = View.GONE

        slideLayout?.visibility = View.GONE
        acceptOrderInfo?.visibility = View.GONE
        monthOrderDispatchDuration?.visibility = View.GONE
        monthOrderDescLayout?.visibility = View.GONE

    }

    private fun showDecorateLayout() {
        join_layout?.visibility = View.GONE
        registerStepLayout?.visibility = View.VISIBLE
        freeJoinLayout?.visibility = View.GONE
        brandLayout?.visibility = View.GONE
        shopDiagnoseReport?.visibility = View.GONE


        homeMoreTypeLayout.visibility = View.VISIBLE
        adLine?.visibility = View.VISIBLE
        moneyDataLayout?.visibility = View.GONE
    }

    /**
     * Unlike the other helpers it reads the views without safe calls, so they must exist in the
     * inflated layout.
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
     * Known environment names get a label, and any other value hides the label.
     */
    private fun updateEnvironmentLabel() {
        tvEnvironment.visibility = View.VISIBLE
        when (AppConfig.getEnvironment()) {
            "live" -> tvEnvironment.text = "live"
            "test" -> tvEnvironment.text = "测试"
            "dev" -> tvEnvironment.text = "开发"
            else -> {
                tvEnvironment.visibility = View.GONE
            }
        }
    }

    /**
     * Paired with onPause so the banner scrolls only while the fragment is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        banner?.startTurning(5000)
    }

    override fun onPause() {
        super.onPause()
        banner?.stopTurning()
    }

    companion object Factory {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): HomeFragmentNew2 {
            return HomeFragmentNew2().apply {
                arguments = Bundle()
            }
        }
    }
}
