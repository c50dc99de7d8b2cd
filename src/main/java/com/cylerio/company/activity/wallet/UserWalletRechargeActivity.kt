/*
 * Runs a wallet recharge screen where the user types an amount, picks one of four pay modes and
 * submits. The flow is a chain of presenter callbacks. validateAndSubmit asks for an order,
 * showPaySubmitResult requests pay info for it, and showCommonPayInfo hands that info to WeChat,
 * YeePay or Alipay. Each channel's return path calls getPayResult2, whose answer lands in
 * showPayResult. payMode, rechargeAmount and payInfo carry state between these steps, so each must
 * be set before the step that reads it. One progress dialog covers the network waits and is closed
 * by whichever result or error callback arrives.
 */
package com.cylerio.company.activity.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.product.YeePayActivity
import com.cylerio.company.model.bean.AlipayResult
import com.cylerio.company.model.bean.CommonPayInfo
import com.cylerio.company.model.bean.PayResult
import com.cylerio.company.model.bean.ShopSubmitOrder
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.push.ReportClient
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.math.BigDecimal

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_wallet_recharge.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.alipay.sdk.app.PayTask
import unnamed.CallUtil
import unnamed.ActivityLauncher
import unnamed.PayPresenter2
import unnamed.CommonPayContract
import unnamed.parseDoubleOrZero

/**
 * 描述：
 * 充值
 */
class   UserWalletRechargeActivity : ActionBarActivity(), CommonPayContract.CommonPayView {

    /**
     * Read from the "extractMoney" extra that start() puts in, 0 when absent, and only used for
     * the formatted original_money label.
     */
    private var extractMoney=0L
    /**
     * Scaled amount stored by validateAndSubmit just before the order request; showPaySubmitResult
     * sends it again to applyPay2, so it must be set first.
     */
    private var rechargeAmount=0L
    /**
     * Set in showCommonPayInfo. While it is null, WeChat responses are ignored, and result queries
     * send "" as the pay id.
     */
    private var payInfo: CommonPayInfo? = null
    override fun getInflateId() = R.layout.activity_wallet_recharge
    /**
     * Built on first use, which is the first valid submit, with this activity passed as both
     * arguments.
     */
    private val mPresenter by lazy { PayPresenter2(this, this) }
    /**
     * Holds one of "yeePay", "REMITTANCE", "malipay_shop" or "wechatpay_shop". It is sent to
     * applyPay2 and picks the channel in showCommonPayInfo, so changing it between submit and pay
     * info changes the channel used.
     */
    private var payMode=""

