/*
 * A loading dialog that ignores outside touches and whose theme and background depend on a style
 * flag. The white style uses a transparent backdrop and the black style a dark drawable, both with
 * white text. The style picks the theme passed to super, then initView inflates the layout and
 * tints it.
 */
package com.cylerio.baselib.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.base.R

class CommonProgressDialog : Dialog {
    companion object {
        val STYLE_WHITE = 1
        val STYLE_BLACK = 2
    }
    var style = STYLE_WHITE

    /**
     * Any value other than STYLE_BLACK selects the default theme; for such values initView applies
     * neither branch.
     */
    constructor(context: Context, style:Int = STYLE_WHITE) : super(context, if(style == STYLE_BLACK) R.style.loading_dialog_style_black else R.style.loading_dialog_style) {
        this.style = style
        initView()
    }


    private var layout: ViewGroup? = null
    private var msg: TextView? = null

    private fun initView() {
        setContentView(R.layout.layout_loading_dialog)
        setCanceledOnTouchOutside(false)
        layout = findViewById<View>(R.id.ll_layout) as ViewGroup?
        msg = findViewById<View>(R.id.msg) as TextView?
        if (style == STYLE_WHITE) {
            layout?.setBackgroundColor(Color.TRANSPARENT)
            msg?.setTextColor(Color.WHITE)
        } else if (style == STYLE_BLACK) {
            layout?.setBackgroundResource(R.drawable.shape_dialog_black_b2000000)
            msg?.setTextColor(Color.WHITE)
        }
    }

    /**
     * 设置文本提示
     *
     * @param msg 提示内容
     */
    fun setMessage(msg: CharSequence?) {
        // Null or empty text hides the message view; this relies on initView having found it.
        if (!msg.isNullOrEmpty())
            this.msg!!.visibility = View.VISIBLE
        else
            this.msg!!.visibility = View.GONE
        this.msg!!.text = msg
    }
}
