/*
 * Shows one wallet bill passed in by the launching screen and lets the user open the shop order
 * behind it. start() stores the bill in the intent under "billDetail", initView reads it back, and
 * initData then fills the views or shows an error state. Tapping the order row runs
 * loadOrderDetail: it shows a progress dialog, requests the order by the bill's orderId, and both
 * callbacks close that dialog before showing a toast or opening OrderDetailActivityV2.
 */
package com.cylerio.company.activity.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.Toast

import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.WalletBill
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

import kotlinx.android.synthetic.main.activity_billing_details.*

import unnamed.ActivityLauncher
import unnamed.formatTime

class BillDetailActivity : ActionBarActivity() {

    /**
     * Null when the intent has no "billDetail" extra; initData then shows the error state, and
     * loadOrderDetail sends an empty order id.
     */
    private var bill: WalletBill? = null

    override fun initView() {
        // The key must match the one start() uses.
        bill = intent.getSerializableExtra("billDetail") as WalletBill?
        // The context may also be a fragment, so it is checked as Any
        val navigateBack: (Context) -> Unit = { ctx: Any ->
            when (ctx) {
                is Activity -> ctx.onBackPressed()
                is Fragment -> ctx.activity?.onBackPressed()
            }
        }
        // The listener passes the action bar's context to navigateBack, which presses back on that
        // activity.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BillDetailBackClickListener(this, navigateBack))
        actionBar.setActionBarTitle("账单详情")
        re_order_number.setOnClickListener {
            // Taps on the order row do nothing unless tv_check is visible.
            if (tv_check.visibility == View.VISIBLE) {
                // With no logged-in user the check is skipped and the order is loaded.
                val user = App.instance.user
                // Users whose allow_track_order is not 1 get a notice instead of the order lookup.
                if (user != null && user.allow_track_order != 1) {
                    Toast.makeText(this, "暂不可查看", Toast.LENGTH_SHORT).show()
                } else {
                    loadOrderDetail()
                }
            }
        }
    }

    override fun initData() {
        val it = bill
        if (it != null) {
            bindBill(it)
        } else {
            showDataError()
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_billing_details
    }

    @SuppressLint("SetTextI18n")
    private fun bindBill(bill: WalletBill) {
        // Only incomeType 1 and 2 get a sign; for example, type 2 puts "-" before the formatted
        // amount, and any other type shows the amount with no sign.
        val sign = when (bill.incomeType) {
            1 -> "+"
            2 -> "-"
            else -> ""
        }
        // The views are named for order fields but show bill values: source, display name, signed
        // amount, formatted add time and remark.
        order_num.text = bill.source
        order_type.text = bill.displayName
        order_name.text = sign + formatF2Y(bill.amount)
        order_role.text = bill.addTime.formatTime()
        order_phone.text = bill.remark
    }

    private fun loadOrderDetail() {
        val supportFrgManager = supportFragmentManager
        try {
            progressDialog.setMessage("正在加载...")
            // The dialog is shown only if no fragment with this tag is active, or if the existing
            // one's dialog is not showing, so the same tag is not added twice.
            val df = supportFrgManager.findFragmentByTag("progress_dialog_tag")
            // Showing after state is saved would commit a fragment transaction too late, so it is
            // skipped then.
            if (!supportFrgManager.isStateSaved) {
                if (df == null || !(df.isAdded || df.isRemoving || df.isVisible)) {
                    progressDialog.show(supportFrgManager, "progress_dialog_tag")
                } else {
                    val d = (df as? DialogFragment)?.dialog
                    if (d != null && !d.isShowing)
                        progressDialog.show(supportFrgManager, "progress_dialog_tag")
                }
            }
        } catch (e: Exception) {
        }
        // A missing bill or orderId becomes an empty id, and the server decides how to answer.
        ApiHelper.api.getShopOrderDetail(bill?.orderId ?: "",
                1, object : ApiCallback<BaseObjResult<OrderDetailV2>> {
            override fun onFail(i: Int, msg: String) {
                try {
                    // The dialog is dismissed only if it is showing; dismissAllowingStateLoss is
                    // used once state is saved, because a plain dismiss would fail then.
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
                // Shows the failure message as it came from the callback.
                Toast.makeText(this@BillDetailActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSucceed(result: BaseObjResult<OrderDetailV2>) {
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
                val oddRespDetail = result.data
                val tOrderDetail = oddRespDetail?.info
                // The next screen gets the order id from the response, not from the bill, and it
                // opens only when the result succeeded and carries info.
                if (result.isSuccess && tOrderDetail != null) {
                    OrderDetailActivityV2.start(this@BillDetailActivity, tOrderDetail.orderId)
                } else {
                    Toast.makeText(this@BillDetailActivity, "订单信息有误，请前往工作台查看", Toast.LENGTH_SHORT).show()
                }

            }
        })
    }


    private fun showDataError() {
        loadingLayout.showDataLoadFailed("数据有误！")
    }

    /**
     * Holds the IActionBar and, on click, passes its action bar's context to the given navigate
     * function.
     */
    class BillDetailBackClickListener(private val actionBar: IActionBar,private val navigate: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            navigate(actionBar.actionBar.context)
        }
    }

    companion object {

        fun start(act: Activity, billDetail: WalletBill) {
            ActivityLauncher.startActivity(act, BillDetailActivity::class.java
                    , "billDetail" to billDetail
            )
        }
    }
}
