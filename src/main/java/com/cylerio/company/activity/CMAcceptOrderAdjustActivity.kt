/*
 * Runs a one-time monthly order-quota adjustment screen: initData shows a loading state and asks
 * AcceptOrderAdjustPresenter for an AcceptOrderAdjustDetail, and the presenter answers through
 * showAdjustDetail or showError. showAdjustDetail stores the detail in adjustDetail and builds one
 * of two layouts from adjustType: type 1 lets the user lower the remaining order count, type 2
 * refunds the whole remaining amount, and type 0 shows a failure view. The next button reads
 * adjustDetail to build a confirmation dialog. Confirming shows a progress dialog and calls
 * updateAdjustSetting. The presenter then calls hideLoading on success or showSubmitResult on
 * failure, and both close that progress dialog.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import android.widget.Toast

import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.showSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderAdjustDetail

import android.support.v4.app.DialogFragment

import kotlinx.android.synthetic.main.activity_cm_accept_order_adjust.*

import unnamed.AcceptOrderAdjustContract
import unnamed.AcceptOrderAdjustPresenter
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar
import unnamed.InputCheckUtil
import com.gyf.barlibrary.OnKeyboardListener
import unnamed.parseIntOrZero

/**
 * 本月接单调整
 */
class CMAcceptOrderAdjustActivity : ActionBarActivity(), AcceptOrderAdjustContract.View2 {

    override fun getInflateId(): Int {
        return R.layout.activity_cm_accept_order_adjust
    }

    /**
     * Built lazily on first use in initData, with this activity passed as both the context and the
     * contract view.
     */
    val mPresenter by lazy { AcceptOrderAdjustPresenter(this, this) }
    /**
     * Stays null until showAdjustDetail runs, so a tap on the next button before the detail loads
     * does nothing past the blank-input check.
     */
    var adjustDetail: AcceptOrderAdjustDetail? = null
        private set


    companion object Launcher {
        fun start(act: Activity) {
            // Starts the screen with no extras.
            ActivityLauncher.start(act, CMAcceptOrderAdjustActivity::class.java, emptyArray())
        }
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadAdjustDetail()
    }

