package unnamed

import android.content.Context
import android.content.res.Resources

/**
 * dp/sp to pixel conversions. The Int forms round to the nearest pixel (for sizes and margins); the
 * Float forms keep fractions (for strokes and text sizes). A null context uses the system metrics.
 */
object DensityUtils {

    /**
     * With a null context the system metrics are used.
     */
    private fun metrics(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dp(context: Context?, value: Number): Float = value.toFloat() * metrics(context).density

    @JvmStatic
    fun sp(context: Context?, value: Number): Float = value.toFloat() * metrics(context).scaledDensity

    /**
     * Adding 0.5 before truncation rounds positive sizes: 1.5 dp at density 3 is 4.5, so 5 px.
     */
    @JvmStatic
    fun dpToPx(context: Context?, value: Number): Int = (dp(context, value) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, value: Int): Int = dpToPx(context, value)

    /**
     * Unlike the Int form, keeps the fraction: 1.5 dp at density 2 gives 3.0.
     */
    @JvmStatic
    fun dp2px(context: Context?, value: Float): Float = dp(context, value)

    @JvmStatic
    fun dip2px(context: Context?, value: Number): Int = dpToPx(context, value)

    @JvmStatic
    fun dip(context: Context?, value: Number): Int = dpToPx(context, value)

    /**
     * scaledDensity follows the user's font size setting, unlike density.
     */
    @JvmStatic
    fun sp2px(context: Context?, value: Number): Int = (sp(context, value) + 0.5f).toInt()
}

/** The same helpers under the name some screens import. */
typealias DensityUtil = DensityUtils

/** Extension forms: this many dp (or sp) of this context in whole pixels. */
fun Context.dpToPx(value: Number): Int = DensityUtils.dpToPx(this, value)

fun Context.dp2px(value: Number): Int = DensityUtils.dpToPx(this, value)

/**
 * The extension Context.dp2px compiles to the same JVM signature, so this one needs another JVM
 * name.
 */
@JvmName("dp2pxOf")
fun dp2px(context: Context?, value: Number): Int = DensityUtils.dpToPx(context, value)

fun Context.spToPx(value: Number): Int = DensityUtils.sp2px(this, value)

/** This many dp in whole pixels, by the system display metrics. */
val Int.dp: Int
    get() = DensityUtils.dpToPx(null, this)

val Int.dpToPx: Int
    get() = DensityUtils.dpToPx(null, this)
