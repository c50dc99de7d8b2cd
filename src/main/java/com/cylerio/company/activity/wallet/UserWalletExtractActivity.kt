/*
 * Withdraws money from the wallet to the user's bound bank card. start() passes the available
 * amount and a flag saying whether the card may be changed. initData asks WithdrawPresenter for
 * the bound card and its audit status, and the view callbacks store the results in hasBankCard,
 * bankCard, bankAuditStatus and auditBankType. The click handlers read that state to decide
 * whether to fill the input, submit, or show a toast. submitExtract shows a progress dialog and
 * calls applyWithdraw2. The success or error callback then dismisses the dialog. EventBus is
 * registered in initView and unregistered in onDestroy so that bank-info submissions refresh the
 * audit status.
 */
package com.cylerio.company.activity.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.company.R
import com.cylerio.company.model.bean.BankInfoSubmit
import com.cylerio.company.model.bean.ShopTypeName
import com.cylerio.company.model.bean.UserBank
import unnamed.WithdrawPresenter
import com.cylerio.company.widget.WalletExtractNotifyDialog

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_wallet_extract.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

import unnamed.WithdrawView
import org.jetbrains.anko.append
import unnamed.limitAmountInput

/**
 * 提现
 */
class UserWalletExtractActivity : ActionBarActivity(), WithdrawView {

    override fun getInflateId(): Int = R.layout.activity_wallet_extract
    /**
     * Created lazily on first use, which is the initData call.
     */
    private val mPresenter by lazy { WithdrawPresenter(this, this) }
    /**
     * Held in units 100 times the typed figure: validateAmount multiplies the input by 100 before
     * comparing, so an input of 12.34 is checked against 1234.
     */
    private var extractMoney: Long = 0
    private var bankCard: UserBank? = null
    /**
     * Read from the intent in initView. When false, tapping the bank layout only shows a toast.
     */
    private var canChangeBankCard: Boolean = false

    private var hasBankCard: Boolean = false
    /**
     * Stays -1 until showShopTypeName runs. Value 1 permits filling and submitting. Value 2 blocks
     * withdrawal and sends the bank layout tap to the revising screen. showBankStatusError resets
     * it to -1.
     */
    private var bankAuditStatus: Int = -1
    /**
     * Stored only so it can be passed to BankCardRevisingActivity.start.
     */
    private var auditBankType = -1

