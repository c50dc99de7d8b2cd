/*
 * Shows, in the child waitTimeTv, the time passed since receiveTime, refreshed each second by a
 * runnable that reposts itself on a main-thread handler. startWaiting runs the first tick at once,
 * and stopWaiting or detaching removes the pending tick and ends the loop.
 */
package com.cylerio.company.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.company.R

/**
 * 订单详情“待联系业主”步骤：显示自派单（receiveTime，秒）起已等待的时长，每秒刷新一次，
 * 直到 stopWaiting。
 */
class WaitCallStepLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val tickHandler = Handler(Looper.getMainLooper())
    private var receiveTime = 0L

    private val tick = object : Runnable {
        override fun run() {
            showWaitTime()
            tickHandler.postDelayed(this, 1000)
        }
    }

    /**
     * receiveTime 为秒；0 表示从现在开始计时。
     */
    fun startWaiting(receiveTime: Long) {
        this.receiveTime = if (receiveTime > 0) receiveTime else System.currentTimeMillis() / 1000
        // Clearing any pending tick first keeps a repeated start from running two loops.
        tickHandler.removeCallbacks(tick)
        tick.run()
    }

    fun stopWaiting() {
        tickHandler.removeCallbacks(tick)
    }

    private fun showWaitTime() {
        // Clamped at zero for a future receiveTime; 3725 seconds shows as 01:02:05.
        val seconds = Math.max(0L, System.currentTimeMillis() / 1000 - receiveTime)
        val text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        // Without a waitTimeTv child the tick still runs but shows nothing.
        findViewById<TextView>(R.id.waitTimeTv)?.text = "已等待 $text"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopWaiting()
    }
}
