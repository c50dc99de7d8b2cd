package com.cylerio.company.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView shown as a circle: the image (and the background) are clipped to the largest
 * circle centred in the view, as for head images and shop logos.
 */
class CircleImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    init {
        if (scaleType != ScaleType.CENTER_CROP && scaleType != ScaleType.CENTER_INSIDE) {
            // A circle shows the image cropped to fill it, as the library does.
            scaleType = ScaleType.CENTER_CROP
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // Centred on the view with radius half the shorter side: a 200×120 view gets a circle at
        // (100, 60) of radius 60.
        clipPath.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        val count = canvas.save()
        // Clipping in draw, not onDraw, clips the background too; restoreToCount undoes the clip
        // for whatever the parent draws next.
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }
}
