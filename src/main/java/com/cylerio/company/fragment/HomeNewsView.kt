/*
 * Shows news items in a list that scrolls itself slowly and takes no touches. setList fills the
 * adapter, hides the view for an empty list and otherwise queues message 0 on a HomeNewsHandler
 * built with this view. autoScroll moves the list and queues the next message, and stopAutoScroll
 * drops everything queued.
 */
package com.cylerio.company.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.cylerio.company.R
import com.cylerio.company.model.bean.HomeNews

import kotlinx.android.synthetic.main.layout_home_shop_news.view.*

import unnamed.HomeNewsAdapter
import unnamed.HomeNewsHandler

class HomeNewsView : FrameLayout {

    val mAdapter: HomeNewsAdapter

    private val handler: HomeNewsHandler

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context!!, R.layout.layout_home_shop_news, this)
        rvNews.layoutManager = LinearLayoutManager(context)
        mAdapter = HomeNewsAdapter()
        rvNews.isNestedScrollingEnabled = false
        rvNews.adapter = mAdapter
        handler = HomeNewsHandler(this)
    }

    /**
     * Returning false without calling super means neither this view nor its children get any
     * touch, so the list can't be dragged or tapped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    fun setList(list: List<HomeNews>) {
        // The adapter gets the list even when it is empty, so old rows are cleared before the view
        // is hidden.
        mAdapter.setItems(list)

        if (list.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Earlier messages are cleared first, so only one scroll loop runs at a time.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(0, 100)
        }

    }

    fun autoScroll() {
        // Each call scrolls 10 px down and queues message 0 again 100 ms later; repeated calls
        // come to about 100 px per second.
        rvNews.smoothScrollBy(0, 10)
        handler.sendEmptyMessageDelayed(0, 100)
    }

    fun stopAutoScroll() {
        // Removing every pending message ends the scroll loop until setList receives a non-empty
        // list.
        handler.removeCallbacksAndMessages(null)
    }
}
