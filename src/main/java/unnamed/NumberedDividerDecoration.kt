/*
 * Draws a numbered timeline down the left side of a RecyclerView: each row gets a 50dp left inset,
 * a background filled to the row's width, a circle numbered with its adapter position plus one,
 * and connector lines between circles. getItemOffsets records the 1px top gap in topOffset, which
 * onDraw then uses to extend each row's background over that gap. Selected rows get a tinted
 * background, a ringed circle and no connectors or dividers next to them.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class NumberedDividerDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    // 左侧节点区域的宽度
    private var leftOffset = DensityUtils.dp(context, 50).toFloat()
    /**
     * Shared paint reused for backgrounds, dividers, connectors and circles; each drawing step
     * sets its own color, style and stroke width first.
     */
    private var linePaint = Paint()
    private var textPaint = Paint()
    private var topOffset: Float = 0f
    private val circleRadius = DensityUtils.dp(context, 10).toFloat()

    // 当前选中的背景外圈宽度
    private val selectedRingWidth = DensityUtils.dp(context, 4).toFloat()
    private val grayColor = Color.parseColor("#c2c4cc")
    private val orangeColor = Color.parseColor("#f9690e")

    private val lightOrange = Color.parseColor("#ffd3b8")
    private val selectedBackground = Color.parseColor("#fff9f5")
    private val dividerColor = Color.parseColor("#e5e5e5")

    init {
        linePaint.isAntiAlias = true
        linePaint.color = Color.RED
        linePaint.strokeWidth = DensityUtils.dp(context, 0.5f).toFloat()

        //SP转PX
        textPaint.textSize = DensityUtils.sp(context, 14).toFloat()
        textPaint.isAntiAlias = true
        textPaint.color = Color.WHITE
        textPaint.strokeWidth = DensityUtils.dp(context, 0.5f).toFloat()

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every row except adapter position 0 gets a 1px gap at its top; topOffset stays 0 until
        // such a row is measured.
        if (parent.getChildAdapterPosition(view) != 0) {
            //第一个item不需要设置
            outRect.top = 1
            topOffset = 1f
        }
        outRect.left = leftOffset.toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val childAt = parent.getChildAt(i) //得到每个Item
            val position = parent.getChildAdapterPosition(childAt) //得到每个Item的位置
            // Example: with topOffset 1 and a child spanning 201 to 301px, top is 200 and
            // circleCenterY is 250.5, so with a 20px radius the upper connector ends at 230.5.
            var top = childAt.top - topOffset //Item的顶部交点
            if (position == 0) {
                //如果是第一个Item
                top = childAt.top.toFloat()

            }
            // The circle sits centered in the left inset, shifted by the parent's left padding.
            val left = parent.paddingLeft + leftOffset / 2 // 节点圆心的横坐标
            val right = childAt.bottom.toFloat() // item的底部
            val circleCenterX = left// 左边中心点
            val circleCenterY = top + (right - top) / 2 // 左边中心点
            val circleLineBottom = circleCenterY - circleRadius // 节点线条结束位置

            linePaint.style = Paint.Style.FILL
            val l = if (childAt.isSelected) selectedBackground else Color.WHITE

            //画框内部的颜色
            linePaint.color = l
            canvas.drawRect(0f, top, childAt.right.toFloat(), childAt.bottom.toFloat(), linePaint)

            if (i != 0) {
                //画 item之间的分割线
                val preChild = parent.getChildAt(i - 1)
                // The divider is drawn only between two unselected visible rows; stroke width 0
                // renders a hairline.
                if (!preChild.isSelected && !childAt.isSelected) {
                    linePaint.color = dividerColor
                    linePaint.style = Paint.Style.FILL
                    linePaint.strokeWidth = 0f
                    canvas.drawLine(childAt.left.toFloat(), childAt.top.toFloat(), childAt.right.toFloat(), childAt.top.toFloat(), linePaint)
                }
            }

            // Restores the connector width after the hairline divider.
            linePaint.strokeWidth = DensityUtils.dp(context, 0.5f).toFloat()

            // These checks use the visible index i, so the first and last visible rows lack the
            // upper and lower connector even when scrolled mid-list.
            if (i != 0) {
                if (!childAt.isSelected) {
                    linePaint.color = grayColor
                    linePaint.style = Paint.Style.FILL_AND_STROKE
                    canvas.drawLine(circleCenterX, top, circleCenterX, circleLineBottom, linePaint)
                }
            }

            linePaint.style = Paint.Style.FILL
            //画圆节点
            if (childAt.isSelected) {
                linePaint.color = lightOrange
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius + selectedRingWidth, linePaint)
                linePaint.color = orangeColor
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, linePaint)
            } else {
                linePaint.color = grayColor
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, linePaint)
            }

            // The number is the item's adapter position counted from 1.
            val pos = (position + 1).toString()
            // The baseline is centered by half the digit bounds' height and x by half the measured
            // width; the text uses the white textPaint.
            canvas.drawText(pos, circleCenterX - getTextWidth(textPaint, pos) / 2, circleCenterY + getTextHeight(textPaint, pos) / 2, textPaint)

            if (i != childCount - 1) {
                //最后一个不需要
                if (!childAt.isSelected) {
                    linePaint.color = grayColor
                    linePaint.style = Paint.Style.FILL_AND_STROKE
                    canvas.drawLine(circleCenterX, circleCenterY + circleRadius, circleCenterX, right, linePaint)
                }
            }
        }
    }

    /**
     * 获取文本的高度值
     */
    private fun getTextHeight(paint: Paint, str: String): Int {
        val rect = Rect()
        rect.set(0, 0, 0, 0)
        paint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }

    //测算文本宽度
    private fun getTextWidth(paint: Paint, text: String): Int {

        // Truncates the measured advance width to whole pixels.
        return paint.measureText(text).toInt()
    }

}
