/*
 * Confirmation dialog that lists a contract amount, one row per settlement configuration and a
 * red-packet amount, each row built from the same item layout inside listLayout. newInstance packs
 * the amounts and list into arguments, and onCreate copies them into fields before any view
 * exists. onViewCreated wires the buttons, has showAmounts rebuild the contract and settlement
 * rows, and then appends the red-packet row, so that row is always last. The positive button only
 * invokes onPositiveBtnClickListener and does not dismiss the dialog.
 */
package com.cylerio.company.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.company.R
import com.cylerio.company.model.bean.SettleConf

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.dialog_confirm_record_info.*

import org.jetbrains.anko.bundleOf

class ConfirmRecordInfoDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(recordAmount: Double, redAmount: Double, list: List<SettleConf>): ConfirmRecordInfoDialog {
            return ConfirmRecordInfoDialog().apply {
                arguments = bundleOf("recordAmount" to recordAmount,
                        "redAmount" to redAmount,
                        "settleConf" to list)
            }
        }
    }

    /**
     * Null when the arguments carry no list, in which case only the contract and red-packet rows
     * are shown.
     */
    private var settleConfs: List<SettleConf>? = null
    private var recordAmount = 0.0
    private var redAmount = 0.0
    /**
     * Default is a no-op, so the positive button does nothing until the caller assigns this.
     */
    var onPositiveBtnClickListener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog)
        settleConfs = arguments?.getParcelableArrayList("settleConf")
        // getDouble gives 0.0 for a missing key, and the elvis operator covers missing arguments,
        // so both amounts default to zero.
        recordAmount = arguments?.getDouble("recordAmount") ?: 0.0
        redAmount = arguments?.getDouble("redAmount") ?: 0.0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_confirm_record_info, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_dialog_negative.setOnClickListener { safeDismiss() }
        btn_dialog_positive.setOnClickListener { onPositiveBtnClickListener.invoke() }

        showAmounts(recordAmount)
        var nameTv: TextView
        var recordAmountTv: TextView
        var redAmountView: View
        redAmountView = View.inflate(activity, R.layout.item_order_record_dialog, null)
        nameTv = redAmountView.findViewById(R.id.nameTv)
        nameTv.text = "给业主发红包"
        // Rounds half up to two decimals, so 1234.5 shows as "1234.50" and 0.125 as "0.13".
        val rec = BigDecimal(redAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        recordAmountTv = redAmountView.findViewById(R.id.recordAmountTv)
        recordAmountTv.text = "¥" + rec
        listLayout.addView(redAmountView)
    }

    @SuppressLint("SetTextI18n")
    private fun showAmounts(recordAmount1: Double) {
        var nameTv: TextView
        var recordAmountTv: TextView
        // Clearing first means each call rebuilds the rows instead of adding a second copy.
        listLayout.removeAllViews()
        var totalAmountView: View
        totalAmountView = View.inflate(activity, R.layout.item_order_record_dialog, null)
        nameTv = totalAmountView.findViewById(R.id.nameTv)
        nameTv.text = "签约合同金额"
        val rec = BigDecimal(recordAmount1).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        recordAmountTv = totalAmountView.findViewById(R.id.recordAmountTv)
        recordAmountTv.text = "¥" + rec
        listLayout?.addView(totalAmountView)

        listLayout?.also { layout ->
            settleConfs?.forEach {
                val view = View.inflate(activity, R.layout.item_order_record_dialog, null)
                val nameTv = view.findViewById<TextView>(R.id.nameTv)
                nameTv.text = it.settle_name
                val recordAmountTv = view.findViewById<TextView>(R.id.recordAmountTv)
                // Settlement amounts are shown as given, without the two-decimal rounding used for
                // the contract and red-packet rows.
                recordAmountTv.text = "¥" + it.amount
                layout.addView(view)
            }
        }
    }

}
