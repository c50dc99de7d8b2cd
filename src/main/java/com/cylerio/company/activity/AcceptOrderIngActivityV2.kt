/*
 * Shows a pushed order's details while a grab request for it runs, with a countdown label, a
 * ripple animation and a repeating sound. The presenter's success or error callbacks are stored as
 * Runnables instead of being acted on at once. When the countdown reaches 25 seconds, the stored
 * Runnables run and waitingForResult is cleared, so any later result is handled the moment it
 * arrives. Error codes go through MessageTask, which shows a toast, retries the request, shows a
 * dialog or opens the failure screen. The Launcher companion puts the order and logo into the
 * intent extras that initView reads.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.GrabOrderResultData
import com.cylerio.company.model.bean.PushOrderDetail
import com.cylerio.company.widget.RippleImageView
import unnamed.AcceptOrderIngPresenter
import unnamed.ActivityLauncher
import unnamed.GrabOrderResultContract
import com.gyf.barlibrary.ImmersionBar
import org.jetbrains.anko.append
import unnamed.formatDateWithPattern
import unnamed.parseIntOrZero
import unnamed.spToPx

class AcceptOrderIngActivityV2 : ActionBarActivity(), GrabOrderResultContract.View2 {

    /**
     * Read from the "order" extra. When it is null, initView finishes before the presenter is
     * created, so every later presenter?. call does nothing.
     */
    private var orderDetail: PushOrderDetail? = null
    private var presenter: AcceptOrderIngPresenter? = null

    private var mediaPlayer: MediaPlayer? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * Seconds remaining. It drops by one on each tick and drives both the label and the 25-second
     * gate in onTick.
     */
    private var secondsLeft = 0

    private lateinit var mImmersionBar: ImmersionBar

    private var handler = Handler()
    /**
     * Filled in by showResultState and showErrorCode. Each runs at the gate, or right away once
     * the gate has passed. Both are set to null again by retryAction and onDestroy.
     */
    var successAction: Runnable? = null
    var failureAction: Runnable? = null

    /**
     * 倒计时未到时先暂存抢单结果，到时后再处理
     */
    private var waitingForResult = true

    override fun getInflateId(): Int  = R.layout.activity_accept_order_ing_v2

    override fun initView() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.statusBarView))
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        val logoImage = intent.getStringExtra("logo_img")

        // A missing or null extra ends the activity here.
        orderDetail = intent.getSerializableExtra("order") as PushOrderDetail?
        if (orderDetail == null) {
            finish()
            return
        }

        presenter = AcceptOrderIngPresenter(this, this)

        findViewById<RippleImageView>(R.id.rippleImageView).apply {
            setLogoImage(logoImage ?: "")
        }

        findViewById<TextView>(R.id.tv_owner).apply {
            text = "业主: ${orderDetail?.name}"
        }

        val area = orderDetail?.area_name
        findViewById<TextView>(R.id.tv_address).apply {
            // The area is added only when it is non-empty, giving "地址: area house" or else just
            // "地址: house".
            if (area.isNullOrEmpty()) {
                text = "地址: ${orderDetail?.house_name}"
            } else {
                text = "地址: $area ${orderDetail?.house_name}"
            }
        }

        findViewById<TextView>(R.id.tv_house_type).apply {
            text = "房型: ${orderDetail?.house_type}"
        }

        findViewById<TextView>(R.id.tv_status).apply {
            // Only the value 1 counts as handed over. Null or any other value shows the
            // not-handed-over text.
            text = if (orderDetail?.is_possession == 1) "是否交房: 已交房" else "是否交房 : 未交房"
        }

        val liangDate = orderDetail?.liang_date
        // liang_date is parsed as a number. A null or non-numeric value becomes 0, and the time
        // label is then left empty.
        val num = liangDate?.toLongOrNull() ?: 0L
        findViewById<TextView>(R.id.tv_measure_time).apply {
            if (num > 0) {
                text = "预计量房时间: ${orderDetail?.liang_date.formatDateWithPattern("yyyy-MM-dd HH:mm")}"
            } else {
                text = ""
            }
        }

    }

    override fun initData() {
        // A request is sent only when order_id parses to a positive int.
        if ((orderDetail?.order_id?.parseIntOrZero() ?: 0) > 0) {
            presenter?.loadAcceptOrderIngResult(orderDetail?.order_id ?: "")
        }

        secondsLeft = orderDetail?.grab_allowsec ?: 0
        // Clamps the allowance to 2..30. For example, 0, 1 and 45 all become 30, while 10 stays
        // 10.
        if (secondsLeft <= 1 || secondsLeft > 30) {
            secondsLeft = 30
        }
        findViewById<TextView>(R.id.countdown).apply {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(secondsLeft.toString())
            // This first label sizes the unit at 20 dip. Later ticks use spToPx(14) as plain
            // pixels.
            spannableStringBuilder.append("秒", AbsoluteSizeSpan(20, true))
            text = spannableStringBuilder
        }
        // Total length is secondsLeft × 1000 ms, with one tick per second. For example, 30 s gives
        // 30000 ms.
        countDownTimer = object : CountDownTimer(secondsLeft * 1000L, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Shows the number only while it is above 1. At 1 or below the label goes blank.
                findViewById<TextView>(R.id.countdown).text = if (secondsLeft > 1) {
                    SpannableStringBuilder().apply {
                        append(secondsLeft.toString())
                        append("秒", AbsoluteSizeSpan(spToPx(14)))
                    }
                } else {
                    ""
                }

                // The gate. Starting from 30, it opens on the tick where secondsLeft is 25.
                // Whichever of the two actions has been stored runs, and either may be null. The
                // flag is cleared after the actions run, so a MessageTask run here still sees
                // waitingForResult as true and retries at once.
                if (secondsLeft <= 25 && waitingForResult) {
                    if ((orderDetail?.order_id?.parseIntOrZero() ?: 0) > 0) {
                        successAction?.run()
                        failureAction?.run()
                        waitingForResult = false
                    } else {
                        AcceptOrderFailureActivity.start(this@AcceptOrderIngActivityV2, orderDetail ?: PushOrderDetail())
                        finish()
                    }
                }

                // The decrement comes after the label and the gate, so both use the same value
                // within one tick.
                --secondsLeft
            }
            override fun onFinish() {
                // Uses the same rule as onTick, so the last shown value is blanked once it is 1 or
                // below.
                findViewById<TextView>(R.id.countdown).text = if (secondsLeft > 1) {
                    SpannableStringBuilder().apply {
                        append(secondsLeft.toString())
                        append("秒", AbsoluteSizeSpan(spToPx(14)))
                    }
                } else {
                    ""
                }
            }
        }
        countDownTimer?.start()
        findViewById<RippleImageView>(R.id.rippleImageView).startRipple()
        playRingtone()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        // Removing the handler callbacks drops any pending sound replay or delayed retry. Nulling
        // the actions and cancelling the timer stops the gate from firing after destroy.
        mImmersionBar.destroy()
        findViewById<RippleImageView>(R.id.rippleImageView).stopRipple()
        handler.removeCallbacksAndMessages(null)
        failureAction = null
        successAction = null
        countDownTimer?.cancel()
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onStop() {
        try {
            // Stops the sound loop while the activity is hidden. Removing playRingtoneAction stops
            // a replay that is still pending, and the player is released and set to null.
            // onRestart starts the loop again.
            handler.removeCallbacks(playRingtoneAction)
            mediaPlayer?.apply {
                if (isPlaying) {
                    stop()
                }
                release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        playRingtone()
    }

    /**
     * Does nothing while finishing. MediaPlayer.create returns a player that is already prepared,
     * so stop() and then prepare() are needed before start() is allowed. When playback completes,
     * the player is released and another play is posted 500 ms later. This gives a loop with a
     * short gap.
     */
    fun playRingtone() {
        if (isFinishing) {
            return
        }

        mediaPlayer = MediaPlayer.create(this, R.raw.xiuxiuxiu)
        mediaPlayer?.apply {
            try {
                stop()
                prepare()
                start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setOnCompletionListener {
                mediaPlayer?.release()
                mediaPlayer = null
                handler.postDelayed(playRingtoneAction, 500)
            }
        }
    }

    /**
     * One fixed instance, so that removeCallbacks in onStop can match the Runnable posted on
     * completion.
     */
    private val playRingtoneAction = Runnable {
        playRingtone()
    }

    /**
     * 抢单结果：成功进入订单详情，失败进入失败页
     */
    override fun showResultState(success: Boolean, sonOrder_id: String) {
        // Captures the success flag. Success opens the order detail screen with order_id (or "0"
        // if it is null). Failure opens the failure screen. Both paths finish this activity.
        successAction = Runnable {
            if (success) {
                OrderDetailActivityV2.start(this, orderDetail?.order_id ?: "0", true)
            } else {
                AcceptOrderFailureActivity.start(this, orderDetail ?: PushOrderDetail())
            }
            finish()
        }

        if (!waitingForResult) {
            successAction?.run()
        }
    }

    override fun showError(msg: String) {

    }
    /**
     * 处理错误码
     */
    override fun showErrorCode(code: Int, msg: String) {
        // Uses the same deferral as showResultState. If the gate has already passed, the task runs
        // now, and for codes 504 and 1805 it then sees the flag as false and retries after 5 s.
        failureAction = MessageTask(this, code, msg)

        if (!waitingForResult) {
            failureAction?.run()
        }
    }

    override fun showGrabResult(acceptData: GrabOrderResultData) {
        
    }

    /**
     * Clears both stored actions before asking again, so an old result cannot run at the gate. It
     * does nothing when the id is not positive.
     */
    val retryAction = Runnable {
        if ((orderDetail?.order_id?.parseIntOrZero() ?: 0) > 0) {
            successAction = null
            failureAction = null
            presenter?.loadAcceptOrderIngResult(orderDetail?.order_id ?: "")
        }
    }

    /**
     * Maps an error code to an action. 153 shows a toast. 504 and 1805 retry, and 504 also shows a
     * toast. 2001 shows a dialog. Any other code opens the failure screen.
     */
    private class MessageTask(
            private val activity: AcceptOrderIngActivityV2,
            private val code: Int,
            private val message: String
    ) : Runnable {
        override fun run() {
            when {
                code == 153 -> {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
                code == 504 -> {
                    // Before the gate, the retry happens immediately. After it, the retry is
                    // posted 5000 ms later on the activity handler, which onDestroy clears.
                    if (activity.waitingForResult) {
                        activity.retryAction.run()
                    } else {
                        activity.handler.postDelayed(activity.retryAction, 5000)
                    }

                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
                code == 1805 -> {//抢单超时  倒计时时间还没到 重新发起抢单请求
                    if (activity.waitingForResult) {
                        activity.retryAction.run()
                    } else {
                        activity.handler.postDelayed(activity.retryAction, 5000)
                    }
                }
                code == 2001 -> {
                    activity.findViewById<RippleImageView>(R.id.rippleImageView).stopRipple()
                    // Stops the ripple and clears all handler callbacks, including pending retries
                    // and the sound replay, before showing a dialog that has only a confirm
                    // button.
                    activity.handler.removeCallbacksAndMessages(null)

                    val dialog = CommonAlertDialog(activity, false).apply {
                        setTitle("")
                        setMessage(message)
                        closeCancelBtn()
                        setPositiveButton("确定", DismissListener(this, this@MessageTask))
                    }
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
                else -> {
                    // Any code not listed above ends the flow on the failure screen.
                    AcceptOrderFailureActivity.start(activity, activity.orderDetail ?: PushOrderDetail())
                    activity.finish()
                }
            }
        }

        /**
         * Holds the dialog and the task so the click can dismiss the dialog and then finish the
         * owning activity.
         */
        private class DismissListener(
                private val dialog: CommonAlertDialog,
                private val task: MessageTask
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                task.activity.finish()
            }
        }
    }

    companion object Launcher {
        /**
         * The extra keys "order" and "logo_img" must match the ones read in initView.
         */
        fun start(activity: Activity, order: PushOrderDetail, logo_img: String) {
            ActivityLauncher.start(activity, AcceptOrderIngActivityV2::class.java,
                    arrayOf(
                            "order" to order,
                            "logo_img" to logo_img)
            )
        }
    }
}
