/*
 * Shows a dialog that asks for a positive whole-number order count and submits it through a
 * presenter. The presenter reports back through the View2 callbacks. On success the dialog shows a
 * toast, hands the entered text to the caller's callback and closes; on error it stays open for
 * another try. An input filter limits typing to values from 1 up to 9999, and the soft keyboard is
 * opened on start and hidden on dismiss, cancel, the close button and touches outside the window.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.utils.showSoftInput
import com.cylerio.baselib.weight.CommonProgressDialog
import com.cylerio.company.R

class AcceptOrderNumDialog(ctx: Context,
                           private val cancelable: Boolean = false,
                           private val callback: (String) -> Unit = {})
    : Dialog(ctx, R.style.CommonDialog),
        AcceptOrderConfirmContract.View2 {

    private val mContext: Context = ctx

    // Created on first use, which is the first submit; both result callbacks dismiss it.
    private val progressDialog by lazy {
        CommonProgressDialog(hostContext)
    }

    val hostContext: Context
        get() = mContext

    // Built lazily with this dialog as its view, so the presenter can call showConfirmed or
    // showError back on it.
    val mPresenter by lazy {
        AcceptOrderNumDefaultPresenter(hostContext, this)
    }

    // Set on each submit so showConfirmed can pass the submitted text to the callback.
    private var orderNum = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_default_accept_order_num)

        // The same flag controls back-key cancelling, outside-touch cancelling and whether the
        // close button is shown.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)

        findViewById<TextView>(R.id.closeTv).visibility = if (cancelable) View.VISIBLE else View.GONE

        findViewById<EditText>(R.id.orderEt).filters = arrayOf<InputFilter>(
                OrderNumInputFilter(9999))

        // Waits 200 ms after onCreate before opening the keyboard on the input field.
        findViewById<EditText>(R.id.orderEt).postDelayed(object : Runnable {
            override fun run() {
                showSoftInput(hostContext, findViewById<EditText>(R.id.orderEt))
            }
        }, 200)

        // Only the else branch below starts the progress dialog and the request; the toast branch
        // leaves the dialog idle.
        findViewById<Button>(R.id.btn_dialog_positive).setOnClickListener {
            orderNum = findViewById<EditText>(R.id.orderEt).text.toString()

            if (StringUtils.isEmpty(orderNum) && CallUtil.isValidInput(orderNum)) {
                Toast.makeText(hostContext, "请输入月默认最大接单量", Toast.LENGTH_SHORT).show()
            } else {
                progressDialog.show()
                mPresenter.submitDefault(orderNum)
            }
        }

        findViewById<TextView>(R.id.closeTv).setOnClickListener {
            hideSoftInput(hostContext, findViewById<EditText>(R.id.orderEt))
            dismiss()
        }

        // Dismiss and cancel both hide the keyboard through the currently focused view's window
        // token, so it does not stay open after the dialog is gone.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                InputMethodUtil.getInputMethodManager(hostContext)
                        .hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        })

        setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                InputMethodUtil.getInputMethodManager(hostContext)
                        .hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        })
    }

    // Runs the caller's callback before closing the progress dialog and this dialog.
    override fun showConfirmed() {
        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show()
        callback(orderNum)
        progressDialog.dismiss()
        dismiss()
    }

    // Closes only the progress dialog, keeping the input so the user can edit it and submit again.
    override fun showError(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        progressDialog.dismiss()
    }

    // Hides the keyboard on a press outside the window but still passes the event on, so
    // cancel-on-outside-touch keeps working when cancelable is true.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isShowing && isTouchOutside(getContext(), event)) {
            hideSoftInput(hostContext, findViewById<EditText>(R.id.orderEt))
        }
        return super.onTouchEvent(event)
    }

    fun isTouchOutside(context: Context, event: MotionEvent): Boolean {
        // Only ACTION_DOWN counts, and only once the window has a decor view.
        return event.action == MotionEvent.ACTION_DOWN && isOutsideWindow(context, event) && window!!.peekDecorView() != null
    }

    // True when the touch lies outside the decor view, allowing for the window touch slop
    private fun isOutsideWindow(context: Context?, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView
        // Example: with a slop of 24 and a decor width of 600, x = 630 counts as outside but x =
        // 610 does not.
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    // Accepts only positive numeric input; values above maxCount are replaced by maxCount
    inner class OrderNumInputFilter(private val maxCount: Int) : InputFilter {

        private var minCount: Int = 0

        /**
         * Returning an empty string drops the typed characters, and returning source keeps them.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            try {
                // Puts the new characters into the edited range of the existing text, so the check
                // covers the text after the edit rather than the fragment alone.
                val input = (dest ?: "").replaceRange(dstart, dend, (source ?: "").subSequence(start, end)).toString()

                if (!CallUtil.isValidInput(input)) {
                    return ""
                }

                // Example: dest "12" with "3" typed at the end gives input "123" and count 123,
                // which is kept.
                val count = input.parseIntOrZero()

                // Rejects zero or negative counts, such as a leading "0", with a toast.
                if (count <= 0) {
                    Toast.makeText(hostContext, "接单需求量请输入大于0的整数", Toast.LENGTH_SHORT).show()

                    return ""
                }

                // Example: "9999" followed by another 9 gives 99999, so the field is replaced with
                // "9999" and the cursor moved to its end. That setText runs through this filter
                // again and passes, because 9999 is not above the limit.
                if (maxCount < count) {
                    findViewById<EditText>(R.id.orderEt).setText(maxCount.toString())
                    findViewById<EditText>(R.id.orderEt).setSelection(findViewById<EditText>(R.id.orderEt).length())
                    return ""
                }

                if (count < minCount) {
                    return ""
                }

                return source
            } catch (e: Exception) {
                return ""
            }
        }
    }
}
