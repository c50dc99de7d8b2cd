package com.cylerio.company.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout

import com.cylerio.company.R

/**
 * 商家资质的一张图片：imgTitleTv holds the label, imgContent the picture.
 */
class ItemShopQualificationImg @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Views already looked up by findCachedView, by id.
     */
    private val cachedViews = SparseArray<View>()

    init {
        orientation = HORIZONTAL
        // Same padding as ItemShopQualification, but the children are not centred vertically.
        val padding = (15 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        View.inflate(context, R.layout.item_shop_qualification_img, this)
    }

    /**
     * Finds a child view by id once and keeps it for later calls.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // The cache belongs to this row, so rows using the same ids each keep their own views.
        var view = cachedViews.get(id)
        if (view == null) {
            view = findViewById(id)
            cachedViews.put(id, view)
        }
        return view as T
    }
}
