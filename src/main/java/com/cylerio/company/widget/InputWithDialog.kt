/*
 * Builds its layout in code: a vertical white panel with an EditText prefilled from the fragment
 * arguments, and a row of two equal buttons. Cancel dismisses; confirm trims the text and either
 * shows a toast or passes it to the listener, leaving the dialog open.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.cylerio.company.R

import unnamed.DensityUtils

/**
 * Dialog with one text field, opened on the given text, for editing a shop activity's content.
 * "确定" hands the entered text to the button listener (empty text is refused); the caller
 * dismisses the dialog.
 */
class InputWithDialog : DialogFragment() {

    /**
     * Null until setBtnClickListener is called; as a plain field it is not restored if the system
     * recreates the fragment, so confirm then does nothing.
     */
    private var btnClickListener: ((String) -> Unit)? = null

    fun setBtnClickListener(listener: (String) -> Unit) {
        btnClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val padding = DensityUtils.dip(context, 16)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        root.setPadding(padding, padding, padding, padding)

        val input = EditText(context)
        // Missing arguments or a missing key give an empty field; newInstance always stores a
        // non-null string.
        input.setText(arguments?.getString(CONTENT) ?: "")
        // Places the cursor after the existing text so typing appends.
        input.setSelection(input.text.length)
        input.hint = "请输入活动内容"
        input.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        input.setHintTextColor(ContextCompat.getColor(context, R.color.color_999999))
        root.addView(input, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        val cancel = button(context, "取消", R.color.color_666666)
        cancel.setOnClickListener { dismiss() }
        val confirm = button(context, "确定", R.color.color_ff8635)
        confirm.setOnClickListener {
            // Trimmed first, so "  " counts as empty and " sale " is passed on as "sale".
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(context, "请输入活动内容", Toast.LENGTH_SHORT).show()
            } else {
                // Does not dismiss; the listener decides when the dialog closes.
                btnClickListener?.invoke(text)
            }
        }
        // Width 0 with weight 1 on both makes the two buttons split the row evenly.
        buttons.addView(cancel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(confirm, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        return root
    }

    /**
     * color is a color resource id resolved here, not a packed color value.
     */
    private fun button(context: android.content.Context, text: String, color: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.textSize = 15f
        view.setTextColor(ContextCompat.getColor(context, color))
        val padding = DensityUtils.dip(context, 12)
        view.setPadding(0, padding, 0, padding)
        return view
    }

    companion object {
        private const val CONTENT = "content"

        @JvmStatic
        fun newInstance(content: String?): InputWithDialog {
            val dialog = InputWithDialog()
            // A null content is stored as an empty string, and this arguments bundle is what
            // survives fragment recreation.
            dialog.arguments = Bundle().apply { putString(CONTENT, content ?: "") }
            return dialog
        }
    }
}