    companion object Navigator {

        /**
         * These extra keys must match the ones read in initView, or the defaults false and 0 are
         * used.
         */
        fun start(act: Activity, extractMoney: Long, canChangeBankCard: Boolean, requestCode: Int) {
            act.startActivityForResult<UserWalletExtractActivity>(requestCode,
                    "extractMoney" to extractMoney,
                    "canChangeBankCard" to canChangeBankCard)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Needed for onEventSubmitSuccess to receive events, and must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)

        canChangeBankCard = intent?.getBooleanExtra("canChangeBankCard", false)?:false
        actionBar.run {
            // BackButtonListener calls this lambda with the action bar's context as receiver, so
            // this refers to that context. Back is pressed on it when it is an Activity.
            setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this@UserWalletExtractActivity) {
                val target: Any = this
                if (target is Activity) {
                    target.onBackPressed()
                } else if (target is Fragment) {
                    target.activity?.onBackPressed()
                }
            })
            mTxtBtnRight.visibility = View.GONE
            mImgBtnRight.visibility = View.VISIBLE
            mImgBtnRight.apply {
                setImageResource(R.mipmap.icon_yellow_exclamation_point)
                setColorFilter(mImgBtnRight.resources.getColor(R.color.main_color_v2))
                setOnClickListener {
                    // Opens the explanatory dialog through safeShow on the support fragment
                    // manager.
                    WalletExtractNotifyDialog().safeShow(supportFragmentManager)
                }
            }
            setActionBarTitle("提现")

        }
        extractMoney = intent.getLongExtra("extractMoney", 0)
        val extractMoneyStr = extractMoney.formatF2Y()
        // Audit status 2 is checked before hasBankCard, so a card under revision blocks the button
        // even when bound. Only a bound card with status 1 fills in the full amount, with the
        // cursor moved to the end.
        btnAllAmount.setOnClickListener {
            when{
                bankAuditStatus == 2 -> {
                    Toast.makeText(this, "银行卡修改审核中，暂不可提现", Toast.LENGTH_SHORT).show()
                }
                hasBankCard ->{
                    when(bankAuditStatus) {

                        1 -> {
                            extract_input.setText(extractMoney.formatF2Y())
                            extract_input.setSelection(extract_input.text.length)
                        }

                        else -> {
                            Toast.makeText(this, "银行卡状态获取失败！", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                else -> Toast.makeText(this, "暂未绑定银行卡，请联系示例公司!", Toast.LENGTH_SHORT).show()
            }

        }

        // Built once and reused by the text watcher, which restores it after validateAmount has
        // replaced the tip text with an error.
        val amountTips: Spanned = SpannableStringBuilder().apply {
            append("可提现金额")
            append(extractMoneyStr + "元", ForegroundColorSpan(resources.getColor(R.color.color_333333)))
        }
        amountAndTipsTv.text = amountTips

        // Passes the character count of the formatted maximum, for example 6 when that string has
        // six characters.
        extract_input.limitAmountInput(extractMoneyStr.length)
        // Uses the same gate as the full-amount button, but status 1 leads to submitExtract.
        extract.setOnClickListener {
            when{
                bankAuditStatus == 2 -> {
                    Toast.makeText(this, "银行卡修改审核中，暂不可提现", Toast.LENGTH_SHORT).show()
                }
                hasBankCard ->{
                    when(bankAuditStatus) {

                        1 -> {
                            submitExtract()
                        }

                        else -> {
                            Toast.makeText(this, "银行卡状态获取失败！", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                else -> Toast.makeText(this, "暂未绑定银行卡，请联系示例公司!", Toast.LENGTH_SHORT).show()
            }
        }

        extract_input?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // validateAmount has already written the error text, so this branch only recolours
                // it. A valid or empty input brings back the original tip.
                if (!validateAmount()) {
                    amountAndTipsTv.textColor = resources.getColor(R.color.color_ff4444)
                } else {
                    amountAndTipsTv.textColor = resources.getColor(R.color.color_666666)
                    amountAndTipsTv.text = amountTips
                }
            }

        })

        // With status 2 the revising screen opens with auditBankType and 2. Otherwise the
        // bank-change screen opens.
        bank_layout.setOnClickListener{
            if (canChangeBankCard){
                if (bankAuditStatus == 2){
                    BankCardRevisingActivity.start(this, auditBankType, 2)
                }else{
                    BankCardChangeActivity.start(this)
                }
            }else{
                Toast.makeText(this, "当前有正在提现中款项，暂不可修改银行卡", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    /**
     * A blank input counts as valid so that an empty field shows no error. Input is parsed as
     * BigDecimal times 100: "12.34" gives 1234.0, while "abc" or "0" is invalid. The method also
     * writes the error message into amountAndTipsTv.
     */
    private fun validateAmount(): Boolean {
        val money = extract_input.text.toString()
        if (money.isBlank()) {
            return true
        } else {
            // Extra decimals pass this check: "0.001" gives 0.1, which is above 0.
            val amount = money.toBigDecimalOrNull()?.multiply(BigDecimal("100"))?.toDouble()
            if (amount == null || amount <= 0) {
                amountAndTipsTv.text = "请输入有效提现金额"
                return false
            } else if (amount > extractMoney) {
                amountAndTipsTv.text = "金额超过可提现金额"
                return false
            }
        }
        return true
    }

    private fun submitExtract() {
        if (!validateAmount())
            return

        // A blank input passes validateAmount, so it is rejected separately here.
        val money = extract_input.text.toString()
        if (money.isBlank()) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show()
            return
        }

        // The later toLong truncates, so "1.239" becomes 123.9 and then 123.
        val amount = BigDecimal(money).multiply(BigDecimal("100")).toDouble()

        // Disabled to prevent repeated submissions. showWithdrawError re-enables it, and on
        // success the activity finishes.
        extract.isEnabled = false
        when (bankCard) {
            null -> {

            }
            else -> {
                val fragmentManager = supportFragmentManager
                try {
                    progressDialog.setMessage("正在加载...")
                    // Looking up the dialog by tag avoids adding it twice. Nothing is shown once
                    // state is saved, because committing a fragment after onSaveInstanceState
                    // throws.
                    val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                    if (!fragmentManager.isStateSaved) {
                        if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                            // already attached: only show again when its dialog is hidden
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
                    // failing to show the progress dialog does not stop the request
                }
                // The request is sent even when showing the progress dialog failed.
                mPresenter.applyWithdraw2(amount.toLong(), bankCard!!.card_id)
            }
        }
    }


    /**
     * The loading state lasts until showUserBank, showNoBankCard or showError runs. Both requests
     * are started back to back, and this code does not fix the order of their callbacks.
     */
    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadBindBankList()
        mPresenter.loadShopTypeName()
    }


    @SuppressLint("SetTextI18n")
    override fun showUserBank(bank: UserBank) {
        loadingLayout.showDataLoadSuccess()
        btnUnBindBank.visibility = View.GONE
        // Set together with bankCard, which submitExtract needs to be non-null before it sends the
        // request.
        hasBankCard = true
        bankCard = bank
        Glide.with(bank_icon!!.context)
                .load(bank.logo)
                .thumbnail(0.1f)
                .apply(with(RequestOptions()) {
                    placeholder(R.mipmap.ic_bank_def)
                    error(R.mipmap.ic_bank_def)
                    fallback(com.cylerio.base.R.drawable.icon_default)
                })
                .into(bank_icon)
        bank_name.text = bank.bank_name
        // Takes the last four characters, so "6222021234" shows 1234. This assumes card_no has at
        // least four characters.
        bank_number.text = "尾号${bank.card_no.substring(bank.card_no.length - 4, bank.card_no.length)}"
    }

    override fun showNoBankCard() {
        loadingLayout.showDataLoadSuccess()
        btnUnBindBank.visibility = View.VISIBLE
        hasBankCard = false
    }

    /**
     * Dismisses the dialog only while it is showing, and uses dismissAllowingStateLoss once state
     * has been saved. RESULT_OK tells the caller from start() that the withdrawal was applied.
     */
    override fun showWithdrawSuccess() {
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
            // failing to dismiss the progress dialog is ignored
        }
        Toast.makeText(this, "提现申请成功！", Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Dismisses the dialog the same way as on success, shows the server message, and re-enables
     * the button so the user can retry.
     */
    override fun showWithdrawError(msg: String) {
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
            // failing to dismiss the progress dialog is ignored
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        extract.isEnabled = true
    }

    /**
     * 审核状态显示提现
     * 1 审核通过（有正常卡）
     * 2 审核中（在修改银行卡）
     */
    override fun showShopTypeName(shopTypeName: ShopTypeName) {
        // The amount field is editable only when the status is 1.
        bankAuditStatus = shopTypeName.bankAuditStatus
        auditBankType = shopTypeName.auditBankType
        extract_input.isEnabled = (bankAuditStatus == 1)

    }

    /**
     * The message is ignored. Resetting the status to -1 makes both buttons show the
     * status-failure toast for a bound card.
     */
    override fun showBankStatusError(msg: String) {
        bankAuditStatus = -1
        auditBankType = -1
        extract_input.isEnabled =  false
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }


    /**
     * Delivered on the main thread. Re-fetches the audit status after bank info is submitted, so
     * the gates and input state update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSubmitSuccess(item: BankInfoSubmit) {
        mPresenter.loadShopTypeName()
    }

    /**
     * Turns a lambda with a Context receiver into a click listener and runs it with the action
     * bar's context.
     */
    class BackButtonListener(private val bar: IActionBar, private val action: Context.() -> Unit):
            View.OnClickListener{
        override fun onClick(v: View) {
            bar.actionBar.context.action()
        }
    }
}
