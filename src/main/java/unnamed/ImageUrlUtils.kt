package unnamed

/**
 * Image urls of the image server: the full-size image, or one scaled to fit a box (the
 * imageView2 form that buildResizedUrl in ViewHelper.kt also builds).
 */
object ImageUrlUtils {

    /** The image at its full size: the url as stored, without a resize suffix; null gives "". */
    @JvmStatic
    fun getFullUrl(url: String?): String = url ?: ""

    /** The image scaled to fit within [width] x [height] pixels. */
    @JvmStatic
    fun resize(url: String?, width: Int, height: Int): String =
            url + "?imageView2/2/w/" + width + "/h/" + height + "/format/yjpg"
}
