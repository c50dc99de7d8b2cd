/*
 * Reads the reason list from its arguments in onCreate, then builds the sheet in code: a title, a
 * RadioGroup with one button per reason, and a confirm button. Each reason's isCheck flag is the
 * selection state: buttons start from it, clicks rewrite it, and confirm reads it back.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderCancelType

import unnamed.DensityUtils

/**
 * Bottom sheet listing the reasons for cancelling a money order. One reason is checked at a time;
 * "确定" hands the checked reason's id to the cancel listener, and nothing is sent while no reason
 * is checked.
 */
class MoneyOrderCancelDialog : BottomSheetDialogFragment() {

    private var reasons: List<OrderCancelType> = emptyList()
    private var cancelClickListener: ((String) -> Unit)? = null

    fun setCancelClickListener(listener: (String) -> Unit) {
        cancelClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the sheet style is applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // Without arguments the list is empty: the sheet shows only the title and confirm, and
        // confirm always toasts.
        reasons = arguments?.getParcelableArrayList<OrderCancelType>(REASON_LIST) ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val padding = DensityUtils.dip(context, 16)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        root.setPadding(padding, padding, padding, padding)

        val title = TextView(context)
        title.text = "请选择取消原因"
        title.textSize = 16f
        title.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        root.addView(title)

        val group = RadioGroup(context)
        reasons.forEach { reason ->
            val button = RadioButton(context)
            // RadioGroup keeps one button checked by view id, so each button needs its own id for
            // the others to uncheck.
            button.id = View.generateViewId()
            button.text = reason.name
            button.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            button.isChecked = reason.isCheck
            button.setOnClickListener {
                // Marks only the clicked reason, compared by identity, and clears the rest, so the
                // flags follow the radio buttons.
                reasons.forEach { it.isCheck = it === reason }
            }
            group.addView(button)
        }
        root.addView(group)

        val confirm = TextView(context)
        confirm.text = "确定"
        confirm.gravity = Gravity.CENTER
        confirm.setTextColor(ContextCompat.getColor(context, R.color.white))
        confirm.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff8635))
        confirm.setPadding(padding, padding / 2, padding, padding / 2)
        confirm.setOnClickListener {
            // The first checked reason wins: if reasons B and C both arrived with isCheck true and
            // nothing was clicked, B's id is sent.
            val checked = reasons.firstOrNull { it.isCheck }
            if (checked == null) {
                Toast.makeText(context, "请选择取消原因", Toast.LENGTH_SHORT).show()
            } else {
                // Does not dismiss; with no listener set, confirm does nothing.
                cancelClickListener?.invoke(checked.id)
            }
        }
        root.addView(confirm, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return root
    }

    companion object {
        private const val REASON_LIST = "reasonList"

        @JvmStatic
        fun newInstance(reasons: List<OrderCancelType>): MoneyOrderCancelDialog {
            val dialog = MoneyOrderCancelDialog()
            // Copied into an ArrayList because Bundle stores parcelable lists only as ArrayList.
            dialog.arguments = Bundle().apply { putParcelableArrayList(REASON_LIST, ArrayList(reasons)) }
            return dialog
        }
    }
}
