/*
 * Runs the checkout screen for a shop order. It loads the order's payment info, lists its goods,
 * lets the user pick a payment channel and then starts payment on that channel. Data flows from
 * initData through presenter.loadPayInfo into showPayInfo, and from nextBtn through presenter.pay
 * into showCommonPayInfo. From there it reaches a payment SDK or YeePayActivity, and the outcome
 * comes back through onActivityResult, the WeChat EventBus handler or the Alipay thread, ending in
 * presenter.checkPayResult and showPayResult. payMode, payInfo and commonPayInfo carry state
 * between these steps, and the EventBus registration lives from initView to onDestroy.
 */
package com.cylerio.company.activity.product

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.e
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.activity.interfaces.initBackBtn
import com.cylerio.baselib.activity.interfaces.setActionbarTitle
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.activity.PaySuccessActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.model.bean.AlipayResult
import com.cylerio.company.model.bean.CommonPayInfo
import com.cylerio.company.model.bean.Good
import com.cylerio.company.model.bean.PayInfo
import com.cylerio.company.model.bean.PayResult
import com.cylerio.company.model.bean.PaySuccessFinish
import com.cylerio.company.model.bean.UnlineCode
import com.cylerio.networklib.push.ReportClient
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_checkstand.*
import kotlinx.android.synthetic.main.item_checkstand.view.*

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityLauncher
import com.alipay.sdk.app.PayTask
import unnamed.CheckstandPresenter
import unnamed.PayContract
import unnamed.parseDoubleOrZero

/**
 * Implements PayContract.View2, so the show* overrides below are the callbacks the presenter uses
 * to report back.
 */
class CheckstandActivity : ActionBarActivity(), PayContract.View2 {
    private val presenter = CheckstandPresenter(this, this)
    private var goodAdapter: CheckstandGoodAdapter? = null
    /**
     * Read from the intent in initData. When it is missing, "-1" is sent to the presenter instead.
     */
    private var orderId: String? = null
    /**
     * Defaults to 0 when the extra is absent. It is forwarded unchanged to PaySuccessActivity and
     * YeePayActivity.
     */
    private var rechargeType: Int? = null
    /**
     * Set only in showPayInfo. The next button's handler and the zero-amount submit dereference it
     * with !!, so they rely on a load having completed.
     */
    private var payInfo: PayInfo? = null
    /**
     * Stored only on the online-channel path of showCommonPayInfo, so that results arriving later
     * (onActivityResult, the WeChat event) can find its payId. It stays null when payment goes
     * straight to a result check.
     */
    private var commonPayInfo: CommonPayInfo? = null
    /**
     * Cached offline code. Once fetched, later REMITTANCE selections reuse it without another
     * request.
     */
    private var unlineCode: UnlineCode? = null
    /**
     * Empty until selectPayMode runs. It decides both the channel passed to presenter.pay and the
     * branch taken in showCommonPayInfo.
     */
    private var payMode: String = ""

