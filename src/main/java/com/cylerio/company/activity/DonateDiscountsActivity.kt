/*
 * Lets the user give an order's owner a coupon: the order's contract and finance amounts are
 * loaded through a DonatePresenter, and the user enters an amount, confirms it in a dialog, and
 * the amount is then sent for donation. The order id is read from the "orderid" extra as a side
 * effect of the getIntent override. The presenter reports back through showAmount or
 * showResult(true, ...) after loading, and through showDonateSuccess or showResult(false, ...)
 * after donating. A progress dialog is shown once the donation is sent, and both donation
 * callbacks close it.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IProgressDialog
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.DonateAmountBean
import com.cylerio.company.model.bean.OrderStatusChangeEvent

import kotlinx.android.synthetic.main.activity_donate_discounts.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import unnamed.DonateContract
import unnamed.DonatePresenter
import unnamed.parseDoubleOrZero
import unnamed.reportCvPush

/**
 * Description: <DonateDiscountsActivity> 赠送优惠券
 */
class DonateDiscountsActivity : ActionBarActivity(), DonateContract.View {
    /**
     * Created in initData. Calling loadData or tapping the confirm button before that throws,
     * because the field is lateinit.
     */
    lateinit var prensenter: DonatePresenter

    companion object {
        @JvmStatic
        fun start(activity: Activity, orderId: String, earnestMoney: Float = 0f, contractAmount: Float = 0f) {
            // Only the order id is passed, under the "orderid" key that getIntent reads.
            activity.startActivity<DonateDiscountsActivity>("orderid" to orderId)
        }
    }

    /**
     * Both amounts are set by showAmount and fall back to 0 when the bean or its field is null.
     */
    private var financeAmount = 0L
    private var contractAmount = 0L

    private lateinit var dialog: CommonAlertDialog

    private var orderId = ""

    /**
     * Every call refreshes orderId from the extra, and orderId becomes "" when the extra is
     * missing.
     */
    override fun getIntent(): Intent {
        val intent = super.getIntent()
        orderId = intent?.getStringExtra("orderid") ?: ""
        return intent
    }

    override fun getInflateId(): Int {
        return R.layout.activity_donate_discounts
    }

