/*
 * Shows real-time orders in a divided list that scrolls itself, while passing touches only to
 * upgradeVipBtn and tv_tel_notify. setList clears queued messages, refills the adapter, returns to
 * the top and, for a non-empty list, queues message 0 on a RealTimeOrderHandler built with this
 * view. autoScroll moves the list 10 px and queues the next message 100 ms later. Leaving the
 * window drops all queued messages.
 */
package com.cylerio.company.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.cylerio.company.R
import com.cylerio.company.model.bean.RealTimeOrderItem

import kotlinx.android.synthetic.main.layout_realtime_order.view.*

import unnamed.DensityUtils
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.RealTimeOrderAdapter
import unnamed.RealTimeOrderHandler

class HomeRealTimeOrderView : FrameLayout {

    val mAdapter: RealTimeOrderAdapter

    private val handler: RealTimeOrderHandler

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context!!, R.layout.layout_realtime_order, this)
        realTimeRv.layoutManager = LinearLayoutManager(context)
        // Rows are split by a 1 px line in color_e5e5e5, inset on the sides by what
        // DensityUtils.dp2px returns for 15.
        val decoration = DividerDecoration.Builder(context)
                .colorResId(R.color.color_e5e5e5)
                .size(1)
                .margin(DensityUtils.dp2px(getContext(), 15))
                .build()
        realTimeRv.addItemDecoration(decoration)
        mAdapter = RealTimeOrderAdapter()
        realTimeRv.isNestedScrollingEnabled = false
        realTimeRv.adapter = mAdapter
        handler = RealTimeOrderHandler(this)
    }

    /**
     * Builds the view's on-screen box from getLocationOnScreen and its measured size, with both
     * ends included; a view at left 100 and width 50 matches x from 100 to 150. A null view never
     * matches.
     */
    private fun isPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y in top..bottom && x in left..right
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // rawX and rawY are screen coordinates, the same space getLocationOnScreen uses, so the
        // two can be compared directly.
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()
        // Only events inside one of the two controls reach super; all others return false, so the
        // list itself never receives a touch.
        return if (isPointInView(upgradeVipBtn, x, y) || isPointInView(tv_tel_notify, x, y)) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    fun setList(list: List<RealTimeOrderItem>) {
        // Queued messages are cleared first so a new list never runs two scroll loops at once, and
        // scrollToPosition(0) makes the new items start from the top.
        handler.removeCallbacksAndMessages(null)
        mAdapter.setItems(list)
        realTimeRv.scrollToPosition(0)
        if (list.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            handler.sendEmptyMessageDelayed(0, 100)
        }
    }

    fun autoScroll() {
        realTimeRv.smoothScrollBy(0, 10)
        handler.sendEmptyMessageDelayed(0, 100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing queued messages here stops the scroll loop once the view is off screen.
        handler.removeCallbacksAndMessages(null)
    }
}
