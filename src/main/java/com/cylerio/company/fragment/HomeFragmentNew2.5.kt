package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.io.DataManager
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.activity.AdvertFeeActivity
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.adapter.HomeShopHonorAdapter
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.model.bean.ProductBuyShop
import kotlinx.android.synthetic.main.fragment_home_new2.*
import java.lang.ref.WeakReference
import unnamed.gz
import unnamed.oq
import unnamed.HomeContract
import unnamed.HomePresenter
import unnamed.AcceptOrderNumDialog
import unnamed.DialogManager
import unnamed.DensityUtils
import unnamed.LeftOrderBitmapTransform
import unnamed.RenewalDialog
import unnamed.SpanUtils
import unnamed.buildResizedUrl
import unnamed.getScreenWidth
import unnamed.parseFloatOrZero

class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {

    /**************************************************  变量参数 **************************************************/
    private lateinit var articlePagerAdapter: HomeArticlePagerAdapter

    private var presenter: HomePresenter? = null

    private var isLoaded = false

    private val handler = WeakHandler(this@HomeFragmentNew2)
    private var leftOrderState = 0

    private var buyShops: List<ProductBuyShop>? = null

    private var hasLoadedAds = false
    private var hasLoadedNotice = false
    private var hasLoadedShops = false

    private lateinit var shopBrandAdapter: HomeShopBrandVideoAdapter
    private lateinit var shopVideoAdapter: HomeShopBrandVideoAdapter

    private lateinit var shopHonorAdapter: HomeShopHonorAdapter

    private var noticeList: List<HomeNoticeItem>? = null

    /**
     * The handler holds the fragment only through a WeakReference, so queued or delayed messages
     * do not keep a destroyed fragment alive. Once it has been collected, messages are ignored.
     * what 0 hides the last quota line and what 1 rotates the shop quota.
     */
    class WeakHandler constructor(homeFragment: HomeFragmentNew2) : Handler() {

        private val fragmentRef = WeakReference(homeFragment)

        override fun handleMessage(msg: Message?) {
            when {
                msg?.what == 0 -> // 隐藏上一条广告
                    fragmentRef.get()?.hideLastQuota()

                msg?.what == 1 -> // 轮播商家最新派单动态
                    fragmentRef.get()?.rotateShopQuota()
            }
        }
    }

    companion object {
        /**
         * The arguments Bundle is always non-null, though empty.
         */
        fun newInstance(): HomeFragmentNew2 {
            val fragment = HomeFragmentNew2()
            fragment.arguments = Bundle()
            return fragment
        }
    }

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


        // buyShops is filled only while it is null or empty, so the rotation message (what == 1)
        // is sent once, when a non-empty list first arrives. Later refreshes keep the old list and
        // do not start a second rotation loop.
        if (buyShops.isNullOrEmpty()) {
            // 商家最新一期配单总额
            buyShops = detail.buy_shops
            if (detail.buy_shops.isNotEmpty()) {
                val shopQuota = homeShopQuota
                shopQuota.visibility = View.VISIBLE
                handler.sendEmptyMessage(1)
            } else {
                val shopQuota = homeShopQuota
                shopQuota.visibility = View.GONE
            }
        }
        // An empty list from the server resets buyShops, so the next non-empty response starts the
        // rotation again.
        if (detail.buy_shops.isEmpty()) {
            buyShops = mutableListOf()
        }

        // The accept-user refresh is triggered only when needAcceptUser equals 1.
        if (detail.needAcceptUser == 1) {
            presenter?.refreshAcceptUser()
        }

        // 加载"免费加盟到账元"入口图片
        val width = context!!.getScreenWidth()
        /*
        * (图片模块的总宽度 / 原图宽度) * 原图高度 = 图片模块的实际高度，原图宽度和高度都是固定的
        * */
        val imgHeight = (width / 66F * 26F).toInt()
        val freeJoinUrl = detail.ad_url.buildResizedUrl(width, imgHeight)
        val joinImage: ImageView = freeJoinImage!!
        gz.b(joinImage.context).a(freeJoinUrl).a(0.1F)
            .a(with(oq()) {
                b(com.cylerio.base.R.drawable.icon_default)
                d(com.cylerio.base.R.drawable.icon_default)
                c(com.cylerio.base.R.drawable.icon_default)
            })
            .a(joinImage)


