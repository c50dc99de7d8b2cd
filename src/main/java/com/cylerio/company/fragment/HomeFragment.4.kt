/*
 * Fills a home screen from one HomeDetail: updateUserData hands the detail to several helper
 * updates, then sets images, counters, ranking text and up to three dialogs. A Handler holding the
 * fragment weakly runs deferred work: message 0 hides the quota banner through hideLastQuota, and
 * message 1 calls rotateShopQuota. The fields buyShops, hasRealTimeOrder and hasMessage outlive
 * each update. Because of them, the shop rotation starts only once, and the allot-setting and
 * renewal dialogs are requested at most once per fragment instance.
 */
package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.StoreFeeActivity
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.ProductBuyShop
import com.cylerio.company.model.bean.RenewalInfo
import com.cylerio.company.model.bean.ServiceEvaluate
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.append
import org.jetbrains.anko.dip
import java.lang.ref.WeakReference
import unnamed.DialogManager
import unnamed.HeadlineAdapter
import unnamed.HomePresenter
import unnamed.HomeContract
import unnamed.MonthDefNumPopup
import unnamed.RenewalDialog
import unnamed.CircleTransform
import unnamed.ImageUtils
import unnamed.parseFloatOrZero

class HomeFragment : CommonBaseFragment(), HomeContract.HomeView {

    /**
     * Only read through safe calls here, so presenter requests are skipped while it is null.
     */
    private var presenter: HomePresenter? = null

    private var headlineAdapter: HeadlineAdapter? = null

    private var homeDetail: HomeDetail? = null
    private var serviceEvaluate: ServiceEvaluate? = null

    private var isDataLoaded = false
    /**
     * Reset to 0 on every updateUserData call, and set to 1 only when the no-left-order badge is
     * shown and the button switches to its buy label.
     */
    private var currentIndex = 0
    private val timeLabels = arrayListOf("刚刚", "10分钟前", "15分钟前", "30分钟前", "1小时前")

    private var buyShops: List<ProductBuyShop>? = null
    /**
     * Latches true once the allot-setting dialog is requested, so later refreshes never request it
     * again for this instance.
     */
    private var hasRealTimeOrder = false
    /**
     * Latches true once the renewal dialog is requested, with the same once-per-instance effect.
     */
    private var hasMessage = false
    private var cachedText: String = ""
    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the fragment.
     */
    private val handler = HomeHandler(this)

    // Holds the fragment weakly so pending messages don't leak it
    class HomeHandler(fragment: HomeFragment) : Handler() {
        private val fragmentRef: WeakReference<HomeFragment> = WeakReference(fragment)

        // Any other what value is ignored. If the fragment has already been collected, get()
        // returns null and the message does nothing.
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 0) {
                fragmentRef.get()?.hideLastQuota()
            } else if (msg?.what == 1) {
                fragmentRef.get()?.rotateShopQuota()
            }
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            // An empty Bundle is attached so arguments is never null for callers.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUserData(homeDetail: HomeDetail) {
        showAuditDialog(homeDetail)
        updateRealTimeOrderVisibility(homeDetail)
        updateHotTutorial(homeDetail)
        updateMoreTypeLayout(homeDetail)

        if (homeDetail.userIsAllot == 0) {
            stopOrderTv.visibility = View.VISIBLE
        } else {
            stopOrderTv.visibility = View.GONE
        }
        // The shop list is only taken from the first detail that carries one, so later refreshes
        // do not restart the rotation; message 1 starts the cycling through rotateShopQuota.
        if (this.buyShops.isNullOrEmpty()) {
            this.buyShops = homeDetail.buy_shops
            if (this.buyShops.isNullOrEmpty().not()) {
                homeShopQuota.visibility = View.VISIBLE
                handler.sendEmptyMessage(1)
            } else {
                homeShopQuota.visibility = View.GONE
            }
        }
        // An empty list in the new detail clears the cache, so the next detail that carries shops
        // passes the isNullOrEmpty check above and starts rotation again.
        if (homeDetail.buy_shops.isEmpty()) {
            this.buyShops = arrayListOf()
        }
        App.instance.user?.apply {
            // Example: allot_fee_count 2 with status 30 gives 0, while count 0 with status 50
            // gives 1. The same test drives vipTopTipsTv further down.
            is_free_shop = if (homeDetail.allot_fee_count > 0 && homeDetail.status >= 30) {
                0
            } else {
                1
            }
        }
        if (homeDetail.needAcceptUser == 1) {//只有升级商家才需要去走请求，避免多余的请求
            presenter?.loadAcceptUser()
        }

        val screenW = ImageUtils.getScreenWidth(context!!)
        // Keeps a 66:26 aspect ratio. For example, 1080 px gives 425.45, truncated to 425 when
        // passed to getResizeUrl.
        val itemH = screenW / 66f * 26f