    override fun initView() {
        // When the keyboard opens, waits 100 ms for the layout to resize, then scrolls to the
        // bottom and refocuses the input so it is not hidden.
        ImmersionBar.with(this).keyboardEnable(true).setOnKeyboardListener(object : OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup) {
                    scrollLayout.postDelayed({
                        scrollLayout.fullScroll(ScrollView.FOCUS_DOWN)
                        orderNumEt.requestFocus()
                    }, 100)
                }
            }
        })
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray) { BackBtnAction(actionBar.context) }
        actionBar.setActionBarTitle("本月接单调整")
        bottomTipsTv.text = "温馨提示：\n1、仅首月可调整一次，其他月份不可调整\n" +
                "2、按'调整后的接单量 x 预估接单单价'来保留本月接单广告费，" +
                "其余广告费退还至广告费可用余额账户内，可用于设置其他月份接单广告费\n3、调整后立即生效，无法撤销"

        modifyBtn.setOnClickListener {
            showSoftInput(modifyBtn)
        }
        nextBtn.setOnClickListener {
            val orderNumStr = orderNumEt.text.toString()
            if (orderNumStr.isBlank()) {
                Toast.makeText(this, "请输入要保留的接单量", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Blank input is rejected first, so this parse only sees text the length filter
            // already let through.
            val orderNum = orderNumStr.parseIntOrZero()
            adjustDetail?.let {
                val alertDialog = CommonAlertDialog(this)
                alertDialog.setTitle("提示")
                // Retained fee is count times unit price, e.g. 3 orders at priceUnit "500" give
                // 1500; a priceUnit that is not a number counts as 0.
                val needPrice = orderNum * (it.priceUnit.toLongOrNull() ?: 0L)
                // In type 1 the refund shown is the remaining amount minus the retained fee, e.g.
                // 5000 - 1500 = 3500; any other type promises a full refund.
                val msg = if (it.adjustType == 1)
                    "您确定要调降本月剩余接单量至${orderNum}单吗？调整后预计保留本月接单广告费${needPrice.formatF2Y()}元，并退还至广告费可用余额账户${((it.curMonthLessAmount.toLongOrNull() ?: 0L) - needPrice).formatF2Y()}元。该操作确认后立即生效！"
                else
                    "您确定要将本月剩余接单广告费${it.curMonthLessAmount.formatF2Y()}元全部退还至广告费可用余额账户吗？退还后你可以用户设置下月接单需求量。该操作确认后立即生效！"
                alertDialog.setMessage(msg)
                alertDialog.setNegativeButton("取消", View.OnClickListener { alertDialog.dismiss() })
                alertDialog.setPositiveButton("确定", View.OnClickListener {
                    val fragmentManager = supportFragmentManager
                    try {
                        progressDialog.setMessage("正在加载...")
                        val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                        // Showing a fragment after onSaveInstanceState throws, so the progress
                        // dialog is skipped in that state, but the update still runs.
                        if (!fragmentManager.isStateSaved) {
                            // A fragment with the same tag may already exist, and adding it again
                            // would fail, so it is only re-shown when its dialog exists but is
                            // hidden.
                            if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                                // only show again when the existing dialog is hidden
                                val shownDialog = (fragment as? DialogFragment)?.dialog
                                if (shownDialog != null && !shownDialog.isShowing) {
                                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                                }
                            } else {
                                progressDialog.show(fragmentManager, "progress_dialog_tag")
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Called after the try block, so the request goes out even if showing the
                    // progress dialog failed.
                    mPresenter.updateAdjustSetting(orderNum)
                })

            }
        }
    }

    override fun showAdjustDetail(data: AcceptOrderAdjustDetail) {
        adjustDetail = data
        // Type 0 replaces the whole screen with a failure message, and no input is built.
        if (data.adjustType == 0) {
            loadingLayout.showDataLoadFailed("暂不可调整本月接单，请返回刷新数据!")
        } else {
            currBalanceTv.text = "${data.curMonthLessNum}单/¥${data.curMonthLessAmount.formatF2Y()}"
            minBalanceTv.text = "${data.adjustMinNum}单/¥${data.adjustMinPrice.formatF2Y()}"
            when (data.adjustType) {
                1 -> {
                    titleTv.text = "我想保留本月剩余接单量"
                    topHintTv.text = if (data.adjustMaxNum == 1) "可调整为0" else "可调整区间为${data.adjustMinNum}-${data.adjustMaxNum}（单）"
                    bottomHintTv.text = "预计保留本月接单广告费¥${data.curMonthLessAmount.formatF2Y()}"
                    // The field is prefilled before the filter and watcher are attached, so the
                    // prefill is not capped and does not enable the next button; only a later edit
                    // does.
                    orderNumEt.setText("${data.curMonthLessNum}")
                    unitTv.visibility = View.GONE
                    nextBtn.isEnabled = false
                    modifyBtn.visibility = View.VISIBLE
                    // Replaces any existing filters with the cap at adjustMaxNum.
                    orderNumEt.filters = arrayOf<InputFilter>(MaxNumInputFilter(data.adjustMaxNum))
                    orderNumEt.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            nextBtn.isEnabled = true
                            // Recomputes the retained fee on each edit, e.g. "4" at priceUnit
                            // "250" gives 1000.
                            bottomHintTv.text = "预计保留本月接单广告费¥${(s.toString().parseIntOrZero() * (adjustDetail?.priceUnit?.toLongOrNull() ?: 0L)).formatF2Y()}"
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })
                }
                // The field shows the remaining amount read-only, so the confirmation offers only
                // the full refund.
                2 -> {
                    titleTv.text = "本月接单需求量已消耗完"
                    topHintTv.text = "接单广告费剩余"
                    bottomHintTv.text = "确认调整后可退还至广告费可用余额"
                    unitTv.visibility = View.VISIBLE
                    orderNumEt.setText(data.curMonthLessAmount.formatF2Y())
                    orderNumEt.isEnabled = false
                    modifyBtn.visibility = View.GONE
                }
                else -> {
                }
            }

            // Any type other than 0 ends here; types other than 1 or 2 fill only the two balance
            // lines.
            loadingLayout.showDataLoadSuccess()
        }
    }

    /**
     * Goes back from an Activity or platform Fragment context; any other context is ignored.
     */
    object BackBtnAction : (Context) -> Unit {
        override fun invoke(context: Context) {
            val target: Any = context
            if (target is Activity) {
                target.onBackPressed()
            } else if (target is Fragment) {
                target.activity?.onBackPressed()
            }
        }
    }

    inner class MaxNumInputFilter(maxNum: Int) : InputFilter {
        private var maxNum = 0
        /**
         * Starts at 0 and is not reassigned in this class, so the lower bound only rejects
         * negative results.
         */
        private var minNum = 0

        init {
            this.maxNum = maxNum
        }

        /**
         * Builds the would-be text by replacing the dstart..dend range of dest with the new source
         * characters; an empty string return rejects the keystroke while the field keeps its
         * current text.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            try {
                // Example: dest "12", cursor at 2 and source "3" give "123", the text the field
                // would hold if the key were accepted.
                val newVal = StringBuilder(dest ?: "").replace(dstart, dend, (source ?: "").subSequence(start, end).toString()).toString()
                if (!InputCheckUtil.isNumber(newVal)) return ""
                val sInput = newVal.parseIntOrZero()
                // no further digits after a leading 0
                if (newVal.length > 1 && newVal.startsWith("0")) {
                    return ""
                }
                // With maxNum 50, "123" sets the field to "50" and moves the caret to the end;
                // that setText passes through this filter again and is accepted, while "" drops
                // the key that was typed.
                if (maxNum < sInput) {
                    orderNumEt.setText("${maxNum}")
                    orderNumEt.setSelection(orderNumEt.length())
                    return ""
                }
                if (sInput < minNum) {
                    return ""
                }
            } catch (e: Exception) {
                // Any parse or index failure rejects the keystroke.
                return ""
            }
            // Returning source accepts the typed characters unchanged.
            return source
        }
    }

    override fun hideLoading() {
        try {
            // Dismisses only a dialog that is showing; after the state is saved it uses the
            // state-loss variant, because a plain dismiss would throw.
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing)
                if (progressDialog.isStateSaved)
                    progressDialog.dismissAllowingStateLoss()
                else
                    progressDialog.dismiss()
        } catch (e: Exception) {
        }
        // The success dialog's confirm button opens AcceptOrderNumChangeActivity with "2" and
        // closes this screen.
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("调整成功")
        dialog.setMessage("调整已生效，您可以继续设置下月接单需求量。")
        dialog.setPositiveButton("我知道了", View.OnClickListener {
            AcceptOrderNumChangeActivity.startActivity(this, "2")
            finish()
            dialog.dismiss()
        })
        dialog.closeCancelBtn()
    }

    override fun showError(msg: String) {
        // Used for load errors, and replaces the content with the failure view.
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * A failed submit leaves the screen open, with the message shown as a toast after the progress
     * dialog closes.
     */
    override fun showSubmitResult(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing)
                if (progressDialog.isStateSaved)
                    progressDialog.dismissAllowingStateLoss()
                else
                    progressDialog.dismiss()
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
