/*
 * Builds a titled message dialog from the dialog_custom layout, with positive and negative
 * buttons, an optional text-button row and an optional bottom close icon. The constructor inflates
 * the layout, sizes the window, looks up every view once and then shows the dialog unless told not
 * to. Setters then change text, visibility and click listeners on those held views. The two
 * companion helpers wire both buttons to a WarningDialogListener, call it and then dismiss the
 * dialog, and return the dialog.
 */
package com.cylerio.baselib.weight

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.base.R

class CommonAlertDialog : Dialog {

    /**
     * Every view below must exist in dialog_custom with the matching type, since each lookup is
     * cast directly to a non-null type.
     */
    private val mTxtViewTitle: TextView
    private val mTxtViewMessage: TextView
    private val mBtnPositive: Button
    private val mBtnNegative: Button
    private val textBtn: TextView
    private val textBtnLayout: LinearLayout
    private val bottomClose: ImageView

    /**
     * JvmOverloads gives Java callers a one-argument form too; show defaults to true, so a new
     * instance appears at once.
     */
    @JvmOverloads
    constructor(context: Context, show: Boolean = true) : super(context, R.style.CommonDialog) {
        setContentView(R.layout.dialog_custom)
        val resources = context.resources
        val dm: DisplayMetrics = resources.displayMetrics
        val window: Window? = this.window
        val layoutParams = window!!.attributes
        // Window width is the screen width minus 35dp, rounded down: at density 2.0 on a 1080px
        // screen, 35*2+0.5=70.5 becomes 70, leaving 1010px.
        layoutParams.width = dm.widthPixels - (dm.density * 35 + 0.5f).toInt()
        mTxtViewTitle = findViewById<View>(R.id.txt_dialog_title) as TextView
        mTxtViewMessage = findViewById<View>(R.id.txt_dialog_message) as TextView
        // Lets a long message scroll inside its text view instead of growing the dialog.
        mTxtViewMessage.movementMethod = ScrollingMovementMethod.getInstance()
        mBtnPositive = findViewById<View>(R.id.btn_dialog_positive) as Button
        mBtnNegative = findViewById<View>(R.id.btn_dialog_negative) as Button
        textBtn = findViewById<View>(R.id.text_btn) as TextView
        textBtnLayout = findViewById<View>(R.id.text_btn_layout) as LinearLayout
        bottomClose = findViewById<View>(R.id.bottom_close) as ImageView
        if (show) show()
    }

    fun setMessageLineSpacing(add: Float, mult: Float) {
        mTxtViewMessage.setLineSpacing(add, mult)
    }

    /**
     * The title view is made visible only for non-empty text; null or empty text clears the title
     * but leaves its visibility unchanged.
     */
    override fun setTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title))
            mTxtViewTitle.visibility = View.VISIBLE
        mTxtViewTitle.text = title
    }

    fun setDefTitle() {
        setTitle("温馨提示")
    }

    /**
     * Both CharSequence/String overloads only ever show the message view; empty text clears it
     * without hiding it.
     */
    fun setMessage(strMessage: String) {
        if (!TextUtils.isEmpty(strMessage))
            mTxtViewMessage.visibility = View.VISIBLE
        mTxtViewMessage.text = strMessage
    }

    fun setMessage(strMessage: CharSequence) {
        if (!TextUtils.isEmpty(strMessage))
            mTxtViewMessage.visibility = View.VISIBLE
        mTxtViewMessage.text = strMessage
    }

    /**
     * Takes a string resource id; the String overload below sets the text directly. Each call
     * replaces any earlier listener.
     */
    fun setPositiveButton(i: Int, onClickListener: View.OnClickListener) {
        mBtnPositive.setText(i)
        mBtnPositive.setOnClickListener(onClickListener)
    }

    fun setPositiveButton(resId: String, onClickListener: View.OnClickListener) {
        mBtnPositive.text = resId
        mBtnPositive.setOnClickListener(onClickListener)
    }

    fun setNegativeButton(i: Int, onClickListener: View.OnClickListener) {
        mBtnNegative.setText(i)
        mBtnNegative.setOnClickListener(onClickListener)
    }

    fun setNegativeButton(resId: String, onClickListener: View.OnClickListener) {
        mBtnNegative.setText(resId)
        mBtnNegative.setOnClickListener(onClickListener)
    }

    fun setNegativeButtonText(text: String) {
        mBtnNegative.setText(text)
    }

    /**
     * Empty text hides the whole text-button row, but the listener is attached in both cases.
     */
    fun setTextButton(resId: CharSequence, onClickListener: View.OnClickListener) {
        if (!TextUtils.isEmpty(resId)) {
            textBtn.text = resId
            textBtnLayout.visibility = View.VISIBLE
        } else {
            textBtnLayout.visibility = View.GONE
        }
        textBtn.setOnClickListener(onClickListener)
    }

    fun setMessageGravity(i: Int) {
        mTxtViewMessage.gravity = i
    }

    /**
     * The resource-id overloads of setTitle and setMessage show their view unconditionally, unlike
     * the text versions.
     */
    override fun setTitle(titleId: Int) {
        mTxtViewTitle.setText(titleId)
        mTxtViewTitle.visibility = View.VISIBLE
    }

    fun setMessage(messageId: Int) {
        mTxtViewMessage.visibility = View.VISIBLE
        mTxtViewMessage.setText(messageId)
    }

    /**
     * GONE removes the negative button from the layout, so only the positive action is offered.
     */
    fun closeCancelBtn() {
        mBtnNegative.visibility = View.GONE
    }

    fun setBottomCloseClickListener(listener: View.OnClickListener) {
        bottomClose.visibility = View.VISIBLE
        bottomClose.setOnClickListener(listener)
    }

    /**
     * The companion helpers always pass null to both callbacks.
     */
    interface WarningDialogListener {
        fun onWarningDialogOK(text: CharSequence?)
        fun onWarningDialogCancel(text: CharSequence?)
    }

    companion object {
        fun showCommonAlertDialog(context: Context, title: String, message: String, listener: CommonAlertDialog.WarningDialogListener?, closeBtn:Boolean): Dialog {
            val dialog = CommonAlertDialog(context)
            // Hiding happens before the listeners are set; the negative listener is still attached
            // but cannot be clicked while hidden.
            if (closeBtn) dialog.closeCancelBtn()
            dialog.setTitle(title)
            dialog.setMessage(message)
            // The listener is notified before dismissal; with a null listener the button only
            // dismisses.
            dialog.setPositiveButton(R.string.text_sure, View.OnClickListener { v ->
                listener?.onWarningDialogOK(null)
                dialog.dismiss()
            })
            dialog.setNegativeButton(R.string.cancel, View.OnClickListener { v ->
                listener?.onWarningDialogCancel(null)
                dialog.dismiss()
            })
            dialog.show()
            return dialog
        }

        /**
         * Same flow as the helper above, but the button labels come from the given strings instead
         * of string resources.
         */
        fun showCommonAlertDialog(context: Context, title: String, message: String, sureText:String, cancelText:String,listener: CommonAlertDialog.WarningDialogListener?, closeBtn:Boolean): Dialog {
            val dialog = CommonAlertDialog(context)
            if (closeBtn) dialog.closeCancelBtn()
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setPositiveButton(sureText, View.OnClickListener { v ->
                listener?.onWarningDialogOK(null)
                dialog.dismiss()
            })
            dialog.setNegativeButton(cancelText, View.OnClickListener { v ->
                listener?.onWarningDialogCancel(null)
                dialog.dismiss()
            })
            dialog.show()
            return dialog
        }
    }

}
