/*
 * Shows a modal tip with highlighted instructions whose button stays disabled during a countdown.
 * Back key, outside touches and cancelling are blocked until CallTipCountdown finishes and
 * restores them. The countdown length depends on a per-user display counter in shared preferences,
 * which onCreate reads and increments on every creation. dismiss cancels the timer so it cannot
 * update views afterwards.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.base.R
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.company.App

/**
 * 联系业主页面弹框
 */
class CallUserTipDialog(context: Context) : Dialog(context, R.style.AlertDialogStyle) {
    private var countDownTimer: CallTipCountdown? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.cylerio.company.R.layout.dialog_call_user_tips)
        val window = window
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Swallows the back key until onFinish removes this listener.
        setOnKeyListener(BackKeyListener)
        window.setBackgroundDrawableResource(R.color.transparent)
        window.decorView.setPadding(0, -25, 0, 0)
        //设置dialog的宽高
        val attributes = window.attributes
        attributes.gravity = Gravity.CENTER
        // Width is 80% of the screen, for example 864px on a 1080px-wide display.
        attributes.width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置文案
        val msgTv = findViewById<TextView>(com.cylerio.company.R.id.contentTv)
        val msg = SpannableStringBuilder()
        msg.append("1、请务必预约业主")
        SpanUtils.appendWithColor(msg, "免费上门量房",ForegroundColorSpan(context.resources.getColor(com.cylerio.company.R.color.color_ff4444)))
        msg.append("，不要预约到店，")
        SpanUtils.appendWithColor(msg, "否则",ForegroundColorSpan(context.resources.getColor(com.cylerio.company.R.color.color_ff4444)))
        msg.append("其他公司将优先量房")
        msg.appendln()

        msg.append("2、请")
        SpanUtils.appendWithColor(msg, "30",ForegroundColorSpan(context.resources.getColor(com.cylerio.company.R.color.color_ff4444)))
        msg.append("秒内闪电联系业主，务必")
        SpanUtils.appendWithColor(msg, "预约3天内极速量房",ForegroundColorSpan(context.resources.getColor(com.cylerio.company.R.color.color_ff4444)))
        msg.appendln()

        msg.append("3、优居会根据您")
        SpanUtils.appendWithColor(msg, "抢单和首次联系业主的及时性，确定是否取消派单机会",
            ForegroundColorSpan(context.resources.getColor(com.cylerio.company.R.color.color_ff4444)))
        msgTv.text = msg
        // Dismisses the dialog, but cannot fire until the countdown enables the button.
        findViewById<TextView>(com.cylerio.company.R.id.nextBtn).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                dismiss()
            }
        })

        val nextBtn = findViewById<TextView>(com.cylerio.company.R.id.nextBtn)
        nextBtn.isEnabled = false
        //读取当前展示次数
        val user = App.instance.user
        val id = user?.shop_user_id
        // With no user or no id this key is the string "null", so all such cases share one
        // counter.
        val key = id.toString()
        val sp = DataManager.getSp()
        val count = sp.getInt(key, 0)
        //展示次数递增
        sp.put(key, count + 1)
        // Counts 0 to 2, the first three showings, wait 5 seconds; later showings wait 3 seconds.
        val millisInFuture = if (count < 3) 5000L else 3000L
        countDownTimer = CallTipCountdown(millisInFuture)
        countDownTimer?.start()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling keeps onTick and onFinish from touching this dialog's views after it closes.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }


    inner class CallTipCountdown(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {

        /**
         * Runs about once a second, as set by the 1000ms interval.
         */
        override fun onTick(millisUntilFinished: Long) {
            val tv1 = findViewById<TextView>(com.cylerio.company.R.id.nextBtn)
            // Integer division truncates, so 4,600ms remaining shows 4.
            tv1.text = (millisUntilFinished / 1000).toString() + "秒"
        }

        override fun onFinish() {
            // Enables the button and lifts the back-key, outside-touch and cancel blocks set in
            // onCreate.
            val tv1 = findViewById<TextView>(com.cylerio.company.R.id.nextBtn)
            tv1.isEnabled = true
            val tv2 = findViewById<TextView>(com.cylerio.company.R.id.nextBtn)
            tv2.text = "我知道了"
            setOnKeyListener(null)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

}