        Glide.with(freeJoinImage!!.context)
                .load(ImageUtils.getResizeUrl(homeDetail.ad_url, screenW, itemH.toInt()))
                .thumbnail(0.1f)
                .apply(RequestOptions()
                        .placeholder(com.cylerio.base.R.drawable.icon_default)
                        .error(com.cylerio.base.R.drawable.icon_default)
                        .fallback(com.cylerio.base.R.drawable.icon_default))
                .into(freeJoinImage)

        // The blank check on homeLastQuota runs before its text is replaced. Only the first
        // non-blank text, and only while freeJoinLayout is visible, shows the banner and schedules
        // the 3-second hide. Later texts just swap the wording.
        if (!homeDetail.free_enter_text.isBlank()) {
            if (freeJoinLayout.visibility == View.VISIBLE && homeLastQuota.text.isNullOrBlank()) {
                homeLastQuota.visibility = View.VISIBLE
                handler.sendEmptyMessageDelayed(0, 3000)
            }
            homeLastQuota.text = homeDetail.free_enter_text
        } else {
            homeLastQuota.visibility = View.GONE
        }

        // A 660:108 ratio, so 1080 px gives 176.72, truncated to 176.
        val itemBrandH = (screenW / 660f * 108f).toInt()
        Glide.with(adImage!!.context)
                .load(ImageUtils.getResizeUrl(homeDetail.brand.img_url, screenW, itemBrandH))
                .thumbnail(0.1f)
                .apply(RequestOptions()
                        .placeholder(com.cylerio.base.R.drawable.icon_default)
                        .error(com.cylerio.base.R.drawable.icon_default)
                        .fallback(com.cylerio.base.R.drawable.icon_default))
                .into(adImage)
        serverScoreNum.text = formatF2YClearZero(homeDetail.min_price)

        currentIndex = 0

        // Picks one of three counters. If shop_allot_ded is 1, the account balance is shown.
        // Otherwise the remaining order count is shown when it is above zero, and the remaining ad
        // fee when it is not.
        if (homeDetail.shop_allot_ded == 1) {
            val balance = formatF2Y(homeDetail.surplus_amount, "0.00")
            orderCount.text = "账户余额(元)"
            orderCountNum.text = balance
            btnOrderNum.text = "查看明细"
        } else {
            if (homeDetail.surplus_order > 0) {
                orderCount.text = "剩余接单量(单)"
                orderCountNum.text = homeDetail.surplus_order.toString()
                btnOrderNum.text = "查看明细"
            } else {
                val orderMoneyCount = formatF2Y(homeDetail.surplus_amount, "0.00")
                orderCount.text = "剩余广告费(元)"
                orderCountNum.text = orderMoneyCount
                btnOrderNum.text = "查看明细"
            }
        }

        // Runs after the counter block on purpose: when no_left_order is "1" it overrides the
        // button label set above and marks currentIndex 1.
        orderNotEnough.visibility = if (homeDetail.no_left_order == "1") {
            Glide.with(orderNotEnough.context).load(R.mipmap.ic_no_left_order).apply(RequestOptions.bitmapTransform(CircleTransform()).override(activity.dip(57))).into(orderNotEnough)
            btnOrderNum.text = "立即购买"
            currentIndex = 1
            View.VISIBLE
        } else {
            View.GONE
        }

