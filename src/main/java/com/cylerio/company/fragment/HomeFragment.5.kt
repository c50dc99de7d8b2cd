/*
 * Binds a merchant home screen as the presenter's view: the presenter calls the override callbacks
 * with loaded data (home detail, ads, headlines, monthly order figures, real-time orders). Most
 * callbacks first check isViewAlive and then write into synthetic view references. showHomeDetail
 * picks a layout from status bands 0–21, 22–41, exactly 42 and other values. For 42 and higher it
 * asks the presenter for more data, which comes back through showMonthOrderDesc and the other
 * callbacks. homeDetail, isFirstLoad and isDataLoaded are shared between callbacks, and the flags
 * hasMonthOrder and hasActivity stop showAuditDialog from showing the same dialog twice.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.Headline
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.ServiceEvaluate
import kotlinx.android.synthetic.main.fragment_home.*

import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import unnamed.DialogManager
import unnamed.HeadlineAdapter
import unnamed.HomePresenter
import unnamed.HomeView

class HomeFragment : CommonBaseFragment(), HomeView {

    /**
     * Every presenter call uses a safe call, so nothing is requested while this is null.
     */
    private var presenter : HomePresenter? = null
    private var headlineAdapter: HeadlineAdapter? = null
    private var homeDetail: HomeDetail? = null
    private var serviceEvaluate: ServiceEvaluate? = null
    /**
     * Cleared on each logged-in showHomeDetail and set again only when status is exactly 42.
     */
    private var isDataLoaded = false
    private var currentCount = 0
    private var hasMonthOrder = false
    private var hasActivity = false
    private var monthOrderDesc: MonthOrderDescData? = null
    private var currentKey = ""
    private var currentPage = 1
    /**
     * Cleared by the first home detail or by the first error toast.
     */
    private var isFirstLoad = true

    // Holds the fragment weakly; message 0 rotates the quota display, message 1 hides it
    class HomeHandler(fragment: HomeFragment) : Handler() {
        /**
         * Pending messages hold the handler, not the fragment; once the fragment is collected,
         * get() returns null and the message does nothing.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message?) {
            // Messages with any other what value are ignored.
            if (msg != null && msg.what == 0) {
                fragmentRef.get()?.rotateShopQuota()
            } else if (msg != null && msg.what == 1) {
                fragmentRef.get()?.hideLastQuota()
            }
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            // An empty Bundle is set so that arguments is non-null from the start.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private fun updateHotTutorial(detail: HomeDetail) {
        // Status 22–41 shows the tutorial. Status 35 with allot_fee_count 2 gets the _2 images,
        // while status 25 gets the _1 images whatever the count.
        if (22 <= detail.status && detail.status < 42) {
            hotTutorialLayout.visibility = View.VISIBLE
            if (detail.allot_fee_count > 0 && detail.status >= 30) {
                tutorial2Img.setImageResource(R.mipmap.ic_home_hot_tutorial_2_2)
                tutorial3Img.setImageResource(R.mipmap.ic_home_hot_tutorial_3_2)
            } else {
                tutorial2Img.setImageResource(R.mipmap.ic_home_hot_tutorial_2_1)
                tutorial3Img.setImageResource(R.mipmap.ic_home_hot_tutorial_3_1)
            }
        } else {
            hotTutorialLayout.visibility = View.GONE
        }
    }

    private fun showAuditDialog(detail: HomeDetail) {
        // Status 0–21 gets the qualification reminder, 22–29 gets the audit-passed dialog, and 30
        // or more gets no dialog.
        if (detail.status in 0..21) {
            if (!hasMonthOrder) {
                // nextId gives each dialog the key under which DialogManager.show queues it.
                val welcomeType = DialogManager.nextId()
                val dialog = CommonAlertDialog(activity, false)
                dialog.setTitle("温馨提示")
                dialog.setMessage("请及时联系您的专属客户经理，协助您完成商家资质资料的上传，以便快速上线接单。")
                dialog.setPositiveButton("我知道了", TipDismissClickListener(dialog))
                dialog.closeCancelBtn()
                DialogManager.show(welcomeType, dialog)
                // Set after showing, so later detail refreshes in the same band skip the dialog.
                hasMonthOrder = true
            }
        } else if (22 <= detail.status && detail.status < 30) {
            if (!hasActivity) {
                val auditType = DialogManager.nextId()
                val dialog = CommonAlertDialog(activity, false)
                dialog.setTitle("恭喜您，资质资料审核通过")
                dialog.setMessage("请及时联系您的专属客户经理，协助您完成广告费用支付，支付成功即可快速装修店铺上线。")
                dialog.setPositiveButton("查看广告产品介绍", ProductDetailsClickListener(dialog, this@HomeFragment))
                dialog.setNegativeButton("稍后联系客户经理", ContactLaterClickListener(dialog))
                DialogManager.show(auditType, dialog)
                hasActivity = true
            }
        }
    }

    private fun updateRealTimeOrderVisibility(detail: HomeDetail) {
        // Below 42 the real-time order request is started and the layout is shown before its data
        // arrives through showRealTimeOrder.
        if (detail.status < 42) {
            presenter?.loadRealTimeOrder()
            realTimeOrderLayout.visibility = View.VISIBLE
        } else {
            realTimeOrderLayout.visibility = View.GONE
        }
        // This is the same fee-and-status test that picks the _2 tutorial images, so the upgrade
        // button disappears exactly when those images appear.
        if (detail.allot_fee_count > 0 && detail.status >= 30) {
            upgradeVipBtn.visibility = View.GONE
        } else {
            upgradeVipBtn.visibility = View.VISIBLE
        }
    }

    private fun updateMoreTypeLayout(detail: HomeDetail) {
        // Requires both fees and status 30–41. Status 42 with fees therefore hides this layout.
        if (detail.allot_fee_count > 0 && (30 <= detail.status && detail.status < 42)) {
            homeMoreTypeLayout.visibility = View.VISIBLE
        } else {
            homeMoreTypeLayout.visibility = View.GONE
        }
    }

    override fun showAds(list: MutableList<AdsItem>) {
        if (!isViewAlive()) return
        // refreshLayout is accessed with a safe call, so a missing layout just skips ending the
        // refresh.
        refreshLayout?.finishRefresh()
        // An empty list hides the banner rather than binding no pages.
        if (list.isEmpty()) {
            slideLayout.visibility = View.GONE
        } else {
            slideLayout.visibility = View.VISIBLE
            bannerAdapter.setData(list)
        }
    }

    override fun showHeadlines(list: MutableList<Headline>) {
        if (!isViewAlive()) return
        // With no adapter the list is dropped, but the headline layout is still made visible.
        headlineAdapter?.let {
            it.setData(list)
        }
        refreshLayout?.finishRefresh()
        headLineLayout?.visibility = View.VISIBLE
    }

    override fun onHeadlineError(msg: String) {
        if (!isViewAlive()) return
        refreshLayout?.finishRefresh()
        headLineLayout?.visibility = View.GONE
    }

    override fun showErrorToast(msg: String) {
        if (!isViewAlive()) return
        isFirstLoad = false
        val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
        try {
            // Dismisses only when the inner dialog is showing. After state is saved it uses
            // dismissAllowingStateLoss, because a plain dismiss would throw IllegalStateException.
            // Any exception is caught so the toast path finishes.
            if (progressDialog != null && progressDialog.dialog_2 != null && progressDialog.dialog_2!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {

        }
    }

    private fun isViewAlive(): Boolean {
        // activity is null-checked before the !!, and all four conditions must hold for callbacks
        // to touch views.
        return activity != null && !activity!!.isFinishing && !isDetached && view != null
    }

    override fun showHomeDetail(detail: HomeDetail) {
        if (!isViewAlive()) return
        isFirstLoad = false
        homeDetail = detail

        // Logged-out users skip the status bands and go straight to bindDetail.
        if (!App.instance.isLogin) {
            bindDetail(detail)
            return
        }
        val status = detail.status
        // Reset here so only the status-42 branch below can set it.
        isDataLoaded = false
        when (status) {
            in 0..21 -> {
                showJoinedLayout()
                updateStepView(1)
                // Status 1 reads as awaiting submission and 11 or 21 as rejected. Any other value
                // in 0–21, for example 5, reads as under review.
                registerStepTwoHint.text = when (status) {
                    1 -> "待提交资质"
                    11, 21 -> "审核不通过"
                    else -> "审核中"
                }
            }
            in 22..41 -> {
                //待店铺装修
                showDecorationPending()
                updateStepView(2)
                registerStepThirdHint.text = "待店铺装修"
            }
            else -> {
                // At exactly 42, a member (member_is "1") with fees gets the money layout;
                // otherwise step 3 is shown as awaiting payment.
                if (status == 42) {
                    isDataLoaded = true
                    presenter?.loadServiceEvaluate()
                    presenter?.loadMonthOrderDesc()
                    presenter?.loadActivityAds()
                    if (detail.member_is == "1" && detail.allot_fee_count > 0) {
                        showMoneyDataLayout()
                    } else {
                        showMoreTypeLayout()
                        updateStepView(3)
                        registerStepFourHint.text = "待付款"
                    }
                } else {
                    // Reached for negative status or status above 42, so this test loads data only
                    // for values above 42. Status 50 with member_is "1" and allot_fee_count 3
                    // loads the three requests and shows the money layout.
                    if (status >= 42) {
                        presenter?.loadMonthOrderDesc()
                        presenter?.loadActivityAds()
                        presenter?.loadServiceEvaluate()
                    }
                    if (detail.member_is == "1" && detail.allot_fee_count > 0) {
                        showMoneyDataLayout()
                    } else {
                        if (31 >= status && status >= 22) {
                            showDecorationPending()
                            updateStepView(2)
                            registerStepThirdHint.text = "待店铺装修"
                        } else {
                            showMoreTypeLayout()
                            updateStepView(3)
                            registerStepFourHint.text = "待付款"
                        }
                    }
                }
            }
        }
        // Runs for every logged-in status after the band-specific layout is chosen.
        showLoggedInDetail(detail)
    }

    /**
     * This returns early once the view is gone, like the other callbacks. Only curMonth is rendered,
     * and a null curMonth leaves the fields unchanged.
     */
    override fun showMonthOrderDesc(data: MonthOrderDescData) {
        if (!isViewAlive()) return
        monthOrderDesc = data
        monthOrderDesc?.let { orderDesc ->
            orderDesc.curMonth?.let { month ->
                currMonthDescTv.isSelected = true
                prevMonthDescTv.isSelected = false
                /**
                 * 接单数量
                 */
                tv_order_desc_accept_num.text = if (month.receiveNum > -1) month.receiveNum.toString() else "-"
                /**
                 * 累计消耗
                 */
                tv_order_desc_consume_money.text = if (month.exhaust > -1) formatF2Y(month.exhaust, "0.00") else "-"
                /**
                 * 平均派发时长
                 */
                tv_order_desc_dispatch_duration.text = if (month.dispateResponse > -1)
                    // Divides by 60 rounded half-up to 2 places, then strips trailing zeros. 150
                    // gives 2.50, shown as "2.5"; 120 gives "2".
                    BigDecimal(month.dispateResponse).divide(BigDecimal(60), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
                else "-"
                /**
                 * 签收单数
                 */
                tv_order_desc_sign_num.text = if (month.signOrder > -1) month.signOrder.toString() else "-"
                /**
                 * 签收金额
                 */
                tv_order_desc_sign_money.text = if (month.signAmount > -1) formatF2Y(month.signAmount, "0.00") else "-"
                /**
                 * 投入产出比
                 */
                tv_order_desc_roi.text = if (month.roi > -1) {
                    // Scales the ratio to a percentage rounded half-up to 2 places. 0.1234 shows
                    // "12.34%" and 0.5 becomes 50.00, shown as "50%".
                    BigDecimal(month.roi).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%"
                } else {
                    "-"
                }
            }
        }
    }

    /**
     * Clears all six figures to "-" so values from an earlier month are not left on screen.
     */
    override fun showMonthOrderError(msg: String) {
        val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
        tv_order_desc_accept_num.text = "-"
        tv_order_desc_consume_money.text = "-"
        tv_order_desc_dispatch_duration.text = "-"
        tv_order_desc_sign_num.text = "-"
        tv_order_desc_sign_money.text = "-"
        tv_order_desc_roi.text = "-"
    }

    override fun showRealTimeOrder(data: RealTimeOrder) {
        if (!isViewAlive()) return
        realTimeTitleTv.text = "${data.siteName}实时订单，系统智能派发"
        // The incoming list is converted with toMutableList before it is handed to setList.
        realTimeOrderLayout.setList(data.list.toMutableList())
    }

    override fun showRealTimeOrderError(msg: String) {
        if (!isViewAlive()) return
        // On failure the whole real-time section is hidden and the message is shown as a toast.
        realTimeOrderLayout.visibility = View.GONE
        val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
    }

}
