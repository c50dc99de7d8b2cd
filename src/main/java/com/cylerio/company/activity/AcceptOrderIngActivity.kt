/*
 * Runs the waiting screen shown while an order is being grabbed. initView requests the grab
 * through GrabOrderPresenter2, and initData starts a 4-second timer, the ripple animation and a
 * looping sound. When the timer ends, the presenter is asked for the result, and showGrabResult
 * closes this screen and opens either the order details or the failure screen. Sound playback
 * stops in onStop and starts again in onRestart. A completion listener replays it through the
 * shared handler, and showSuccess and onDestroy clear that handler.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.GrabOrderResultData
import com.cylerio.company.model.bean.PushOrderDetail

import kotlinx.android.synthetic.main.activity_accept_order_ing.*

import unnamed.ActivityLauncher
import unnamed.GrabOrderContract
import unnamed.GrabOrderPresenter2
import com.gyf.barlibrary.ImmersionBar

class AcceptOrderIngActivity : ActionBarActivity(), GrabOrderContract.View2 {

    companion object {

        /**
         * The extra key "order_id" must stay the same as the key initView reads.
         */
        @JvmStatic fun start2(activity: Activity, order_id: String) {
            ActivityLauncher.startActivity(activity, AcceptOrderIngActivity::class.java, arrayOf(
                    "order_id" to order_id
            ))
        }
    }

    private lateinit var mImmersionBar: ImmersionBar

    /**
     * Created with the activity's thread looper and used only to schedule replayTask.
     */
    private val handler = Handler()
    private var mediaPlayer: MediaPlayer? = null
    private var orderId: String? = null
    private var presenter: GrabOrderPresenter2? = null
    private var grabTimer: CountDownTimer? = null

    override fun getInflateId(): Int {
        return R.layout.activity_accept_order_ing
    }

    override fun initView() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
        iv_back.setOnClickListener { finish() }

        orderId = intent.getStringExtra("order_id")
        presenter = GrabOrderPresenter2(this, this)
        presenter?.loadGrabOrder(orderId ?: "")
    }

    override fun initData() {

        // Ticks every second are ignored; only onFinish matters, and it calls the presenter
        // null-safely, so nothing is sent if presenter is null.
        grabTimer = object : CountDownTimer(4000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                presenter?.loadGrabResult(orderId ?: "")
            }

        }.start()

        rippleImageView.startRipple()
        rippleImageView.setTipText("正在为您努力抢单中")

        playSound()
    }

    override fun showError(logo_img: String) {
        rippleImageView.setLogoImage(logo_img)
    }

    /**
     * The screen finishes before it starts the next one. grab_result == 1 opens the order details;
     * any other value builds a PushOrderDetail from only the order id for the failure screen.
     */
    override fun showGrabResult(acceptData: GrabOrderResultData) {
        finish()
        if (acceptData.grab_result == 1) {
            OrderDetailActivityV2.start(this, orderId ?: "0")
        } else {
            AcceptOrderFailureActivity.start(this, PushOrderDetail(orderId ?: ""))
        }
    }

    override fun showWarning(msg: String) {

    }

    override fun showSuccess(msg: String) {
        // Drops any pending replay so the sound loop does not restart behind the dialog.
        handler.removeCallbacksAndMessages(null)
        val dialog = CommonAlertDialog(this, false)
        dialog.setTitle("")
        dialog.setMessage(msg)
        dialog.closeCancelBtn()
        dialog.setPositiveButton("确定", GrabConfirmClickListener(dialog, this, msg))
        //弹窗没显示
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar.destroy()
        rippleImageView.stopRipple()
        // Cancelling the timer keeps onFinish from requesting a result after destruction.
        grabTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("MissingSuperCall")
    override fun onStop() {
        try {
            // Removing the pending replay first stops the completion loop from creating a new
            // player after this one is released.
            handler.removeCallbacks(replayTask)
            mediaPlayer?.let {
                if (it.isPlaying) it.stop()
                it.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        playSound()
    }

    fun playSound() {
        // Stops the loop from restarting a player once the activity is finishing.
        if (isFinishing) return
        mediaPlayer = MediaPlayer.create(this, R.raw.xiuxiuxiu)
        mediaPlayer?.let {
            try {
                // Any failure in stop, prepare or start is only printed, and the completion
                // listener below is still attached.
                it.stop()
                it.prepare()
                it.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.setOnCompletionListener {
                mediaPlayer?.release()
                mediaPlayer = null
                // Posting after 500 ms makes the sound repeat until onStop, showSuccess or
                // onDestroy removes the callback.
                handler.postDelayed(replayTask, (0.5 * 1000).toLong())
            }
        }
    }

    /**
     * A single Runnable instance, so removeCallbacks(replayTask) matches the posted one.
     */
    private val replayTask = Runnable { playSound() }
}
