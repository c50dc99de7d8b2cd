package com.cylerio.company.widget

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Even gaps between the cells of a GridLayoutManager list: [horizontalOffset] between columns,
 * [verticalOffset] between rows, none on the outer edges. [orientation] is the grid's orientation
 * (1 = vertical, as GridLayoutManager.VERTICAL).
 */
class GridOffsetsItemDecoration(private val orientation: Int) : RecyclerView.ItemDecoration() {

    private var horizontalOffset = 0
    private var verticalOffset = 0

    /** The same gap between columns and between rows. */
    fun setItemOffsets(offset: Int) {
        horizontalOffset = offset
        verticalOffset = offset
    }

    fun setHorizontalItemOffsets(offset: Int) {
        horizontalOffset = offset
    }

    fun setVerticalItemOffsets(offset: Int) {
        verticalOffset = offset
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other layout managers get no offsets.
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        // A view being removed has no adapter position and keeps no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val lookup = manager.spanSizeLookup
        val spanIndex = lookup.getSpanIndex(position, spanCount)
        val group = lookup.getSpanGroupIndex(position, spanCount)
        // Across the spans each cell takes its share of the gaps, so all cells keep one width.
        val across = if (orientation == GridLayoutManager.VERTICAL) horizontalOffset else verticalOffset
        val along = if (orientation == GridLayoutManager.VERTICAL) verticalOffset else horizontalOffset
        // Example, gap 12 over 3 spans: (start, end) is (0, 8), (4, 4), (8, 0); neighbours add up
        // to 12 and every cell gives up 8.
        val start = spanIndex * across / spanCount
        val end = across - (spanIndex + 1) * across / spanCount
        // Only rows after the first get the along gap, so the first and last rows sit on the
        // edges.
        val before = if (group > 0) along else 0
        if (orientation == GridLayoutManager.VERTICAL) {
            outRect.set(start, before, end, 0)
        } else {
            outRect.set(before, start, 0, end)
        }
    }
}
