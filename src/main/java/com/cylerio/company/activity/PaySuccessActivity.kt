/*
 * Shows a payment confirmation screen. start() passes the amount and a type as intent extras,
 * initView sets up the back button and title, and initData reads the amount back to fill the
 * message. Any back action, from the bar button or the system key, goes through onBackPressed,
 * which posts a PaySuccessFinish event on the default EventBus before the normal back handling.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Context
import android.view.View
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.PaySuccessFinish
import kotlinx.android.synthetic.main.activity_pay_success.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class PaySuccessActivity : ActionBarActivity() {

    override fun getInflateId(): Int {
        return R.layout.activity_pay_success
    }

    companion object {
        /**
         * The amount stays a string until display, where formatF2Y converts it; type is stored as
         * an int extra that initData reads with a default of 0.
         */
        fun start(activity: Activity, amount: String, type: Int) {
            activity.startActivity<PaySuccessActivity>("amount" to amount, "type" to type)
        }
    }

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) { onBackPressed() })
        actionBar.setActionBarTitle("支付成功")
    }

    override fun initData() {
        val amount = intent.getStringExtra("amount")
        val type = intent.getIntExtra("type", 0)
        if (amount.isNotEmpty()) {
            // A non-empty amount is formatted through formatF2Y into the message, and an empty one
            // leaves the text blank.
            pay_amount.text = "你已成功支付${amount?.formatF2Y()}元"
        } else {
            pay_amount.text = ""
        }
    }

    /**
     * Adapts a lambda to a click listener and passes it the action bar's context rather than the
     * clicked view.
     */
    class BackClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            action(bar.actionBar.context)
        }
    }

    override fun onBackPressed() {
        // The event is posted before super, while the activity is still alive, so subscribers hear
        // of it before the screen closes.
        EventBus.getDefault().post(PaySuccessFinish())
        super.onBackPressed()
    }
}
