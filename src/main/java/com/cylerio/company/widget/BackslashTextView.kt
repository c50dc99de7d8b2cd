/*
 * A TextView that, after its normal text drawing, strokes a 1 px dark grey line across its whole
 * box from the bottom-left corner to the top-right corner.
 */
package com.cylerio.company.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

/**
 * 功能描述: 视图
 */
class BackslashTextView(context: Context, attrs: AttributeSet?, defStyle: Int) : TextView(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reuses the view's own text paint rather than a new one, so the colour and width set here
        // stay on it.
        val paint = paint
        paint.color = Color.parseColor("#333333")
        paint.strokeWidth = 1f
        canvas.drawLine(0f, measuredHeight.toFloat(), measuredWidth.toFloat(), 0f, paint)
    }


}