    override fun initData() {
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // BackButtonListener hands the action bar's context to goBack, which only acts when that
        // context is an Activity or Fragment.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this, BackPressedAction.goBack))
        actionBar.setActionBarTitle("充值")

        extractMoney=intent.getLongExtra("extractMoney",0)
        val amount=extractMoney.formatF2Y()
        original_money.text = "¥$amount"
        // Without this movement method, taps on the text never reach the ClickableSpan set below.
        tips.movementMethod = LinkMovementMethod.getInstance()
        val rule = tips.text
        val spanBuilder = SpannableStringBuilder(rule)
        val hyperlink = PayRuleSpan()
        // The span runs from the first "《" to the end of the text, so the tips text must contain
        // "《". Otherwise indexOf gives -1 and setSpan rejects the range. For example, in
        // "请阅读《充值规则》" only "《充值规则》" becomes clickable.
        spanBuilder.setSpan(hyperlink, spanBuilder.indexOf("《"), spanBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tips.text = spanBuilder

        // The default choice goes through selectPayMode, so it is reported to ReportClient and
        // sets the view states like a user tap.
        selectPayMode("malipay_shop")
        //支付选择
        remittanceBtn.setOnClickListener { selectPayMode("REMITTANCE") }
        remittancePay.setOnClickListener { selectPayMode("REMITTANCE") }
        yibaoPayBtn.setOnClickListener { selectPayMode("yeePay") }
        yibaoPay.setOnClickListener { selectPayMode("yeePay") }
        aliPayLayout.setOnClickListener { selectPayMode("malipay_shop") }
        alipayBtn.setOnClickListener { selectPayMode("malipay_shop") }
        wxPayLayout.setOnClickListener { selectPayMode("wechatpay_shop") }
        wxPayBtn.setOnClickListener { selectPayMode("wechatpay_shop") }
        //支付
        nextBtn.setOnClickListener { validateAndSubmit() }
        CallUtil.setMaxLength(recharge_input, 8)
        recharge_input.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //金额大于3000 禁用微信支付
                if (s.toString().parseDoubleOrZero()>3000){
                    wxPayLayout.visibility = View.GONE
                    if (payMode=="wechatpay_shop"){
                        selectPayMode("malipay_shop")
                    }
                }else{
                    wxPayLayout.visibility = View.VISIBLE
                }
            }

        })

    }

    /**
     * Dark status bar text is requested; init() applies it. Nothing happens when the immersion bar
     * is null.
     */
    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    /**
     * Writes only when the app is debuggable and the logger tag is loggable at ERROR level.
     */
    private fun loge(message: String) {
        if (AppUtils.debuggable) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, message)
            }
        }
    }

    // Shows the shared progress dialog unless it is already attached and visible.
    private fun showProgressDialog(fragmentManager: FragmentManager, message: String) {
        try {
            progressDialog.setMessage(message)
            val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // Nothing is shown after state is saved, because committing a fragment transaction
            // then throws IllegalStateException.
            if (!fragmentManager.isStateSaved) {
                // If a dialog fragment with this tag is already attached, it is shown again only
                // when its dialog exists but is hidden, so repeated calls never stack two dialogs.
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    val dialogFragment = fragment as? DialogFragment
                    if (dialogFragment != null) {
                        val dialog = dialogFragment.dialog
                        if (dialog != null && !dialog.isShowing) {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                } else {
                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Checks the typed amount, opens the progress dialog and asks the presenter for an order; the
     * reply comes to showPaySubmitResult.
     */
    private fun validateAndSubmit() {
        //金额判断
        val rechargeAmount = recharge_input.text.toString()
        if (rechargeAmount.isEmpty()) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show()
            return
        }
        // The input is yuan, so it is scaled by 100 to fen, e.g. "12.34" becomes 1234; a string
        // BigDecimal cannot parse counts as 0.
        val num = (rechargeAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO).multiply(BigDecimal("100")).toDouble()
        // Scaling goes through BigDecimal, then truncates via Double. "12.345" gives 1234, and
        // "0.004" gives 0 and is rejected, as are negatives and unparseable text.
        if (num.toLong() <= 0) {
            Toast.makeText(this, "请输入有效充值金额", Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog stays open until showCommonPayInfo or one of the error callbacks dismisses
        // it.
        showProgressDialog(supportFragmentManager, "正在加载...")
        this.rechargeAmount=num.toLong()
        mPresenter.addShopOrder3(num.toLong().toString())

    }



    /**
     * Reports the choice, stores it in payMode and flips the selected state so exactly one of the
     * four buttons is on. An unknown string still updates payMode but changes no view.
     */
    private fun selectPayMode(payment: String) {

        ReportClient.saveCVPush(TAG,"selectedPayMode",mapOf("rechargeType" to payment))

        payMode = payment
        when (payment) {
            //易宝支付
            "yeePay" ->{
                yibaoPayBtn.isSelected = true
                remittanceBtn.isSelected = false
                alipayBtn.isSelected = false
                wxPayBtn.isSelected = false
                nextBtn.visibility = View.VISIBLE
                tips.visibility = View.VISIBLE
                remittanceLayout.visibility = View.GONE
            }

            //线下汇款
            "REMITTANCE" ->{
                remittanceBtn.isSelected = true
                yibaoPayBtn.isSelected = false
                alipayBtn.isSelected = false
                wxPayBtn.isSelected = false
                // Offline remittance has no in-app payment, so the submit button and rule text are
                // hidden and the remittance details are shown instead.
                nextBtn.visibility = View.GONE
                tips.visibility = View.GONE
                remittanceLayout.visibility = View.VISIBLE
            }
            //支付宝
            "malipay_shop" ->{

                alipayBtn.isSelected = true
                remittanceBtn.isSelected = false
                yibaoPayBtn.isSelected = false
                wxPayBtn.isSelected = false
                nextBtn.visibility = View.VISIBLE
                tips.visibility = View.VISIBLE
                remittanceLayout.visibility = View.GONE
            }
            //微信支付
            "wechatpay_shop" ->{
                wxPayBtn.isSelected = true
                alipayBtn.isSelected = false
                remittanceBtn.isSelected = false
                yibaoPayBtn.isSelected = false
                nextBtn.visibility = View.VISIBLE
                tips.visibility = View.VISIBLE
                remittanceLayout.visibility = View.GONE
            }

        }


    }

    /**
     * Clicking opens the pay rule page in WebActivity. The link is drawn in orange with no
     * underline, overriding the default link look.
     */
    inner class PayRuleSpan : ClickableSpan() {
        override fun onClick(widget: View?) {
            WebActivity.start(this@UserWalletRechargeActivity, "https://app.example/payrule.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#ff8635")
            ds.isUnderlineText = false
        }
    }

    /**
     * Uses the order id together with the stored payMode and rechargeAmount. If the result carries
     * no data, no pay request follows.
     */
    override fun showPaySubmitResult(result: BaseObjResult<ShopSubmitOrder>) {
        val detail = result.data
        if (detail != null) {
            mPresenter.applyPay2(detail.orderId, payMode,rechargeAmount.toString())
        }
    }

    /**
     * Closes the progress dialog, keeps detail in payInfo for later result queries and starts the
     * channel chosen by payMode. A mode with no branch here, such as "REMITTANCE", does nothing
     * further.
     */
    override fun showCommonPayInfo(detail: CommonPayInfo) {
        try {
            if (progressDialog.dialog?.isShowing == true) {
                // Once state is saved, a plain dismiss would throw, so the loss-allowing variant
                // is used.
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }

        payInfo = detail
        when (payMode) {
            //微信支付
            "wechatpay_shop" ->{
                // The app id comes from the server reply and is registered before sending. The
                // payment outcome comes back later through onEventWXPayResult.
                val api = WXAPIFactory.createWXAPI(this, null)
                api.registerApp(detail.appId)
                val request = PayReq()
                request.apply {
                    appId = detail.appId
                    partnerId = detail.partnerId
                    prepayId = detail.prepayId
                    nonceStr = detail.nonceStr
                    timeStamp = detail.timestamp
                    sign = detail.sign
                    packageValue = "Sign=WXPay"
                }
                api.sendReq(request)
            }
            //易宝支付
            "yeePay" ->{
                // YeePay returns through onActivityResult, which reacts to RESULT_OK without
                // checking this request code.
                YeePayActivity.start(this, detail.payurl, 5)
            }
            //支付宝
            "malipay_shop" ->{
                try {
                    val info = detail.aliPayInfo

                    // PayTask.pay blocks, so it runs on a worker thread and all UI work goes back
                    // through runOnUiThread. The surrounding try only covers building and starting
                    // the thread, not errors raised inside it.
                    thread {
                        val alipay = PayTask(this)
                        val result = AlipayResult(alipay.pay(info, false))
                        runOnUiThread {
                            val resultStatus = result.resultStatus
                            // Only the statuses "6001", "9000" and "4000" lead to an action; any
                            // other status shows nothing.
                            when {
                                TextUtils.equals(resultStatus, "6001") -> {
                                    Toast.makeText(this, "取消充值", Toast.LENGTH_SHORT).show()
                                    return@runOnUiThread
                                }
                                TextUtils.equals(resultStatus, "9000") -> {
                                    try {
                                        loge("alipay result")
                                        if (!supportFragmentManager.isStateSaved) {
                                            loge("getPayResult progress showing")
                                            showProgressDialog(supportFragmentManager, "充值结果确认中...")
                                        }
                                    } catch (e: Exception) {
                                        Toast.makeText(this, "充值结果确认中...", Toast.LENGTH_SHORT).show()
                                    }
                                    // Uses the pay id captured from this call's detail, not from
                                    // the payInfo field.
                                    mPresenter.getPayResult2(detail.payId)
                                }
                                TextUtils.equals(resultStatus, "4000") -> {
                                    Toast.makeText(this, "充值结果获取失败，请稍后在 “我的订单” 中确认交易结果", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    ReportClient.saveCRASHPush("alipay exception = "+(e.message?:""))
                    Toast.makeText(this, "充值失败请重试", Toast.LENGTH_SHORT).show()
                }
            }

        }

    }

    /**
     * Closes the dialog first. A resultCode of 0 returns RESULT_OK to the caller and closes the
     * screen. Otherwise a toast is shown only for payError 1 or 2, and any other value leaves the
     * screen silent.
     */
    override fun showPayResult(resultCode: Int, result: PayResult) {
        try {
            if (progressDialog.dialog?.isShowing == true) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        if (resultCode == 0) {
            Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_OK)
            finish()
        } else if (result.payError == 1) {
            Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show()
        } else if (result.payError == 2) {
            Toast.makeText(this, "充值结果查询失败，请稍候再试...", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Delivered on the main thread by EventBus. It is ignored when no pay info is stored yet, so a
     * stray response before any payment starts has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventWXPayResult(resp: BaseResp?) {
        if (resp != null) {
            if (payInfo != null) {
                // An errCode of 0 starts the same server query as Alipay's success branch. Codes
                // other than 0, ERR_COMM and ERR_USER_CANCEL are ignored.
                if (resp.errCode == 0) {


                    try {
                        loge("wx result")
                        if (!supportFragmentManager.isStateSaved) {
                            loge("getPayResult progress showing")
                            showProgressDialog(supportFragmentManager, "充值结果确认中...")
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this, "支付结果确认中...", Toast.LENGTH_SHORT).show()
                    }
                    mPresenter.getPayResult2(payInfo?.payId ?: "")
                } else if (resp.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_COMM) {
                    Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show()

                } else if (resp.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL) {
                    Toast.makeText(this, "充值取消", Toast.LENGTH_SHORT).show()

                }
            }
        }
    }

    /**
     * Any RESULT_OK, whatever the request code, triggers a result query using the stored payInfo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //易宝返回
        if (resultCode== Activity.RESULT_OK){
            showProgressDialog(supportFragmentManager, "充值结果确认中...")
            mPresenter.getPayResult2(payInfo?.payId ?: "")
        }
    }

    /**
     * Closes the progress dialog the same way as the other callbacks, then shows the presenter's
     * message.
     */
    override fun showPayError(msg: String) {
        try {
            if (progressDialog.dialog?.isShowing == true) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same dismiss-then-toast handling as showPayError, for a failed status query.
     */
    override fun showPayStatusError(msg: String) {
        try {
            if (progressDialog.dialog?.isShowing == true) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    }
    /**
     * Same dismiss-then-toast handling, used for the cancel case reported by the presenter.
     */
    override fun showPayCancelError(msg: String) {
        try {
            if (progressDialog.dialog?.isShowing == true) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    }

    companion object {
        /**
         * The caller passes a requestCode so that showPayResult's RESULT_OK reaches its
         * onActivityResult after a successful recharge.
         */
        fun start(activity: Activity, extractMoney:Long, requestCode: Int) {
            val key="extractMoney"
            ActivityLauncher.start(activity, UserWalletRechargeActivity::class.java,
                    requestCode, *arrayOf(key to extractMoney))
        }

    }



}
