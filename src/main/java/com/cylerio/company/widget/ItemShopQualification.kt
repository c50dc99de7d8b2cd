package com.cylerio.company.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.cylerio.company.R

/**
 * 商家资质的一行文字：titleTv holds the label, contentTv the value. The screens add one row per
 * field to their content layout.
 */
class ItemShopQualification @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 15dp in whole pixels, halved for top and bottom: at density 3 that is 45 px at the sides
        // and 22 px above and below.
        val padding = (15 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        View.inflate(context, R.layout.item_shop_qualification, this)
    }
}
