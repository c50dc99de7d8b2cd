/*
 * Shows a full-screen alert for a pushed order whose JSON arrives as an intent extra, and fills
 * the dialog layout from the parsed order. It plays an alert sound that repeats with a
 * three-second pause until the screen closes. Sound stops while the phone is in a call and resumes
 * afterwards, driven by EventBus call-state events and by onResume. The view button reports a
 * click and opens the order detail screen, while the close button reports and finishes. onCreate
 * must set the order and the handler before the first playSound, since playSound and its
 * completion listener use both.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View

import com.google.gson.Gson
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.EventCallState
import com.cylerio.company.model.bean.PushOrderDetail
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.dialog_push_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.append
import org.jetbrains.anko.internals.AnkoInternals

import unnamed.isInCall2

class OrderNotifyActivity : BaseActivity() {


    override val TAG: String
        get() = OrderNotifyActivity::class.java.simpleName

    private var mediaPlayer: MediaPlayer? = null

    private var handler: Handler? = null
    /**
     * Posted by the completion listener and removed by playSound and stopSound, so a replay is
     * never queued while a new round starts.
     */
    private val replayTask = Runnable { playSound() }

    /**
     * Set in onCreate before anything reads it; if parsing fails the activity finishes before any
     * sound or view code runs.
     */
    private lateinit var mPushOrder: PushOrderDetail

    override fun getInflateId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_push_order)
        EventBus.getDefault().register(this)
        val data = intent.getStringExtra("order_push_data")

        try {
            mPushOrder = Gson().fromJson(data, PushOrderDetail::class.java)
        } catch (e: Exception) {
            finish()
            return
        }

        if (mPushOrder == null) {
            finish()
            return
        }

        // Created before playSound because the completion listener dereferences it with !!.
        handler = Handler()
        playSound()

        // The same "app" source_type check also picks the dxdan sound over jiedan in playSound.
        if ("app" == mPushOrder.source_type) {
            earmark_image.setImageResource(R.mipmap.ic_order_excellent)
        } else {
            earmark_image.visibility = View.GONE
        }
        tv_type.visibility = if ("online" == "online") View.GONE else View.VISIBLE
        tv_type.text = intent.getStringExtra("fromType") + " 派单"

        val messageBuilder = SpannableStringBuilder()
        messageBuilder.append("重要", ForegroundColorSpan(resources.getColor(R.color.color_f9690e)), StyleSpan(android.graphics.Typeface.BOLD))
        messageBuilder.append("：全国派单电话")
        // A blank display number falls back to the fixed text, with the same bold colour span as
        // the prefix.
        messageBuilder.append(if (mPushOrder.dispaly_number.isBlank()) "012-3456xxxx" else mPushOrder.dispaly_number,
                ForegroundColorSpan(resources.getColor(R.color.color_f9690e)), StyleSpan(android.graphics.Typeface.BOLD))
        messageBuilder.append("，请注意接听，避免当做骚扰电话错过抢单！")

        tips.text = messageBuilder

        owner_name.text = "业主 : " + mPushOrder.name

        val name = when {
            mPushOrder.house_name.isNullOrEmpty() -> ""
            else -> mPushOrder.house_name
        }
        when {
            mPushOrder.area_name.isNullOrEmpty() -> {
                area.setSpanText("地址: " + name)
            }
            else -> {
                // The area name is wrapped in % marks before being passed to setSpanText; with no
                // area, only the house name follows the label.
                area.setSpanText("地址: %" + mPushOrder.area_name + "% " + name)
            }
        }

        if (mPushOrder.house_type.isNullOrBlank()) {
            house_type.text = "房型 : "
        } else {
            house_type.text = "房型 : ${mPushOrder.house_type}"
        }

        // Any is_possession value other than 1 shows the not-handed-over text.
        house_status.text = if (mPushOrder.is_possession == 1) "是否交房 : 已交房" else "是否交房 : 未交房"
        order_look.setOnClickListener {
            val user = App.instance.user
            // With no logged-in user, user?.shop_id.toString() yields the string "null" rather
            // than failing.
            ReportClient.saveCVPush("HomeFragment", "order_look", mapOf(
                    "orderId" to mPushOrder.order_id,
                    "shop_id" to user?.shop_id.toString(),
                    "shop_user_id" to user?.shop_user_id.toString()))
            OrderDetailActivityV2.start(this, mPushOrder.order_id)
            finish()
        }

        close.setOnClickListener {
            ReportClient.saveCVPush("HomeFragment", "OrderNotifyClose")
            finish()
        }
    }

    override fun initView() {

    }

    override fun initData() {

    }

    // The back key is swallowed so the notification can only be left through its buttons.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = if (KeyEvent.KEYCODE_BACK == keyCode) true else super.onKeyDown(keyCode, event)

    override fun onResume() {
        super.onResume()
        // Restarts the alert when returning to the screen if nothing is playing and no call is
        // active.
        if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
            if (!isInCall2(this)) {
                playSound()
            }
        }
    }

    override fun onDestroy() {
        // Drops every pending callback, including a queued replay, before the player is released.
        handler?.removeCallbacksAndMessages(null)
        stopSound()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Removes the queued replay first, then stops and releases the player and clears the field so
     * a later playSound builds a fresh one.
     */
    private fun stopSound() {
        try {
            handler!!.removeCallbacks(replayTask)
            mediaPlayer?.apply {
                if (this.isPlaying) {
                    stop()
                }
                release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing while finishing, during a call, or if already playing. Each round creates a new
     * player, and on completion it is released and replayTask is posted after 3 * 1000 = 3000 ms.
     * The loop continues until stopSound or onDestroy removes the callback.
     */
    fun playSound() {
        if (!this.isFinishing && !isInCall2(this)) {
            if (mediaPlayer?.isPlaying == true) return
            handler?.removeCallbacks(replayTask)
            mediaPlayer = if ("app" == mPushOrder.source_type) {
                MediaPlayer.create(this, R.raw.dxdan)
            } else {
                MediaPlayer.create(this, R.raw.jiedan)
            }
            mediaPlayer?.apply {
                try {
                    this.stop()
                    this.prepare()
                    this.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setOnCompletionListener {
                    mediaPlayer?.run { release() }
                    mediaPlayer = null
                    handler!!.postDelayed(replayTask, 3 * 1000.toLong())
                }
            }
        }
    }


    /**
     * Handled on the main thread so player and handler calls stay on the UI thread. Each event
     * re-checks the call state rather than trusting the event content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCallStateChange(event: EventCallState) {
        if (isInCall2(this)) {
            stopSound()
        } else {
            playSound();
        }
    }

    companion object {
        /**
         * Writes the JSON and source label under the same extra keys that onCreate reads.
         */
        fun start(activity: Activity, orderJson: String, fromType: String) {
            AnkoInternals.internalStartActivity(activity, OrderNotifyActivity::class.java,
                    arrayOf("order_push_data" to orderJson, "fromType" to fromType))
        }
    }
}
