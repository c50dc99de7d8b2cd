/*
 * Form for creating a voucher. initView draws a decorative strip and wires the save button.
 * validateAndSubmit checks four numeric fields, builds a ShopActiveAdd, sends it through the
 * presenter and shows a progress dialog. onBaseLoaded and showCommonError are the view callbacks
 * that close that dialog. On success the screen opens the voucher list, posts VouchersChange and
 * finishes.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopActiveAdd
import com.cylerio.company.model.bean.VouchersChange
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import unnamed.ShopActivityContract
import unnamed.VouchersAddPresenter
import unnamed.parseIntOrZero

/**
 * 新增代金券
 */
class VouchersAddActivity : ActionBarActivity(), ShopActivityContract.ShopActivityView {

    companion object VouchersAddLauncher {
        @JvmStatic
        fun start(act: Activity) {
            act.startActivity<VouchersAddActivity>()
        }
    }

    override fun getInflateId(): Int = R.layout.activity_vouchers_add

    /**
     * Lazy, so the presenter is only created on the first save.
     */
    private val mPresenter by lazy {
        VouchersAddPresenter(this, this)
    }

    override fun initView() {
        // The callback ignores the context it receives and calls this activity's onBackPressed.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, VouchersAddBackListener(this, { onBackPressed() }))
        actionBar.setActionBarTitle("新增代金券")
        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            validateAndSubmit()
        }
        // 0..60 is inclusive, so 61 views are added. Each one is 6x5 dp with weight 1, so they
        // share the row's width.
        for (i in 0..60) {
            val view = View(this)
            val layoutParams = LinearLayout.LayoutParams(dip(6), dip(5))
            layoutParams.weight = 1f
            view.layoutParams = layoutParams
            view.setBackgroundResource(R.mipmap.ic_vouchers_add_top)
            findViewById<LinearLayout>(R.id.topLayout).addView(view)
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // init is called again so the keyboard setting takes effect on the bar configured by
        // super.
        mBaseImmersionBar?.keyboardEnable(true)
        mBaseImmersionBar?.init()
    }

    override fun initData() {
    }

    private fun validateAndSubmit() {
        val edtAmount = findViewById<EditText>(R.id.edtAmount)
        val sAmount = edtAmount.text.toString()
        // The empty check comes before parsing, so a blank field and a zero value get different
        // messages. The same pattern repeats for all four fields, and the first failing field
        // stops the submit.
        if (sAmount.isEmpty()) {
            toast("请输入代金券金额")
            return
        }
        if (sAmount.parseIntOrZero() <= 0) {
            toast("代金券金额不能为0")
            return
        }

        val edtConditionAmount = findViewById<EditText>(R.id.edtConditionAmount)
        val sConditionAmount = edtConditionAmount.text.toString()
        if (sConditionAmount.isEmpty()) {
            toast("请输入使用条件")
            return
        }
        if (sConditionAmount.parseIntOrZero() <= 0) {
            toast("使用条件金额不能为0")
            return
        }

        val edtCouponNum = findViewById<EditText>(R.id.edtCouponNum)
        val sCouponNum = edtCouponNum.text.toString()
        if (sCouponNum.isEmpty()) {
            toast("请输入代金券数量")
            return
        }
        if (sCouponNum.parseIntOrZero() <= 0) {
            toast("代金券数量不能为0")
            return
        }

        val edtDay = findViewById<EditText>(R.id.edtDay)
        val sDay = edtDay.text.toString()
        if (sDay.isEmpty()) {
            toast("请输入时间限制")
            return
        }
        if (sDay.parseIntOrZero() <= 0) {
            toast("时间限制不能为0")
            return
        }

        // Only the amount is multiplied by 100: an input of "15" is sent as "1500". The condition,
        // count and day fields are sent exactly as typed.
        val real_amount = (sAmount.parseIntOrZero() * 100).toString()
        val vouchers = ShopActiveAdd(4, real_amount = real_amount,
                condition_amount = sConditionAmount,
                coupon_num = sCouponNum,
                useful_life = sDay)
        // The request is sent before the dialog is shown. The dialog is only closed by
        // onBaseLoaded or showCommonError.
        mPresenter.addShopActivity2(vouchers)

        val fragmentManager = supportFragmentManager
        try {
            progressDialog.setMessage("正在加载...")
            val progressFragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // Once state is saved, showing a DialogFragment would commit a fragment transaction.
            // Showing is skipped here, although the request has already been sent.
            if (fragmentManager.isStateSaved) return
            // If a fragment with this tag already exists and its dialog is showing, or it has no
            // dialog at all, no second copy is shown.
            if (progressFragment != null && (progressFragment.isAdded
                            || progressFragment.isRemoving || progressFragment.isVisible)) {
                val dialog = (progressFragment as? DialogFragment)?.dialog ?: return
                if (dialog.isShowing) {
                    return
                }
            }
            progressDialog.show(fragmentManager, "progress_dialog_tag")
        } catch (e: Exception) {
        }
    }

    override fun onBaseLoaded() {
        try {
            // Only a showing dialog is dismissed. dismissAllowingStateLoss is used after state is
            // saved, because a plain dismiss is not allowed then.
            if (progressDialog.dialog != null && (progressDialog.dialog!!.isShowing)) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }

        toast("代金券添加成功")
        // The list screen is opened and VouchersChange is posted to EventBus subscribers before
        // this form finishes.
        VouchersListActivity.start(this)
        EventBus.getDefault().post(VouchersChange())
        finish()
    }

    /**
     * On error only the dialog is closed, so the form stays open with its input and the user can
     * save again.
     */
    override fun showCommonError(msg: String) {
        try {
            if (progressDialog.dialog != null && (progressDialog.dialog!!.isShowing)) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        toast(msg)
    }
}