        if (detail.free_enter_text.isNotBlank()) {
            if (freeJoinLayout.visibility == View.VISIBLE) {
                // The delayed hide (what == 0, after 3000 ms) is posted only when the label was
                // blank before this call, that is, the first time it is shown. Later refreshes
                // replace the text without queueing more hide messages. The text must therefore be
                // set after this check.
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
        gz.b(brandImage.context).a(adImageUrl).a(0.1F)
            .a(with(oq()) {
                b(com.cylerio.base.R.drawable.icon_default)
                d(com.cylerio.base.R.drawable.icon_default)
                c(com.cylerio.base.R.drawable.icon_default)
            })
            .a(brandImage)

        serverScoreNum.text = detail.accept_num_day

        // leftOrderState is reset on every render and becomes 1 only when no_left_order is "1". In
        // that case the button text also changes from "查看明细" to "立即购买".
        leftOrderState = 0
        // A non-negative surplus_order shows a count of orders. Otherwise the amount is shown, and
        // a null surplus_amount counts as "0". A negative amount is displayed as "0.00".
        if (detail.surplus_order >= 0) {
            // 剩余单数
            orderCount.text = "账户余额(单)"
            btnOrderNum.text = "查看明细"
            orderCountNum.text = detail.surplus_order.toString()
        } else {
            // 剩余余额
            orderCount.text = "账户余额(元)"
            btnOrderNum.text = "查看明细"
            if ((detail.surplus_amount ?: "0").toInt() >= 0) {
                orderCountNum.text = detail.surplus_amount.formatF2Y("0.00")
            } else {
                orderCountNum.text = "0.00"
            }
        }
        // 判断订单是否充足
        orderNotEnough.visibility = if (detail.no_left_order == "1") {
            gz.b(orderNotEnough.context).a(R.mipmap.ic_no_left_order)
                .a(oq.a(LeftOrderBitmapTransform()).e(DensityUtils.dp2px(activity, 57)))
                .a(orderNotEnough)
            btnOrderNum.text = "立即购买"
            leftOrderState = 1
            View.VISIBLE
        } else View.GONE

        // The accept-order info, dispatch duration and monthly description appear only when status
        // is at least 42 and allot_fee_count is positive. The monthly description is requested
        // only in that case. Otherwise all three views are hidden.
        if (detail.status >= 42) {
            if (detail.allot_fee_count > 0) {
                acceptOrderInfo.visibility = View.VISIBLE
                // Without response_rank the whole dispatch-duration block is hidden.
                detail.response_rank?.let { rank ->
                    monthOrderDispatchDuration.visibility = View.VISIBLE
                    tv_order_dispatch_month_rank.text = if (rank.rank.isNullOrBlank()) "未上榜" else "本月排名：${rank.rank}"
                    // Red text and the up icon are used when my_average is present and not greater
                    // than the national average, so equal values also count. Missing or unparsable
                    // values compare as zero.
                    if (!rank.my_average.isNullOrEmpty() && !(parseFloatOrZero(rank.my_average ?: "0") > parseFloatOrZero(rank.national_average ?: "0"))) {
                        tv_order_dispatch_my_average.setTextColor(resources.getColor(R.color.color_ff4646))
                        tv_order_dispatch_my_average.spanColor = "#ff4646"
                        tv_order_dispatch_my_average.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_order_dispatch_up,
                            0
                        )
                    } else {
                        tv_order_dispatch_my_average.setTextColor(resources.getColor(R.color.color_666666))
                        tv_order_dispatch_my_average.spanColor = "#666666"
                        tv_order_dispatch_my_average.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_order_dispatch_down,
                            0
                        )
                    }
                    // An empty average is rendered as "-- " in place of the number.
                    tv_order_dispatch_my_average.setSpanText("${if (rank.my_average.isNullOrEmpty()) "-- " else rank.my_average}%分钟%")
                    tv_order_dispatch_all_average.setSpanText("${if (rank.national_average.isNullOrEmpty()) "-- " else rank.national_average}%分钟%")
                    val tipsStringBuilder = StringBuilder()
                    // Tips are joined with "\n" between entries, with no leading or trailing
                    // newline. A null tips list gives an empty string.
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

        // The no-deposit notice requires member_is "1", a positive allot_fee_count and
        // no_deposit_notice "1", all together.
        noDepositNotice.visibility =
            if (detail.member_is == "1" && detail.allot_fee_count > 0 && detail.no_deposit_notice == "1") View.VISIBLE
            else View.GONE

        // Dialogs and the VIP tip are touched only while the activity is not finishing and the
        // fragment is visible to the user. This keeps a hidden tab from popping dialogs.
        if (!activity.isFinishing && userVisibleHint) {
            vipTopTipsTvLayout.visibility =
                if (detail.allot_fee_count > 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // hasLoadedAds limits this dialog to once per fragment instance, however many times
            // the detail is refreshed.
            if (!hasLoadedAds && detail.allot_setting_popup == 1) {
                hasLoadedAds = true
                val dialogId = DialogManager.allotSettingDialogId()
                val dialog = CommonAlertDialog(activity, false)
                dialog.setTitle("温馨提示")
                dialog.setMessage("请及时设置接单需求量，以免影响您的正常接单！")
                dialog.setCanceledOnTouchOutside(false)
                dialog.setNegativeButton("暂不设置", View.OnClickListener { dialog.dismiss() })
                dialog.setPositiveButton("立即设置", View.OnClickListener { dialog.dismiss() })
                DialogManager.show(dialogId, dialog)
            }

            // This dialog has no once-only flag and is requested on every visible render where
            // month_def_num_popup is "1".
            if (detail.month_def_num_popup == "1") {
                val dialogId = DialogManager.monthDefNumDialogId()
                DialogManager.show(dialogId, AcceptOrderNumDialog(activity))
            }

            // The renewal dialog needs a renewal value that is neither empty nor "0".
            // hasLoadedNotice limits it to once per fragment instance.
            if (detail.renewal_info != null && !hasLoadedNotice && !TextUtils.isEmpty(detail.renewal_info?.renewal) && detail.renewal_info?.renewal != "0") {
                val dialogId = DialogManager.renewalDialogId()
                DialogManager.show(dialogId, RenewalDialog(activity, detail.renewal_info) {
                    AdvertFeeActivity.start(activity)
                })
                hasLoadedNotice = true;
            }
            if (!(detail.allot_fee_count > 0)) {
                // The phone tip is shown only to accounts with no allot fee count, at most once
                // per instance, and only while the "is_show_copy_tel" preference is false.
                if (!hasLoadedShops && !DataManager.getSp().getBoolean("is_show_copy_tel", false)) {
                    hasLoadedShops = true
                    val dialogId = DialogManager.allotSettingDialogId()
                    val dialog = CommonAlertDialog(activity, false)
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
                    // The tip offers only the positive button, and it cannot be dismissed by
                    // touching outside it.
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
}
