/*
 * Plays a recorded audio clip from a URL, shows when it was recorded, and counts down the
 * remaining time next to a voice wave. The arguments "date", "url" and "duration" are read in
 * onViewCreated, which builds a DurationHandler bound to the player and views. It then prepares
 * and starts the MediaPlayer on a background thread, while a second thread posts one tick per
 * second to that handler once `ticking` is set. The handler refreshes the wave and the remaining
 * time while the clip plays. onDismiss stops and releases the player and interrupts the ticker;
 * onDestroy clears pending ticks and drops the references.
 */
package com.cylerio.company.widget

import android.app.Activity
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.carlos.voiceline.mylibrary.VoiceLineView
import com.cylerio.company.R
import kotlinx.android.synthetic.main.dialog_recording.*
import java.lang.ref.WeakReference
import kotlin.concurrent.thread
import unnamed.formatDateWithPattern

class RecordingDialog : DialogFragment() {

    /**
     * Read by the ticker thread on each loop: a tick is posted and the thread sleeps only while
     * this is true. The prepared listener sets it, and onDismiss and onDestroy clear it.
     */
    private var ticking = false

    private var timerThread: Thread? = null

    private var durationHandler: DurationHandler? = null

    private val player: MediaPlayer = MediaPlayer()

    /**
     * Gates the play/pause button so start and pause are never called on a player that has not
     * been prepared.
     */
    private var prepared: Boolean = false

    override fun onDestroy() {
        // Drops ticks already queued, so none reaches the handler after its references are cleared
        // below.
        durationHandler?.removeCallbacksAndMessages(null)
        // 停止人声波浪
        ticking = false

        // Interrupting ends the ticker loop, either through the InterruptedException thrown in
        // sleep or at the next isInterrupted check.
        if (timerThread != null && !timerThread!!.isInterrupted) {
            timerThread?.interrupt()
        }

        timerThread = null

        durationHandler = null

        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_recording, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var createTime = ""
        var url = ""
        var duration = 0
        arguments?.let {
            createTime = it.getString("date", "")
            url = it.getString("url", "")
            duration = it.getInt("duration", 0)
        }

        // Throws if the fragment is no longer attached to an activity.
        val hostActivity: Activity = activity!!

        val voiceLineView = voiceLineView
        val durationView = durationTv
        // The duration argument is in seconds; the handler multiplies it by 1000 and uses it only
        // when the player reports -1.
        durationHandler = DurationHandler(hostActivity, player, voiceLineView, durationView, duration)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_common_dialog)