    /**
     * Ends a result check. error 0 opens the success screen with the order amount ("-1" if
     * unknown) and the recharge type. Otherwise payError 1 and 2 each show their own toast, and
     * any other value shows nothing.
     */
    override fun showPayResult(error: Int, result: PayResult) {
        dismissProgress()
        loadingLayout.showDataLoadSuccess()
        if (error == 0) {
            PaySuccessActivity.start(this, payInfo?.shopOrder?.amount ?: "-1",
                    rechargeType ?: 0)
        } else {
            if (result.payError == 1) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
            } else if (result.payError == 2) {
                Toast.makeText(this, "支付结果查询失败，请稍候再试...", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Handles the presenter's answer to pay. A blank or "0" amount, or wallet mode, needs no
     * outside payment, so the payId is checked at once. Otherwise the info is stored and handed to
     * the channel named by payMode, and any payMode without a branch does nothing more. Example:
     * amount "1500" with malipay_shop goes to the Alipay branch, while amount "0" goes straight to
     * checkPayResult.
     */
    override fun showCommonPayInfo(c: CommonPayInfo) {
        //无需在线支付，直接查询支付结果
        if ((payInfo?.shopOrder?.amount.isNullOrBlank() || payInfo?.shopOrder?.amount == "0")
                || payMode == "newFinance") {
            presenter.checkPayResult(c.payId)
        } else {
            loadingLayout.showDataLoadSuccess()
            dismissProgress()
            commonPayInfo = c
            when (payMode) {
                "yeePay" -> {
                    YeePayActivity.start(this, c.payurl, rechargeType ?: 0)
                }
                "wechatpay_shop" -> {
                    // No result returns here. The reply is handled in onEventWXPayResult, which
                    // returns early unless commonPayInfo was set just above.
                    val api = WXAPIFactory.createWXAPI(this, null)
                    api.registerApp(c.appId)
                    val req = PayReq()

                    req.appId = c.appId
                    req.partnerId = c.partnerId
                    req.prepayId = c.prepayId
                    req.nonceStr = c.nonceStr
                    req.timeStamp = c.timestamp
                    req.sign = c.sign
                    // The WeChat SDK expects this fixed package value for app payments. Every
                    // other field is copied from c as received.
                    req.packageValue = "Sign=WXPay"
                    api.sendReq(req)
                }
                "malipay_shop" -> {
                    try {
                        val payParams = c.aliPayInfo
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a worker
                        // thread. Its result is then handled on the UI thread.
                        thread {
                            val alipay = PayTask(this@CheckstandActivity)
                            val result = AlipayResult(alipay.pay(payParams, false))
                            runOnUiThread {
                                val resultStatus = result.resultStatus
                                // Only status 9000 leads to a server check. 4000 and 6001 each
                                // show a toast, and any other status is ignored.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    try {
                                        if (AppUtils.debuggable) {
                                            e("alipay result")
                                        }
                                        // Showing a dialog fragment after the state is saved
                                        // throws, so the progress dialog is skipped then. If
                                        // showing still fails, a toast with the same text stands
                                        // in, and the check runs either way.
                                        if (!supportFragmentManager.isStateSaved) {
                                            if (AppUtils.debuggable) {
                                                e("getPayResult progress showing")
                                            }
                                            showProgress(supportFragmentManager, "支付结果确认中...")
                                        }
                                    } catch (ex: Exception) {
                                        Toast.makeText(this, "支付结果确认中...", Toast.LENGTH_SHORT).show()
                                    }
                                    presenter.checkPayResult(c.payId)
                                } else {
                                    if (TextUtils.equals(resultStatus, "4000")) {
                                        Toast.makeText(this, "支付结果获取失败，请稍后在 “我的订单” 中确认交易结果", Toast.LENGTH_SHORT).show()
                                    } else if (TextUtils.equals(resultStatus, "6001")) {
                                        Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }

                    } catch (ex: Exception) {
                        // Failures while preparing the call are reported with their message before
                        // a retry toast is shown.
                        ReportClient.saveCRASHPush("alipay exception = " + ex.message.orEmpty())
                        Toast.makeText(this, "支付失败请重试", Toast.LENGTH_SHORT).show()
                    }

                }
            }
        }
    }

    /**
     * Gives the dialog's listener a way to reach the base back handling, which onBackPressed below
     * overrides.
     */
    private fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * Back never leaves directly; the toolbar back button routes here too. It asks for
     * confirmation, and only choosing to give up records the event, posts PaySuccessFinish(false)
     * and finishes through the base class. Continuing just closes the dialog. Nothing happens
     * while the activity is already finishing.
     */
    override fun onBackPressed() {
        if (AppUtils.debuggable) {
            e("onBackPressed")
        }
        if (isFinishing) return

        val dialog = CommonAlertDialog(this)
        dialog.setTitle("提示")
        dialog.setMessage("还差一步就可以支付成功了，你真的要放弃么？" + "\n" + "放弃后可在“我的”-“我的订单”继续支付。")
        dialog.setNegativeButton("放弃支付", View.OnClickListener {
            ReportClient.saveCVPush(TAG, "backBtn")
            // onEventFinish in this class ignores a false event, so the exit itself comes from
            // callSuperOnBackPressed.
            EventBus.getDefault().post(PaySuccessFinish(isSuccess = false))
            dialog.dismiss()
            callSuperOnBackPressed()
        })
        dialog.setPositiveButton("继续支付", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Shows the loading view and requests the order's pay info. The reply arrives through View2
     * callbacks such as showPayInfo.
     */
    override fun initData() {
        if (AppUtils.debuggable) {
            e("initData")
        }
        loadingLayout.showDataLoading()
        rechargeType = intent.getIntExtra("rechargeType", 0)
        orderId = intent.getStringExtra("orderId")
        presenter.loadPayInfo(orderId ?: "-1", "shop_order", "0")
    }

    override fun initView() {
        if (AppUtils.debuggable) {
            e("initView")
        }
        initBackBtn {
            if (AppUtils.debuggable) {
                e("initBackBtn")
            }
            onBackPressed()
        }
        setActionbarTitle("示例收银台")

        // Paired with the unregister in onDestroy, so both Subscribe handlers only fire between
        // those two points.
        EventBus.getDefault().register(this)

        detail.layoutManager = LinearLayoutManager(this)
        goodAdapter = CheckstandGoodAdapter()
        detail.adapter = goodAdapter

        // LinkMovementMethod is what lets the ClickableSpan below receive taps.
        tips.movementMethod = LinkMovementMethod.getInstance()
        tips.text = SpannableStringBuilder(tips.text).apply {
            // Makes the layout text from the first 《 through to the end a clickable PayRuleSpan.
            setSpan(PayRuleSpan(), indexOf("《"), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Each channel has both a row and a button wired to the same mode, so tapping either one
        // selects it.
        remittanceBtn.setOnClickListener { selectPayMode("REMITTANCE") }
        remittancePay.setOnClickListener { selectPayMode("REMITTANCE") }

        yibaoPayBtn.setOnClickListener { selectPayMode("yeePay") }
        yibaoPay.setOnClickListener { selectPayMode("yeePay") }

        aliPayLayout.setOnClickListener { selectPayMode("malipay_shop") }
        alipayBtn.setOnClickListener { selectPayMode("malipay_shop") }

        wxPayLayout.setOnClickListener { selectPayMode("wechatpay_shop") }
        wxPayBtn.setOnClickListener { selectPayMode("wechatpay_shop") }

        walletPayBtn.setOnClickListener { selectPayMode("newFinance") }
        walletLayout.setOnClickListener { selectPayMode("newFinance") }

        // WeChat is checked for installation before any request is made. The extra wallet amount
        // is sent only in newFinance mode ("" if unknown); every other mode sends "0".
        nextBtn.setOnClickListener { _ ->
            if ("wechatpay_shop" == payMode) {
                val api: IWXAPI = WXAPIFactory.createWXAPI(this, null)
                if (!api.isWXAppInstalled) {
                    Toast.makeText(this, "您的手机未安装微信客户端，请安装后再支付", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            ReportClient.saveCVPush(TAG, "next")
            showProgress(supportFragmentManager, "获取支付信息...")
            // Relies on payInfo!!, so this must run only after showPayInfo has stored it. The
            // reply is handled by showCommonPayInfo.
            presenter.pay(payInfo!!.shopOrder.orderId, "shop_order",
                    payMode, payInfo!!.shopOrder.amount,
                    if ("newFinance" == payMode) payInfo?.walletAmount ?: "" else "0",
                    payInfo!!.orderPartPayid)
        }
    }

    /**
     * Fills in the total and the goods list, then either submits a zero order at once or picks the
     * default channel.
     */
    override fun showPayInfo(detail: PayInfo) {
        this.payInfo = detail
        val goods = detail.shopOrder.goods
        totalPrices.text = "￥${detail.shopOrder.amount.formatF2Y()}"

        goodAdapter?.data = goods
        // A blank or "0" amount skips channel choice and pays as yeePay. showCommonPayInfo then
        // sees the same zero amount and checks the result directly, so YeePayActivity is never
        // opened and the loading view stays up.
        if (payInfo?.shopOrder?.amount.isNullOrBlank() || payInfo?.shopOrder?.amount == "0") {
            //金额为0，直接提交
            presenter.pay(payInfo!!.shopOrder.orderId, "shop_order",
                    "yeePay", payInfo!!.shopOrder.amount, "0", payInfo!!.orderPartPayid)
        } else {
            loadingLayout.showDataLoadSuccess()
            // Any good of type 5 hides every wallet row and selects no default mode. This local
            // goods shadows the list above and holds only the first match.
            val goods = detail.shopOrder.goods.firstOrNull { it?.type == 5 }//是否有充值
            if (goods != null) {
                walletLayout.visibility = View.GONE
                line1.visibility = View.GONE
                walletNoMoneyLayout.visibility = View.GONE
                line2.visibility = View.GONE
            } else if ((detail.shopOrder.amount.toLongOrNull() ?: 0)
                    <= (detail.walletAmount.toLongOrNull() ?: 0)) {
                selectPayMode("newFinance")
                walletAmountTv.text = detail.walletAmount.formatF2Y()
                walletLayout.visibility = View.VISIBLE
                line1.visibility = View.VISIBLE
                walletNoMoneyLayout.visibility = View.GONE
                line2.visibility = View.GONE
            } else if ((detail.shopOrder.amount.toLongOrNull() ?: 0)
                    > (detail.walletAmount.toLongOrNull() ?: 0)) {
                selectPayMode("malipay_shop")
                walletLayout.visibility = View.GONE
                line1.visibility = View.GONE
                walletNoMoneyLayout.visibility = View.VISIBLE
                line2.visibility = View.VISIBLE
            }
            // WeChat is hidden when the amount, parsed as a double, exceeds 20000 * 15 = 300000.
            // Example: "300001" hides it, while "300000" keeps it.
            if ((payInfo?.shopOrder?.amount?.parseDoubleOrZero() ?: 0.0) > 20000 * 15) {
                wxPayLayout.visibility = View.GONE
            } else {
                wxPayLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Records the choice, reports it (repeats included), marks only the matching button as
     * selected and toggles the next button, tips and remittance panel. An unknown mode only
     * updates payMode.
     */
    private fun selectPayMode(payMode: String) {
        ReportClient.saveCVPush(TAG, "selectedPayMode", mapOf("rechargeType" to payMode))
        this.payMode = payMode
        when (payMode) {
            "yeePay" -> {

                yibaoPayBtn.isSelected = true
                remittanceBtn.isSelected = false
                alipayBtn.isSelected = false
                wxPayBtn.isSelected = false
                walletPayBtn.isSelected = false

                nextBtn.visibility = View.VISIBLE
                tips.visibility = View.VISIBLE

                remittanceLayout.visibility = View.GONE
            }
            "malipay_shop" -> {

                yibaoPayBtn.isSelected = false
                remittanceBtn.isSelected = false
                alipayBtn.isSelected = true
                wxPayBtn.isSelected = false
                walletPayBtn.isSelected = false

                nextBtn.visibility = View.VISIBLE
                tips.visibility = View.VISIBLE

                remittanceLayout.visibility = View.GONE
            }
            "wechatpay_shop" -> {

                yibaoPayBtn.isSelected = false
                remittanceBtn.isSelected = false
                alipayBtn.isSelected = false
                wxPayBtn.isSelected = true
                walletPayBtn.isSelected = false

                nextBtn.visibility = View.VISIBLE
                tips.visibility = View.VISIBLE

                remittanceLayout.visibility = View.GONE
            }
            "newFinance" -> {

                yibaoPayBtn.isSelected = false
                remittanceBtn.isSelected = false
                alipayBtn.isSelected = false
                wxPayBtn.isSelected = false
                walletPayBtn.isSelected = true

                nextBtn.visibility = View.VISIBLE
                tips.visibility = View.VISIBLE

                remittanceLayout.visibility = View.GONE
            }
            "REMITTANCE" -> {
                // The offline code is fetched on first use. showUnlineCode stores it and calls
                // back into this method, so the second pass takes the else branch. Until then
                // payMode is already REMITTANCE, but the buttons keep their previous state.
                if (unlineCode == null) {
                    showProgress(supportFragmentManager, "正在获取线下付款码...")
                    presenter.getUnlineCode(orderId ?: "-1", "shop_order",
                            payInfo?.orderPartPayid ?: "")
                } else {
                    remittanceLayout.visibility = View.VISIBLE

                    // Placeholders are replaced in the text currently on screen. After the first
                    // pass they are gone, so later passes leave the text unchanged.
                    val unlineCodeText = unlineCodeTv.text.toString()
                    remittanceHintTv.text = remittanceHintTv.text.toString().replace("^HZ_SBM_FLAG*", unlineCode!!.unlineCode)
                    bottomHintTv.text = bottomHintTv.text.toString().replace("^HZ_SBM_FLAG*", unlineCode!!.unlineCode)

                    val sp = SpannableStringBuilder()
                    sp.append(unlineCodeText
                            .replace("^HZ_SBM_FLAG*", unlineCode!!.unlineCode)
                            .replace("^MOBILE*", unlineCode!!.mobile))
                    // Highlights the first occurrence of the code and of the mobile number in the
                    // built text, both in the same accent colour.
                    val start = sp.toString().indexOf(unlineCode!!.unlineCode)
                    val mobileStart = sp.toString().indexOf(unlineCode!!.mobile)
                    sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_ff8635)),
                            start,
                            start + unlineCode!!.unlineCode.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_ff8635)),
                            mobileStart,
                            mobileStart + unlineCode!!.mobile.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    unlineCodeTv.text = sp

                    yibaoPayBtn.isSelected = false
                    remittanceBtn.isSelected = true
                    alipayBtn.isSelected = false
                    wxPayBtn.isSelected = false
                    walletPayBtn.isSelected = false

                    // Offline payment has no next step on this screen, so the next button and tips
                    // are hidden.
                    remittanceLayout.visibility = View.VISIBLE
                    nextBtn.visibility = View.GONE
                    tips.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Caches the code, then re-runs REMITTANCE selection so the panel is filled in.
     */
    override fun showUnlineCode(detail: UnlineCode) {
        dismissProgress()
        this.unlineCode = detail
        selectPayMode("REMITTANCE")
    }

    /**
     * This and the next two error callbacks behave identically: they close the progress dialog and
     * toast the message, leaving the loading layout as it is.
     */
    override fun showError(msg: String) {
        dismissProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showPayError(msg: String) {
        dismissProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showCheckError(msg: String) {
        dismissProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Unlike the other errors, this replaces the page with the failed state and does not dismiss
     * progress.
     */
    override fun showOfflineError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Any RESULT_OK, whatever the requestCode, starts a result check using the stored
     * commonPayInfo's payId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (AppUtils.debuggable) {
            e("onActivityResult")
        }
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            showProgress(supportFragmentManager, "支付结果确认中...")
            presenter.checkPayResult(commonPayInfo?.payId.toString())
        }
    }

    /**
     * Receives a BaseResp from EventBus on the main thread, and ignores it if no online payment
     * was started. errCode 0 runs the same guarded progress and check as the Alipay 9000 path. -1
     * and -2 show toasts, and other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWXPayResult(resp: BaseResp?) {
        if (resp == null || commonPayInfo == null) return
        if (resp.errCode == 0) {
            try {
                if (AppUtils.debuggable) {
                    e("wx result")
                }
                if (!supportFragmentManager.isStateSaved) {
                    if (AppUtils.debuggable) {
                        e("getPayResult progress showing")
                    }
                    showProgress(supportFragmentManager, "支付结果确认中...")
                }
            } catch (ex: Exception) {
                Toast.makeText(this, "支付结果确认中...", Toast.LENGTH_SHORT).show()
            }
            presenter.checkPayResult(commonPayInfo?.payId.orEmpty())
        } else if (resp.errCode == -1) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
        } else if (resp.errCode == -2) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Closes the checkout only when a PaySuccessFinish with isSuccess true is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFinish(event: PaySuccessFinish) {
        if (event.isSuccess) {
            finish()
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_checkstand
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Pairs with the register in initView. EventBus keeps registered subscribers, so skipping this
     * would keep delivering events to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (AppUtils.debuggable) {
            e("onDestroy")
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * createViewHolder delegates to createGoodViewHolder, which inflates item_checkstand through
     * createView.
     */
    inner class CheckstandGoodAdapter : BaseAdapter<Good?, BaseViewHolder<Good?>>() {
        override fun createViewHolder(inflater: ViewGroup): BaseViewHolder<Good?> {
            return createGoodViewHolder(inflater)
        }

        fun createGoodViewHolder(inflater: ViewGroup): CheckstandGoodViewHolder {
            return CheckstandGoodViewHolder(createView(R.layout.item_checkstand, inflater))
        }
    }

    /**
     * A null good leaves the row untouched. Types 2, 6 and 7 share one label, and any unlisted
     * type shows a fallback label.
     */
    inner class CheckstandGoodViewHolder : BaseViewHolder<Good?> {
        constructor(view: View) : super(view)

        override fun initData(`object`: Good?) {
            bindGood(`object` as Good?)
        }

        fun bindGood(good: Good?) {
            if (null != good) {
                view.name.text = when (good.type) {
                    1 -> "店铺费"
                    2, 6, 7 -> "广告费"
                    3 -> "KA服务包"
                    4 -> "质保金"
                    5 -> "钱包充值"
                    else -> "未知"
                }
                view.amount.text = "￥${good.amount.formatF2YClearZero()}"
            }
        }
    }

    /**
     * Tapping the rule text opens the rules page in WebActivity. It is drawn in the accent colour
     * with the underline removed.
     */
    inner class PayRuleSpan : ClickableSpan() {
        override fun onClick(view: View?) {
            WebActivity.start(this@CheckstandActivity, "https://app.company.example/payrule.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#ff8635")
            ds.isUnderlineText = false
        }
    }

    companion object {
        /**
         * Passes orderId and rechargeType under the same keys that initData reads back.
         */
        fun start(activity: Activity, orderId: String, rechargeType: Int) {
            ActivityLauncher.startActivity(activity, CheckstandActivity::class.java,
                    arrayOf("orderId" to orderId, "rechargeType" to rechargeType))
        }
    }
}
