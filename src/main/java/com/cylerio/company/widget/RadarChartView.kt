/*
 * Draws a radar chart from the map given to setAxis: three light polygon rings and one spoke per
 * axis, then a filled polygon whose vertex on axis i sits at value/axisMax of the radius. Both
 * setters invalidate, and onDraw rebuilds every path from the current map and size each time.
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
 * 雷达图：每个键一条轴（从正上方起顺时针等分），值按 [axisMax] 折算到轴长，连成一个填充多边形。
 */
class RadarChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /** 轴的满值：等于它的值画到轴的末端。 */
    var axisMax: Float = 100f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Insertion order fixes which key gets which spoke.
     */
    private val axis = LinkedHashMap<String, Float>()

    private val webPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#dddddd")
        strokeWidth = 2f
    }
    private val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#80ff8635")
    }

    /** 轴按 map 的顺序画；再次调用换掉全部数据。 */
    fun setAxis(values: Map<String, Float>) {
        axis.clear()
        axis.putAll(values)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = axis.size
        // Fewer than three axes make no polygon, and the value ratio needs a positive axisMax, so
        // nothing is drawn then.
        if (count < 3 || axisMax <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        // 90% of half the smaller padded side, e.g. 200x200 without padding gives 90; the centre
        // is still the whole view's middle.
        val radius = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f * 0.9f
        // With 5 axes the step is 72 degrees; x uses sin and y subtracts cos, so axis 0 points up
        // and the rest go clockwise.
        val step = 2 * Math.PI / count
        // 三圈网格和每条轴
        for (ring in 1..3) {
            val r = radius * ring / 3
            val path = Path()
            for (i in 0 until count) {
                val x = cx + (r * Math.sin(step * i)).toFloat()
                val y = cy - (r * Math.cos(step * i)).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
            canvas.drawPath(path, webPaint)
        }
        for (i in 0 until count) {
            canvas.drawLine(cx, cy, cx + (radius * Math.sin(step * i)).toFloat(), cy - (radius * Math.cos(step * i)).toFloat(), webPaint)
        }
        val area = Path()
        axis.values.forEachIndexed { i, value ->
            val r = radius * (value.coerceIn(0f, axisMax) / axisMax)
            val x = cx + (r * Math.sin(step * i)).toFloat()
            val y = cy - (r * Math.cos(step * i)).toFloat()
            if (i == 0) area.moveTo(x, y) else area.lineTo(x, y)
        }
        area.close()
        canvas.drawPath(area, areaPaint)
    }
}