    override fun initView() {
        // Called only for the getIntent side effect, so that orderId is filled before loadData
        // sends it.
        intent
        actionBar.setActionBarTitle("赠送优惠券给业主")
        // When the callback's context is an Activity, it handles back through onBackPressed.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) { context ->
            val target: Any = context
            if (target is Activity) {
                target.onBackPressed()
            } else if (target is android.app.Fragment) {
                target.activity?.onBackPressed()
            }
        })
        // One dialog is built here and reused on every confirm tap. Its title, message and buttons
        // are set again on each tap.
        dialog = CommonAlertDialog(this@DonateDiscountsActivity, false)
        setupListeners()
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    override fun initData() {
        prensenter = DonatePresenter(this)
        loadData()
    }

    fun loadData() {
        loadingLayout.showDataLoading()
        prensenter.loadAmount(true, orderId)
    }

    private fun setupListeners() {

        // The text style is refreshed on focus changes and on every text change.
        et_input_money.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            updateAmountTextStyle()
        }
        et_input_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAmountTextStyle()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateAmountTextStyle()
            }
        })
        // The DecimalInputFilter lets only these digits and the point through.
        val digits = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")
        et_input_money.filters = arrayOf<InputFilter>(DecimalInputFilter(digits))
        tv_confirm_Donate.setOnClickListener {
            var inputAmount = et_input_money.text.toString()
            if (inputAmount.isBlank()){
                Toast.makeText(this@DonateDiscountsActivity, "请输入金额", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            reportCvPush("confirmDonate")
            hideSoftInput()
            // A leading point gets a zero in front, so ".5" becomes "0.5". The text is then read
            // again.
            if(inputAmount.indexOf(".")==0){
                et_input_money.setText("0$inputAmount")
            }
            dialog?.dismiss()
            inputAmount = et_input_money.text.toString()
            // A value that is not above zero, such as "0" or "0.00", is refused before the dialog
            // opens.
            if (inputAmount.parseDoubleOrZero() <= 0) {
                Toast.makeText(this@DonateDiscountsActivity, "请输入有效的优惠券金额", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Puts the cursor at the end, which matters after the zero prefix makes the text
            // longer.
            et_input_money.setSelection(inputAmount.length)
            dialog?.setTitle("提示")
            dialog?.setMessageGravity(Gravity.CENTER)
            dialog?.setMessage("您将赠送业主${inputAmount}元优惠券\n业主支付时可以直接抵扣装修款")
            dialog?.setPositiveButton("确认", View.OnClickListener {
                dialog?.dismiss()
                // The amount is sent in fen, rounded to the nearest fen. For example, "12.5" is
                // sent as "1250" and "19.99" as "1999".
                prensenter.donate(orderId, Math.round(inputAmount.parseDoubleOrZero() * 100).toString())
                // A DialogFragment that is shown after its state is saved throws
                // IllegalStateException, so showing is skipped in that case. Any exception here is
                // ignored.
                val dialogHost: IProgressDialog = this@DonateDiscountsActivity
                val fragmentManager = supportFragmentManager
                try {
                    dialogHost.progressDialog.setMessage("正在加载...")
                    val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                    if (!fragmentManager.isStateSaved) {
                        // an attached progress dialog is only shown again when its dialog is hidden
                        if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                            // A tagged fragment that is not a DialogFragment, or one whose dialog
                            // is missing or already showing, stops the progress dialog from being
                            // shown again.
                            val shownFragment = fragment as? DialogFragment ?: return@OnClickListener
                            val shownDialog = shownFragment.dialog
                            if (shownDialog == null || shownDialog.isShowing) {
                                return@OnClickListener
                            }
                        }
                        dialogHost.progressDialog.show(fragmentManager, "progress_dialog_tag")
                    }
                } catch (e: Exception) {
                }
            })
            dialog?.setNegativeButton("取消", View.OnClickListener {
                dialog?.dismiss()
            })
            dialog?.show()
        }
    }

    /**
     * Non-blank text is shown at 30sp in fake bold. Empty text goes back to 14sp and normal
     * weight.
     */
    private fun updateAmountTextStyle() {
        if (!et_input_money.text.isNullOrBlank()) {
            et_input_money.textSize = 30f
            et_input_money.paint.isFakeBoldText = true
        } else {

            et_input_money.textSize = 14f
            et_input_money.paint.isFakeBoldText = false
        }
    }

    /**
     * Marks loading as done, stores both amounts, and shows them through formatF2Y.
     */
    override fun showAmount(amountBean: DonateAmountBean?) {
        loadingLayout.showDataLoadSuccess()
        contractAmount = amountBean?.contract_amount?:0
        financeAmount = amountBean?.finance_amount?:0
        tv_contract_money.text = contractAmount.formatF2Y()
        tv_user_money.text = financeAmount.formatF2Y()
    }

    /**
     * The progress dialog is closed only if it is showing. dismissAllowingStateLoss is used after
     * the state is saved. OrderStatusChangeEvent(2) is then posted, and the screen finishes.
     */
    override fun showDonateSuccess() {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this@DonateDiscountsActivity, "优惠券赠送成功！", Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(OrderStatusChangeEvent(2))
        finish()
    }

    /**
     * When isLoadFailed is true, the initial load failed and the failure layout is shown.
     * Otherwise the donation failed: the progress dialog is closed the same way as on success, and
     * the message is shown as a toast.
     */
    override fun showResult(isLoadFailed: Boolean, message: String) {
        if (isLoadFailed) {
            loadingLayout.showDataLoadFailed(message)
        } else {
            try {
                if (progressDialog != null && progressDialog.dialog != null) {
                    if (progressDialog.dialog!!.isShowing) {
                        if (progressDialog.isStateSaved) {
                            progressDialog.dismissAllowingStateLoss()
                        } else {
                            progressDialog.dismiss()
                        }
                    }
                }
            } catch (e: Exception) {
            }
            Toast.makeText(this@DonateDiscountsActivity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
