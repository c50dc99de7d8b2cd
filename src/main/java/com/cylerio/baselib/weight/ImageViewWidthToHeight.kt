package com.cylerio.baselib.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose height follows its width: height = width * heightRatio (1 by default, a square),
 * as for product icons in lists.
 */
class ImageViewWidthToHeight @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var heightRatio = 1f
        set(value) {
            field = value
            // Re-measures so a new ratio takes effect at once.
            requestLayout()
        }

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is overridden: width 300 with ratio 0.75 gives height 225.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        setMeasuredDimension(width, (width * heightRatio).toInt())
    }
}
