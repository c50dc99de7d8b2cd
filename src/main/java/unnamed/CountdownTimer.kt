/*
 * Runs a countdown on a Handler, calling onTick once per interval and onFinish when the tick count
 * reaches zero. start posts the first message at once, and each handled message reposts itself
 * after interval. stop sets the stopped flag and removes pending messages. The handler is created
 * lazily, so it binds to the Looper of the thread that first calls start or stop.
 */
package unnamed

import android.os.Handler
import android.os.Message

abstract class CountdownTimer
/**
 * @param totalTime     总时间
 * @param interval      计时间隔，默认1000ms
 */
@JvmOverloads constructor(private var totalTime: Long, private val interval: Long = 1000) {
    private var stopped: Boolean = true
    // Example: 5000 at 1000 gives 5 ticks, so onTick sees 5000 down to 1000 and onFinish runs on
    // the sixth message; 2500 gives 2, dropping the remainder.
    private var remainingTicks: Long = totalTime / interval
    private val tickMessage = 1

    private val handler: TickHandler by lazy { TickHandler() }

    abstract fun onFinish()

    open fun onTick(millisUntilFinished: Long) {}

    open fun onTickFormatted(hour: String, min: String, sec: String){

    }

    fun stop() {
        stopped = true
        handler.removeMessages(tickMessage)
    }

    // The tick count is not reset, so start after stop resumes where it left off.
    fun start() {
        stopped = false
        if (remainingTicks <= 0) {
            onFinish()
            return
        }
        handler.sendMessage(handler.obtainMessage(tickMessage))
    }

    inner class TickHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (stopped) {
                return
            }
            if (remainingTicks <= 0) {
                onFinish()
                stopped = true
                stop()
            } else {
                val millisUntilFinished = remainingTicks * interval
                onTick(millisUntilFinished)
                // Example: 125 seconds takes the middle branch and gives "00", "02", "05".
                if (interval == 1000L) {
                    var seconds = (millisUntilFinished / 1000).toInt()
                    var hour :Int
                    val minute:Int
                    if (0 <= seconds && seconds <= 60) {
                        minute = 0;
                        hour = 0
                    } else if (60 <= seconds && seconds <= 3600) {
                        minute = seconds / 60
                        seconds %= 60
                        hour = 0;
                    }else{
                        hour = seconds/3600
                        seconds %= +3600
                        minute = seconds / 60
                        seconds %= 60

                    }
                    onTickFormatted(padTwoDigits(hour),padTwoDigits(minute), padTwoDigits(seconds))
                }
                remainingTicks--
            }

            // This repost also follows onFinish, but the next delivery sees stopped and returns
            // without reposting.
            handler.sendMessageDelayed(handler.obtainMessage(tickMessage), interval)
        }
    }


    private fun padTwoDigits(second: Int): String {
        return if (second < 10) {
            "0$second"
        } else second.toString()
    }
}
