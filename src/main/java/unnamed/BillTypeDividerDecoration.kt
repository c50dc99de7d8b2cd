/*
 * Draws a numbered vertical timeline in a left strip beside each RecyclerView row. getItemOffsets
 * reserves that strip and a 1px gap above rows after the first. onDraw then paints each visible
 * child's background, a dot labelled with its adapter position plus one, and the line segments
 * that join the dots. Selected rows get a ring, a tinted background and no line segments. The two
 * passes share topOffset, which lets onDraw stretch backgrounds over the gap.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

class BillTypeDividerDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Stays 0 until a row other than the first gets its offsets, then becomes 1; onDraw lifts
     * backgrounds by this amount to cover the 1px gap.
     */
    private var topOffset: Float = 0.toFloat()
    private val linePaint = Paint()
    private val textPaint = Paint()

    private var leftMargin: Float = 0.toFloat()
    private var circleRadius: Float = 0.toFloat()
    private var selectedRingGap: Float = 0.toFloat()

    private var unselectedColor: Int = 0
    private var selectedColor: Int = 0
    private var selectedRingColor: Int = 0
    private var selectedBgColor: Int = 0
    private var lineColor: Int = 0

    init {
        leftMargin = DensityUtils.dp2px(context, 50).toFloat()
        circleRadius = DensityUtils.dp2px(context, 8).toFloat()
        selectedRingGap = DensityUtils.dp2px(context, 4).toFloat()

        unselectedColor = Color.parseColor("#c2c4cc")
        selectedColor = Color.parseColor("#f9690e")
        selectedRingColor = Color.parseColor("#ffd3b8")
        selectedBgColor = Color.parseColor("#fff9f5")
        lineColor = Color.parseColor("#e5e5e5")

        linePaint.isAntiAlias = true
        // Only an initial value: onDraw sets linePaint's colour and style before drawing each
        // shape.
        linePaint.color = Color.RED
        linePaint.strokeWidth = DensityUtils.dp2px(context, 0.5f)

        textPaint.textSize = DensityUtils.sp2px(context, 10).toFloat()
        textPaint.isAntiAlias = true
        textPaint.color = Color.WHITE
        textPaint.strokeWidth = DensityUtils.dp2px(context, 0.5f)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (pos != 0) {//非首项顶部预留1px分割线
            outRect.top = 1
            topOffset = 1f
        }

        // Every row, the first included, is shifted right by the strip width, and the timeline is
        // drawn into that space.
        outRect.left = leftMargin.toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // totalPosition indexes visible children, not adapter positions, so the first and last
        // checks below refer to what is on screen.
        for (totalPosition in 0 until childCount) {
            val child = parent.getChildAt(totalPosition)
            val pos = parent.getChildAdapterPosition(child)
            // Rows after the first start topOffset higher so their background fills the gap above
            // them; adapter position 0 has no gap and starts at its own top.
            var top = child.top.toFloat()-topOffset
            if (pos == 0) {
                top = child.top.toFloat()
            }
            val bottom = child.bottom.toFloat()
            val middleLineX = parent.paddingLeft + leftMargin / 2
            //绘制class view相对其居中的 圆点y
            var circleY: Float
            // For a container row, the dot sits half the first sub-view's height below the row
            // top, so top 200 and a 48px sub-view give circleY 224; otherwise the dot is centred
            // in the row.
            if (child is ViewGroup && child.childCount > 0) {
                circleY = top + abs((child.getChildAt(0).top - child.getChildAt(0).bottom) / 2)
            } else {
                circleY = top + (bottom - top) / 2
            }
            val drawTop = circleY - circleRadius
            linePaint.style = Paint.Style.FILL
            //背景（用rect背景覆盖展示）
            linePaint.color = if (child.isSelected) selectedBgColor else Color.WHITE
            // Spans from x=0 to the child's right edge so the strip is tinted with its row; item
            // decorations draw before the children, so row content stays on top.
            c.drawRect(0f, top, child.right.toFloat(), child.bottom.toFloat(), linePaint)
            linePaint.strokeWidth = DensityUtils.dp2px(context, 0.5f)

            // The upper connector is skipped for the topmost visible child and for selected rows.
            if (totalPosition != 0 && !child.isSelected) {
                linePaint.color = unselectedColor
                linePaint.style = Paint.Style.FILL_AND_STROKE
                c.drawLine(middleLineX, top, middleLineX, drawTop, linePaint)
            }

            //圆点
            linePaint.style = Paint.Style.FILL
            if (child.isSelected) {
                linePaint.color = selectedRingColor
                c.drawCircle(
                    middleLineX,
                    circleY,
                    circleRadius + selectedRingGap,
                    linePaint
                )
                linePaint.color = selectedColor
                c.drawCircle(middleLineX, circleY, circleRadius, linePaint)
            } else {
                linePaint.color = unselectedColor
                c.drawCircle(middleLineX, circleY, circleRadius, linePaint)
            }
            //序号
            val textWidth = textWidth(textPaint, (pos + 1).toString())
            val textHeight = textHeight(textPaint, (pos + 1).toString())
            // The label is centred by its advance width, and its baseline is lowered by half its
            // bounds height: a 14px-wide, 10px-tall "12" is drawn at middleLineX - 7, baseline
            // circleY + 5.
            val x = middleLineX - textWidth / 2
            val y = circleY + textHeight / 2
            c.drawText((pos + 1).toString(), x, y, textPaint)
            //底部线
            if (totalPosition != childCount - 1) {
                // The lower connector runs from the dot's bottom to the row's bottom, except on
                // the last visible child and on selected rows.
                if (!child.isSelected) {
                    linePaint.color = unselectedColor
                    linePaint.style = Paint.Style.FILL_AND_STROKE
                    c.drawLine(middleLineX, circleY + circleRadius, middleLineX, bottom, linePaint)
                }
            }
        }
    }

    private fun textHeight(paint: Paint, text: String): Int {
        val textRect = Rect()
        textRect.set(0, 0, 0, 0)
        paint.getTextBounds(text, 0, text.length, textRect)
        return textRect.height()
    }

    private fun textWidth(paint: Paint, text: String): Int {
        return paint.measureText(text).toInt()
    }
}