        // Only details with status of at least 42 show the acceptance limits. The monthly
        // description also needs allot_fee_count above zero.
        if (homeDetail.status >= 42) {
            if (homeDetail.allot_fee_count > 0) {
                presenter?.getMonthOrderDesc()
                monthOrderDescLayout.visibility = View.VISIBLE
                homeDetail.response_rank?.run {
                    monthOrderDispatchDuration.visibility = View.VISIBLE
                    tv_order_dispatch_month_rank.text = if (rank.isNullOrBlank()) "未上榜" else "本月排名：${rank}"
                    // Red with an up arrow when my_average is present and not greater than
                    // national_average. Null values are read as "0" through parseFloatOrZero.
                    // Example: "12" against "15" gives red, "20" against "15" gives grey with a
                    // down arrow, and an empty my_average always gives grey.
                    if (!my_average.isNullOrEmpty() && !((my_average ?: "0").parseFloatOrZero() > (national_average ?: "0").parseFloatOrZero())) {
                        tv_order_dispatch_my_average.setTextColor(resources.getColor(R.color.color_ff4646))
                        tv_order_dispatch_my_average.setSpanColor("#ff4646")
                        tv_order_dispatch_my_average.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_order_dispatch_up, 0)
                    } else {
                        tv_order_dispatch_my_average.setTextColor(resources.getColor(R.color.color_666666))
                        tv_order_dispatch_my_average.setSpanColor("#666666")
                        tv_order_dispatch_my_average.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_order_dispatch_down, 0)
                    }

                    // "-- " stands in for a missing average in both texts.
                    tv_order_dispatch_my_average.setSpanText("${if (my_average.isNullOrEmpty()) "-- " else my_average}%分钟%")
                    tv_order_dispatch_all_average.setSpanText("${if (national_average.isNullOrEmpty()) "-- " else national_average}%分钟%")

                    // Tips are joined with newlines and no trailing newline. Null tips produce
                    // empty text.
                    val tip = StringBuilder()
                    tips?.run {
                        for (str in this) {
                            if (tip.isNotEmpty()) {
                                tip.append("\n")
                            }
                            tip.append(str)
                        }
                    }
                    tv_order_dispatch_desc.setSpanText(tip.toString())
                } ?: let {
                    monthOrderDispatchDuration.visibility = View.GONE
                }
            } else {
                monthOrderDescLayout.visibility = View.GONE
                monthOrderDispatchDuration.visibility = View.GONE
            }
            acceptOrderInfo.visibility = View.VISIBLE
            // The daily limit is a string, so both blank and "0" mean unset. The monthly limit is
            // an int, where 0 means unset.
            tv_accept_order_today.text = if (homeDetail.accept_max_day.isBlank() || homeDetail.accept_max_day == "0") "未设置" else "${homeDetail.accept_num_day}/${homeDetail.accept_max_day}"
            tv_accept_order_month.text = if (homeDetail.accept_max_month == 0) "未设置" else "${homeDetail.accept_num_month}/${homeDetail.accept_max_month}"
        } else {
            monthOrderDescLayout.visibility = View.GONE
            acceptOrderInfo.visibility = View.GONE
        }

        if (homeDetail.allot_fee_count > 0 && homeDetail.status >= 30) {
            vipTopTipsTv.visibility = View.GONE
        } else {
            vipTopTipsTv.visibility = View.VISIBLE
            // The last segment carries its own red ForegroundColorSpan. The first line ends with a
            // line break from appendln.
            val spannableSp = SpannableStringBuilder()
            spannableSp.appendln("尊敬的商家，欢迎体验惠装商家APP。")
            spannableSp.append("升级为VIP商家，享受更多功能特权！")
            spannableSp.append("了解详情>>", ForegroundColorSpan(Color.parseColor("#ff4444")))

            vipTopTipsTv.text = spannableSp
        }

        // All three conditions must hold. For example, member_is "1" with allot_fee_count 0 keeps
        // the notice hidden.
        if (homeDetail.member_is == "1" && homeDetail.allot_fee_count > 0 && homeDetail.no_deposit_notice == "1") {
            noDepositNotice.visibility = View.VISIBLE
        } else {
            noDepositNotice.visibility = View.GONE
        }

        //弹窗
        if (!activity.isFinishing && userVisibleHint) {
            if (!hasRealTimeOrder && homeDetail.allot_setting_popup == 1) {
                hasRealTimeOrder = true
                DialogManager.show(DialogManager.allotSettingDialogId(), CommonAlertDialog(activity as Context, false).apply {
                    setTitle("温馨提示")
                    setMessage("请及时设置接单需求量，以免影响您的正常接单！")
                    setCanceledOnTouchOutside(false)
                    setNegativeButton("暂不设置", AlertDismissAmClickListener(this))
                    setPositiveButton("立即设置", OrderDetailsClickListener(this, this@HomeFragment, homeDetail))
                })
            }
            // Has no latch in this class, so it is requested on every update whose flag is "1".
            if (homeDetail.month_def_num_popup == "1") {
                DialogManager.show(DialogManager.monthDefNumDialogId(), MonthDefNumPopup(activity as Context))
            }
            // Needs renewal_info present, a renewal value that is non-empty and not "0", and no
            // earlier renewal request. The callback opens StoreFeeActivity with "1", the surplus
            // amount and the same renewal info.
            if (homeDetail.renewal_info != null && !hasMessage) {
                if (!TextUtils.isEmpty(homeDetail.renewal_info?.renewal) && !(homeDetail.renewal_info?.renewal == "0")) {
                    val renewalInfo: RenewalInfo? = homeDetail.renewal_info
                    DialogManager.show(DialogManager.renewalDialogId(), RenewalDialog(activity, renewalInfo) {
                        StoreFeeActivity.start(activity as Activity, "1", homeDetail.surplus_amount, homeDetail.renewal_info)
                    })
                    hasMessage = true
                }
            }
        }
    }

    /**
     * Uses a safe call because a delayed message 0 can arrive after the view is gone, when the
     * synthetic reference resolves to null.
     */
    fun hideLastQuota() {
        homeLastQuota?.visibility = View.GONE
    }
}
