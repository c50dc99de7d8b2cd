/*
 * Shows an order's price breakdown from the AcceptOrderNumDetails in the "data" intent extra.
 * initData fills the unit price, order count, optional store-fee and balance rows and the total.
 * initView sets the back button and title. Tapping the balance title opens a dialog explaining the
 * deduction.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.base.R as BaseR
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumDetails
import kotlinx.android.synthetic.main.activity_accept_order_price_detail.*

/**
 * @Description: 接单价格明细
 */
class AcceptOrderPriceDetailActivity : ActionBarActivity() {

    override fun getInflateId(): Int {
        return R.layout.activity_accept_order_price_detail
    }

    override fun initData() {
        // With no "data" extra the block is skipped and the views keep their layout defaults.
        intent.getParcelableExtra<AcceptOrderNumDetails>("data")?.apply {
            allotOrderTv.text = "¥${priceUnit.formatF2Y()}"
            allotOrderNumTv.text = "X${orderNum}单"
            // The store-fee rows show only when storeFee parses as a nonzero Long; unparsable text
            // or "0" hides all three views.
            if ((storeFee.toLongOrNull() ?: 0L) != 0L) {
                storeFeeTv.text = "¥${storeFee.formatF2Y()}"
                // The cycle text is the count plus a unit: type "3" with storeFeeNum 2 gives
                // "2个月", and an unknown type leaves only the count.
                storeFeeCycleTv.text = "$storeFeeNum${when (storeFeeType) {
                    "1" -> "日"
                    "2" -> "周"
                    "3" -> "个月"
                    "4" -> "年"
                    else -> ""
                }
                }"
            } else {
                storeFeeTv.visibility = View.GONE
                storeFeeTitleTv.visibility = View.GONE
                storeFeeCycleTv.visibility = View.GONE
            }
            // Row visibility depends on allotFeeBalance, while the amount shown is frozen_amount
            // with a minus sign.
            if ((allotFeeBalance.toLongOrNull() ?: 0L) != 0L) {
                balanceTv.text = "-¥${frozen_amount.formatF2Y()}"
            } else {
                balanceTv.visibility = View.GONE
                balanceTitleTv.visibility = View.GONE
            }
            amountTv.text = "¥${totalFeeCharge.formatF2Y()}"
            // The listener is attached even when the balance title is GONE, and then it cannot be
            // tapped.
            balanceTitleTv.setOnClickListener(BalanceTipsClickListener(this, this@AcceptOrderPriceDetailActivity))
        }
    }

    override fun initView() {
        actionBar.apply {
            setLeftImgBtn(BaseR.drawable.ic_back_gray, View.OnClickListener {
                BackButtonAction(this@AcceptOrderPriceDetailActivity.actionBar.context)
            })
            setActionBarTitle("价格明细")
        }
    }

    private class BalanceTipsClickListener(private val details: AcceptOrderNumDetails, private val activity: AcceptOrderPriceDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val dialog = CommonAlertDialog(activity)
            // A blank balanceDedTips falls back to the built-in explanation text.
            dialog.setMessage(if (!details.balanceDedTips.isBlank()) details.balanceDedTips else "余额抵扣：指从您的广告费账户余额中扣除相应的金额，作为接单设置月份的广告费，最大抵扣金额不超过设置月份的预估广告费总额，该余额不可抵扣店铺费（若有）；抵扣后，您只需支付差额即可。")
            dialog.setPositiveButton("我知道了", DialogDismissClickListener(dialog))
            dialog.closeCancelBtn()
        }

        private class DialogDismissClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

    }

    companion object {
    }
}