        val window = dialog.window
        window.setBackgroundDrawableResource(R.color.transparent)
        window.decorView.setPadding(0, 0, 0, 0)
        val attrParams = window.attributes
        attrParams.gravity = Gravity.CENTER
        attrParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // A blank URL leaves before any data source is set or either thread starts, so nothing
        // needs stopping apart from the dismiss.
        if (url.isNullOrBlank()) {
            Toast.makeText(activity, "非法的播放URL", Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }

        dateTv.text = createTime.formatDateWithPattern("MM-dd HH:mm")

        replayTv.setOnClickListener {
            if (!prepared) {
                return@setOnClickListener
            }
            if (player.isPlaying) {
                replayTv.text = "播放"
                player.pause()
            } else {
                replayTv.text = "暂停"
                player.start()
            }
        }

        closeTv.setOnClickListener {
            dismiss()
        }

        // 设置弹窗宽度为屏幕的3/4
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Example: on a 1080 px wide screen each margin is 135 px, leaving 810 px of content.
        layoutParams.marginStart = resources.displayMetrics.widthPixels / 8
        layoutParams.marginEnd = resources.displayMetrics.widthPixels / 8
        contentLayout.layoutParams = layoutParams

        player.setDataSource(url)

        // Rewinding lets the next start from the button play from the beginning; the label change
        // is posted through runOnUiThread.
        player.setOnCompletionListener {
            player.seekTo(0)
            activity?.runOnUiThread { replayTv.text = "重播" }
        }

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener { mp, what, extra ->
            activity?.runOnUiThread {
                Toast.makeText(activity, "录音播放失败,请关闭重试", Toast.LENGTH_SHORT).show()
            }
            player.reset()
            player.release()

            true
        }

        // Enables the button and starts the once-per-second countdown ticks.
        player.setOnPreparedListener {
            prepared = true
            ticking = true
        }

        // 异步加载播放
        thread {
            // prepare blocks until the stream is ready, so it runs off the main thread; if the
            // activity is gone nothing runs, and any failure in prepare or start shows a toast and
            // dismisses.
            try {
                activity?.run {
                    player.prepare()
                    runOnUiThread {
                        durationTv.text = "00:00:00"
                        replayTv.text = "暂停"
                    }
                    player.start()
                }
            } catch (e: Exception) {
                activity?.run {
                    runOnUiThread { Toast.makeText(activity, "播放录音失败，请重试", Toast.LENGTH_SHORT).show() }
                    dismiss()
                }
            }
        }

        // 人声波浪
        timerThread = thread {
            while (!Thread.currentThread().isInterrupted) {
                try {
                    if (ticking) {
                        // Only the message is sent from this thread; the handler does the view
                        // updates on the looper it was created on.
                        durationHandler?.sendEmptyMessage(0)
                        Thread.sleep(1000)
                    }
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        try {
            // Any exception from the player here is swallowed so that the rest of the dismissal
            // still completes.
            if (player.isPlaying) {
                player.stop()
            }
            // 停止人声波浪
            ticking = false

            if (timerThread != null && !timerThread!!.isInterrupted) {
                timerThread?.interrupt()
            }

            // After release this player instance cannot be prepared again, so playback cannot
            // resume in this dialog.
            player.reset()
            player.release()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the activity weakly but the player and views strongly, and clears those references
     * once the activity reference is gone.
     */
    private class DurationHandler : Handler {

        private val activityRef: WeakReference<Activity>

        private var player: MediaPlayer? = null

        private var voiceLine: VoiceLineView? = null

        private var durationView: TextView? = null

        private var duration: Int = 0

        constructor(activity: Activity, player: MediaPlayer?, voiceLine: VoiceLineView?, durationView: TextView?, duration: Int) {
            activityRef = WeakReference(activity)
            this.player = player
            this.voiceLine = voiceLine
            this.durationView = durationView
            this.duration = duration
        }

        override fun handleMessage(msg: Message) {
            try {
                // When the weak reference has been cleared, control falls through and nulls the
                // player and views, so later ticks do nothing.
                if (activityRef.get() != null) {
                    val activity: Activity? = activityRef.get()
                    if (activity == null || !activity.isFinishing) {
                        if (player != null && player!!.isPlaying) {
                            voiceLine?.setVolume(50)
                            durationView?.let {
                                // Remaining time is total minus position. Example: if the player
                                // reports -1 and the argument is 90, the total is 90000 ms; at
                                // position 30000 it shows "00:01:00".
                                it.text = formatTime((if (player!!.duration == -1) duration * 1000 else player!!.duration) - player!!.currentPosition)
                            }
                        }
                        return
                    }
                }

                player = null
                voiceLine = null
                durationView = null
            } catch (e: Exception) {
            }
        }

        /**
         * Converts milliseconds to zero-padded HH:mm:ss. Example: 3723000 gives 3723 s, so hour 1,
         * minute 62 % 60 = 2 and second 3, which yields "01:02:03".
         */
        fun formatTime(duration: Int): String {
            val hour = duration / 1000 / 60 / 60 % 60
            val hourStr = if (hour < 10) "0$hour" else "$hour"
            val minute = duration / 1000 / 60 % 60
            val minuteStr = if (minute < 10) "0$minute" else "$minute"
            val second = duration / 1000 % 60
            val secondStr = if (second < 10) "0$second" else "$second"
            return "$hourStr:$minuteStr:$secondStr"
        }
    }
}
