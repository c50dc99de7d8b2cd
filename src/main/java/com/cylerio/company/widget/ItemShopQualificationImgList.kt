package com.cylerio.company.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.cylerio.company.R

/**
 * 商家资质的一组图片：imgListTitleTv holds the label, imgListContent the grid of pictures, and
 * noDataTv shows instead of the grid when there is no picture.
 */
class ItemShopQualificationImgList @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        val padding = (15 * resources.displayMetrics.density).toInt()
        // No side padding, unlike the other qualification rows; top and bottom each get half of
        // 15dp in whole pixels.
        setPadding(0, padding / 2, 0, padding / 2)
        View.inflate(context, R.layout.item_shop_qualification_img_list, this)
    }
}
