/*
 * A ViewPager whose swiping can be switched off, either from an XML attribute or through setLock.
 * When locked, it neither intercepts nor handles touches, so they reach other views. An
 * IllegalArgumentException thrown while the pager intercepts a touch is caught and treated as not
 * intercepting.
 */
package com.cylerio.company.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

import com.cylerio.company.R

class HackyViewPager : ViewPager {

    private var locked = false

    fun setLock(lock: Boolean) {
        locked = lock
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.HackyViewPager, 0, 0)
        // Index 0 is the first attribute in the HackyViewPager styleable, and the pager starts
        // unlocked when it is absent.
        locked = attributes.getBoolean(0, false) // Default to false
        attributes.recycle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!locked) {
            return try {
                super.onInterceptTouchEvent(ev)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                false // In case of IllegalArgumentException
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while locked leaves the event unconsumed, so it goes back up to the
        // parent.
        return if (!locked) super.onTouchEvent(event) else false
    }
}
