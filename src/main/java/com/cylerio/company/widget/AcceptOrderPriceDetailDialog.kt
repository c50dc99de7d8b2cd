/*
 * Bottom sheet that shows a price breakdown for accepting orders, read from a parcelable stored
 * under "data" in the arguments. The store-fee and balance rows are hidden unless their raw value
 * parses to a non-zero number, while the total is shown whenever data is present. The confirm
 * button calls the caller-set listener, the amount-detail text dismisses the sheet, and the
 * balance title opens an explanatory alert.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumDetails

class AcceptOrderPriceDetailDialog : BottomSheetDialogFragment() {

    /**
     * No-op by default; the caller assigns it to react to the confirm button.
     */
    var listener: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_accept_order_price_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val data = it.getParcelable<AcceptOrderNumDetails>("data")
                ?: return
            view.findViewById<TextView>(R.id.allotOrderTv).text =
                "¥${data.priceUnit.formatF2Y()}"
            view.findViewById<TextView>(R.id.allotOrderNumTv).text =
                "X${data.orderNum}单"
            // A storeFee that does not parse as a number counts as 0 and hides the store-fee rows.
            // For example, "300" shows the rows and "abc" hides them.
            if ((data.storeFee.toLongOrNull() ?: 0L) != 0L) {
                view.findViewById<TextView>(R.id.storeFeeTv).text =
                    "¥${data.storeFee.formatF2Y()}"
                // The cycle text is the count followed by the unit for storeFeeType 1 to 4, and
                // any other type adds nothing. For example, count 3 with type 3 renders 3个月.
                view.findViewById<TextView>(R.id.storeFeeCycleTv).text =
                    "${data.storeFeeNum}${
                        when (data.storeFeeType) {
                            "1" -> "日"
                            "2" -> "周"
                            "3" -> "个月"
                            "4" -> "年"
                            else -> ""
                        }
                    }" //（条件类型 1：日 2：周 3：月 4：年）

            } else {
                view.findViewById<TextView>(R.id.storeFeeTv).visibility = View.GONE
                view.findViewById<TextView>(R.id.storeFeeTitleTv).visibility = View.GONE
                view.findViewById<TextView>(R.id.storeFeeCycleTv).visibility = View.GONE
            }

            // This row is shown based on allotFeeBalance, but the text it displays is
            // frozen_amount with a minus sign.
            if ((data.allotFeeBalance.toLongOrNull() ?: 0L) != 0L) {
                view.findViewById<TextView>(R.id.balanceTv).text =
                    "-¥${data.frozen_amount.formatF2Y()}"
            } else {
                view.findViewById<TextView>(R.id.balanceTv).visibility = View.GONE
                view.findViewById<TextView>(R.id.balanceTitleTv).visibility = View.GONE
            }

            view.findViewById<TextView>(R.id.amountTv).text =
                "¥${data.totalFeeCharge.formatF2Y()}"
            view.findViewById<Button>(R.id.confirmOrderBtn).setOnClickListener {
                listener()
            }
            view.findViewById<TextView>(R.id.amountDetailTv).setOnClickListener {
                safeDismiss()
            }
            view.findViewById<TextView>(R.id.balanceTitleTv).setOnClickListener {
                // context!! throws if the fragment is detached when the title is tapped.
                CommonAlertDialog(context!!).apply {
                    // Falls back to the fixed explanation when balanceDedTips is null or blank.
                    setMessage(
                        if (data.balanceDedTips.isNullOrBlank()) "余额抵扣：指从您的广告费账户余额中扣除相应的金额，作为接单设置月份的广告费，最大抵扣金额不超过设置月份的预估广告费总额，该余额不可抵扣店铺费（若有）；抵扣后，您只需支付差额即可。" else data.balanceDedTips
                    )
                    setPositiveButton("我知道了", View.OnClickListener {
                        dismiss()
                    })
                    closeCancelBtn()
                }
            }
        }
    }

}
