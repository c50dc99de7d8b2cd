package unnamed

import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.base.R

/**
 * Loads [url] into the view with Glide, a tenth-size thumbnail first; the default icon stands for
 * the image while loading, on error and for a null url, unless other drawables are given. A null
 * view throws, as with loadUrl in com.cylerio.baselib.utils.
 */
fun ImageView?.load(url: String?, @DrawableRes placeholderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) {
    // Glide.with on an Activity context ties the request to that Activity, so it stops when the
    // screen is destroyed; the thumbnail is the same url at a tenth of the size.
    Glide.with(this!!.context)
            .load(url)
            .thumbnail(0.1f)
            .apply(RequestOptions().placeholder(placeholderRes).error(errorRes).fallback(fallbackRes))
            .into(this)
}

/**
 * The same as [load], under the name and parameter names some callers use.
 */
fun ImageView?.loadImage(url: String?, @DrawableRes placeHolderRes: Int = R.drawable.icon_default, @DrawableRes errorRes: Int = R.drawable.icon_default, @DrawableRes fallbackRes: Int = R.drawable.icon_default) =
        load(url, placeHolderRes, errorRes, fallbackRes)
