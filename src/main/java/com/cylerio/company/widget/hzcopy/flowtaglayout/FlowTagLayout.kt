package com.cylerio.company.widget.hzcopy.flowtaglayout

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import unnamed.FlowTagItemClickListener

/**
 * Tag layout (copied from the FlowTagLayout library): one view per adapter item, laid out left to
 * right and wrapped onto a new row when the next tag no longer fits. The tags are rebuilt whenever
 * the adapter reports a change; a tap on a tag goes to the click listener with the tag's position.
 */
class FlowTagLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var adapter: ListAdapter? = null

    private var onTagClickListener: FlowTagItemClickListener? = null

    /** With singleLine, tags that do not fit on the first row are left out (company detail tags). */
    private var singleLine = false

    /** Whether tags answer clicks; false leaves them as plain labels. */
    private var click = true

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            reloadTags()
        }

        override fun onInvalidated() {
            reloadTags()
        }
    }

    fun getAdapter(): ListAdapter? = adapter

    /**
     * Shows the adapter's items as tags and follows its later changes; null clears the tags.
     */
    fun setAdapter(adapter: ListAdapter?) {
        // Unregisters from the old adapter first, so its changes no longer rebuild these tags.
        this.adapter?.unregisterDataSetObserver(dataSetObserver)
        this.adapter = adapter
        adapter?.registerDataSetObserver(dataSetObserver)
        reloadTags()
    }

    fun setSingleLine(singleLine: Boolean) {
        this.singleLine = singleLine
        requestLayout()
    }

    fun setClick(click: Boolean) {
        this.click = click
        reloadTags()
    }

    fun setOnTagClickListener(listener: FlowTagItemClickListener?) {
        onTagClickListener = listener
    }

    private fun reloadTags() {
        removeAllViews()
        val tagAdapter = adapter ?: return
        for (position in 0 until tagAdapter.count) {
            // No convertView is passed, so every rebuild creates all tag views anew.
            val tag = tagAdapter.getView(position, null, this)
            // Params that are not MarginLayoutParams are converted by generateLayoutParams(p),
            // which the casts in onMeasure and onLayout rely on.
            addView(tag, tag.layoutParams ?: generateDefaultLayoutParams())
            // position is captured per tag. With click off, no listener is set here.
            if (click) tag.setOnClickListener { onTagClickListener?.onTagClick(this, it, position) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // An unbounded width keeps every tag on one row.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight

        var lineWidth = 0
        var lineHeight = 0
        var widestLine = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The lineWidth > 0 check keeps a tag wider than the row on a row of its own, rather
            // than wrapping before it.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // A skipped tag leaves the row unchanged, so a later, narrower tag can still fit.
                // For example, a 100-wide row with tags 60, 50 and 30 shows 60 and 30.
                if (singleLine) continue
                widestLine = maxOf(widestLine, lineWidth)
                totalHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        widestLine = maxOf(widestLine, lineWidth)
        totalHeight += lineHeight

        // An EXACTLY width is kept even when the rows are narrower.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else resolveSize(widestLine + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Wraps onto the next row, as onMeasure counted it.
            if (left > paddingLeft && left + childWidth > maxRight) {
                if (singleLine) {
                    // A zero-sized tag draws nothing and takes no taps.
                    child.layout(0, 0, 0, 0)
                    continue
                }
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }
            val childLeft = left + lp.leftMargin
            val childTop = top + lp.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
            left += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, so margins count in both measure and
     * layout.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
            MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
