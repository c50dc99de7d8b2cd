package com.cylerio.company.widget.hzcopy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A ScrollView that reports its scrolling to a listener (company detail: title bar fading and tab
 * following) and, once the scroll comes to rest, reports it idle.
 * canScroll is false while a scroll started by the code (a tab tap) runs; a touch or the end of the
 * scroll sets it back to true. onScrollIdle gets whether the scroll that ended was the user's.
 */
class ScrollViewHaveListener @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface ScrollViewListener {
        fun onScrollChanged(scrollView: ScrollViewHaveListener?, i: Int, i1: Int, i2: Int, i3: Int)

        fun onScrollIdle(i: Boolean)
    }

    /**
     * Callers set this false before starting a scroll from code.
     */
    var canScroll = true

    private var scrollViewListener: ScrollViewListener? = null

    private val idleCheck = Runnable {
        // canScroll is read before it is reset, so a code-started scroll reports false once and
        // the next scroll starts out as the user's.
        scrollViewListener?.onScrollIdle(canScroll)
        canScroll = true
    }

    fun setScrollViewListener(listener: ScrollViewListener?) {
        scrollViewListener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A new touch counts the coming scroll as the user's, even while one started by code is
        // still running.
        if (ev.action == MotionEvent.ACTION_DOWN) canScroll = true
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
        // Idle once no scroll has come for 100 ms.
        removeCallbacks(idleCheck)
        postDelayed(idleCheck, 100)
    }
}
