/*
 * Adds spacing around cells of a two-column image grid so that the outer edges get wider margins
 * than the gap between the two columns.
 */
package com.cylerio.company.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cylerio.company.widget.ItemShopQualificationImgList
import unnamed.DensityUtils

class ImageGridItemDecoration(private val imageList: ItemShopQualificationImgList) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        // In a two-span grid, even positions are the left column and odd ones the right; a view
        // with no adapter position reports -1, which matches neither branch and leaves outRect
        // unchanged.
        when (parent.getChildAdapterPosition(view) % 2) {
            0 -> {
                // For the left cell, 15dp goes on the outer left and 7dp toward the middle, so two
                // neighbouring cells share a 14dp gap.
                outRect.set(
                        DensityUtils.dpToPx(imageList.context, 15),
                        DensityUtils.dpToPx(imageList.context, 7),
                        DensityUtils.dpToPx(imageList.context, 7),
                        DensityUtils.dpToPx(imageList.context, 7)
                )
            }
            1 -> {
                outRect.set(
                        DensityUtils.dpToPx(imageList.context, 7),
                        DensityUtils.dpToPx(imageList.context, 7),
                        DensityUtils.dpToPx(imageList.context, 15),
                        DensityUtils.dpToPx(imageList.context, 7)
                )
            }
        }
    }
}
