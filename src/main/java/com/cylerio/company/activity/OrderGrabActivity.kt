/*
 * Shows an incoming pushed order full screen and keeps playing an alert sound until the user grabs
 * the order or closes the screen. onCreate parses the order JSON from the intent, starts ringing
 * and fills in the order text. Ringing is a loop: startRinging plays one sound, its completion
 * listener frees the player and posts ringRunnable three seconds later, and that calls
 * startRinging again. Phone-call events, onResume and onDestroy stop or restart this loop through
 * the shared handler and mediaPlayer fields.
 */
package com.cylerio.company.activity

import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.KeyEvent
import com.google.gson.Gson
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.EventCallState
import com.cylerio.company.model.bean.PushOrderDetail
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_order_grab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.isInCall2
import unnamed.SpanUtils.setSpans

/**
 * Description :接单界面
 */
class OrderGrabActivity : BaseActivity(), HZLog {

    override val TAG: String
        get() = OrderGrabActivity::class.java.simpleName

    /**
     * Runs the delayed ringRunnable. It is created in onCreate before the first startRinging,
     * which posts to it when a sound finishes.
     */
    private var handler: Handler? = null
    /**
     * The player for the current sound, or null between plays. Each completed or stopped player is
     * released and cleared, so a new one is created every time.
     */
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var mPushOrder: PushOrderDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_grab)
        // Registered before the JSON is parsed, so it is also active when onCreate ends early;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // The order arrives as a JSON string under "order_push_data". If it is missing or not
        // valid JSON, the screen closes without ringing.
        val data = intent.getStringExtra("order_push_data")
        try {
            mPushOrder = Gson().fromJson<PushOrderDetail>(data, PushOrderDetail::class.java)
        } catch (e: Exception) {
            finish()
            return
        }
        if (mPushOrder == null) {
            finish()
            return
        }

        handler = Handler()
        startRinging()

        val span = SpannableStringBuilder()
        setSpans(span, "重要", ForegroundColorSpan(resources.getColor(R.color.color_f9690e)),StyleSpan(Typeface.BOLD))
        span.append("：全国派单电话")
        // Uses dispaly_number when it has non-blank text, and the fixed text otherwise. It is
        // highlighted in the same colour and bold as the "重要" label.
        setSpans(span,
                (if (!mPushOrder.dispaly_number.isBlank()) mPushOrder.dispaly_number else "000-0000xxxx") ,ForegroundColorSpan(resources.getColor(R.color.color_f9690e)),StyleSpan(Typeface.BOLD))
        span.append("，请注意接听，避免当做骚扰电话错过抢单！")


        // The extra warning line is added only when shop_free is exactly the string "1".
        if (mPushOrder.shop_free == "1") {
            span.appendln()
            setSpans(span,"3分钟不接单",ForegroundColorSpan(resources.getColor(R.color.color_f9690e)),StyleSpan(Typeface.BOLD))
            span.append("转派其他商家,将流失客户！")
        }
        tips.text = span


        owner_name.text = "业主 : ${mPushOrder.name}"
        val houseName = if (mPushOrder.house_name.isNullOrEmpty()) "" else mPushOrder.house_name
        val areaName = mPushOrder.area_name
        if (areaName.isNullOrEmpty()) {
            area.text = "地址: $houseName"
        } else {
            area.text = "地址: ${mPushOrder.area_name} $houseName"
        }

        if (mPushOrder.house_type.isNullOrBlank()) {
            house_type.text = "房型 : "
        } else {
            house_type.text = "房型 : ${mPushOrder.house_type}"
        }

        house_status.text =
                if (mPushOrder.is_possession == 1) "是否交房 : 已交房" else "是否交房 : 未交房"

        // Grabbing logs the order and shop ids, opens AcceptOrderIngActivity with the order id and
        // closes this screen. onDestroy then stops the ringing.
        order_grab.setOnClickListener {
            // 接单
            val user = App.instance.user
            ReportClient.saveCVPush("HomeFragment", "order_grab",
                    mapOf("orderId" to mPushOrder?.order_id,
                            "shop_id" to user?.shop_id.toString(),
                            "shop_user_id" to user?.shop_user_id.toString()))
            AcceptOrderIngActivity.start2(this@OrderGrabActivity, mPushOrder?.order_id)
            finish()
        }
        close.setOnClickListener {
            // 关闭
            ReportClient.saveCVPush("HomeFragment", "close")
            finish()
        }
    }

    override fun initView() {}

    override fun initData() {}

    override fun getInflateId(): Int = 0

    /**
     * Back is consumed, so the screen can only be left through the grab or close buttons.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // After coming back to the foreground, ringing starts again unless a sound is already
        // playing or a call is active.
        if (mediaPlayer?.isPlaying != true && !isInCall2(this)) {
            startRinging()
        }
    }

    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        stopRinging()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallStateChange(event: EventCallState) {
        if (isInCall2(this)) {
            stopRinging()
        } else {
            startRinging()
        }
    }

    /**
     * Cancels any pending replay first, so a queued ringRunnable cannot start a new sound after
     * this. Any failure is caught and printed.
     */
    private fun stopRinging() {
        try {
            handler!!.removeCallbacks(ringRunnable)
            mediaPlayer?.apply {
                if (isPlaying) {
                    stop()
                    if (AppUtils.debuggable) {
                        val tag = loggerTag
                        if (Log.isLoggable(tag, Log.ERROR)) {
                            Log.e(tag, "onNotificationReceived destroy")
                        }
                    }
                }
                release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val ringRunnable = Runnable { startRinging() }

    /**
     * Does nothing if the activity is finishing, a call is active or a sound is playing. This
     * keeps repeated calls from onResume and call events from playing two sounds at once.
     */
    fun startRinging() {
        if (isFinishing) return
        if (isInCall2(this)) return
        if (mediaPlayer?.isPlaying == true) return
        // Drops a replay that is still waiting, so the current play and the delayed one do not
        // both start.
        handler?.removeCallbacks(ringRunnable)
        // intention_shop 0 plays jiedan; any other value plays dxdan.
        mediaPlayer = if (mPushOrder.intention_shop == 0) {
            MediaPlayer.create(this, R.raw.jiedan)
        } else {
            MediaPlayer.create(this, R.raw.dxdan)
        }
        mediaPlayer?.apply {
            try {
                stop()
                prepare()
                start()
                if (AppUtils.debuggable) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, "onNotificationReceived start")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Replay the ring three seconds after it finishes
            setOnCompletionListener {
                mediaPlayer?.release()
                mediaPlayer = null
                handler!!.postDelayed(ringRunnable, 3000)
            }
        }
    }

    companion object
}
