/*
 * Measures a fixed row of five stars, 14 dp each with 3 dp gaps. Each star is drawn twice from one
 * reused path: first in the empty colour, then in the fill colour clipped to the part the score
 * covers. setStarMark clamps the score and invalidates, so the fill widths are worked out again in
 * every onDraw.
 */
package com.cylerio.company.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A row of five stars showing a score (0..5, halves and fractions filled in part), as in comments and service scores.
 */
class StarBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val starCount = 5
    /**
     * Density-scaled pixel sizes, truncated to whole pixels.
     */
    private val starSize = (14 * resources.displayMetrics.density).toInt()
    private val starSpace = (3 * resources.displayMetrics.density).toInt()
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val fullPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB400") }
    private val starPath = Path()

    /**
     * Within 0..5 whenever set through setStarMark.
     */
    private var starMark = 0f

    fun setStarMark(mark: Float) {
        starMark = mark.coerceIn(0f, starCount.toFloat())
        invalidate()
    }

    fun getStarMark(): Float = starMark

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Natural width of 5 stars and 4 gaps, 82 dp plus padding; resolveSize lets the parent's
        // spec cap or replace it.
        val w = starSize * starCount + starSpace * (starCount - 1) + paddingLeft + paddingRight
        val h = starSize + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (starSize + starSpace).toFloat()
            makeStar(left, paddingTop.toFloat())
            canvas.drawPath(starPath, emptyPaint)
            // Share of star i to fill: a mark of 3.5 gives 1 for stars 0 to 2, 0.5 for star 3 and
            // 0 for star 4.
            val fill = (starMark - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                // Saving and restoring confines the clip to this star's fill, so later stars draw
                // unclipped.
                val count = canvas.save()
                canvas.clipRect(left, paddingTop.toFloat(), left + starSize * fill, paddingTop + starSize.toFloat())
                canvas.drawPath(starPath, fullPaint)
                canvas.restoreToCount(count)
            }
        }
    }

    /**
     * Rebuilds the shared starPath at the given cell, so it runs before each star is drawn.
     */
    private fun makeStar(left: Float, top: Float) {
        starPath.reset()
        val cx = left + starSize / 2f
        val cy = top + starSize / 2f
        val outer = starSize / 2f
        val inner = outer * 0.4f
        // Ten points every 36 degrees, starting straight up at -90 and alternating outer and inner
        // (0.4 of outer) radii, trace a five-pointed star.
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val angle = Math.toRadians((-90 + k * 36).toDouble())
            val x = cx + (r * Math.cos(angle)).toFloat()
            val y = cy + (r * Math.sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }
}
