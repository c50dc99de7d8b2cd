package com.cylerio.company.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView that, with setHaveScrollbar(false), measures all its rows so it can sit inside a
 * ScrollView (team and certificate grids on the company info page); by default it scrolls as usual.
 */
class ScrollGridView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    private var haveScrollbar = true

    fun setHaveScrollbar(haveScrollbar: Boolean) {
        this.haveScrollbar = haveScrollbar
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit.
            // AT_MOST with that size lets the grid measure every row.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
        }
    }
}
