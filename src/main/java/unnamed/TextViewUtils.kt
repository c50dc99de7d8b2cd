/*
 * Static wrappers let callers set a TextView's color or enabled state, a view's background, or an
 * ImageView's image by passing the view. Several names lead to the same call, and the ViewUtil
 * alias exposes the object under another name.
 */
package unnamed

import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Plain setters for views, callable with the view as first argument.
 */
object TextViewUtils {

    /**
     * setTextColor and setTextColorInt both take a resolved color int, not a resource id.
     */
    @JvmStatic
    fun setTextColor(view: TextView, @ColorInt color: Int) = view.setTextColor(color)

    @JvmStatic
    fun setTextColorInt(view: TextView, @ColorInt color: Int) = view.setTextColor(color)

    @JvmStatic
    fun setTextEnabled(view: TextView, enabled: Boolean) {
        view.isEnabled = enabled
    }

    @JvmStatic
    fun setBackgroundResource(view: View, @DrawableRes resId: Int) = view.setBackgroundResource(resId)

    @JvmStatic
    fun setBackgroundRes(view: View, @DrawableRes resId: Int) = view.setBackgroundResource(resId)

    @JvmStatic
    fun setImageResource(view: ImageView, @DrawableRes resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setImageRes(view: ImageView, @DrawableRes resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setImage(view: ImageView, @DrawableRes resId: Int) = view.setImageResource(resId)
}

/** The same setters under the name some screens import. */
typealias ViewUtil = TextViewUtils
