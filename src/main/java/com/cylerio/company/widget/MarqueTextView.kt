/*
 * Forces a single-line marquee that starts at once and keeps running.
 */
package com.cylerio.company.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet

/**
 * A one-line TextView that scrolls its text (marquee) without needing focus.
 */
class MarqueTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the scroll without end.
        marqueeRepeatLimit = -1
        isSelected = true
    }

    /**
     * Always reporting focus lets the marquee run while another view really holds focus.
     */
    override fun isFocused(): Boolean = true
}
