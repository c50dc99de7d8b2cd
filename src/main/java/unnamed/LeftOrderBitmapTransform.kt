/*
 * Scales a bitmap into the requested size with Glide's fitCenter, keeping its proportions. A fixed
 * ID feeds both the disk cache key and hashCode, so Glide treats every instance as the same
 * transformation when it caches.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Fits the "订单不足" badge inside the requested size, keeping its proportions.
 */
class LeftOrderBitmapTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
            TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
    }

    /**
     * Any two instances are equal because the transform has no parameters; this matches the
     * ID-based hashCode.
     */
    override fun equals(other: Any?): Boolean = other is LeftOrderBitmapTransform

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "unnamed.LeftOrderBitmapTransform"
    }
}
