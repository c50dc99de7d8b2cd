package unnamed

import android.view.View
import android.widget.TextView

/**
 * Small helpers for showing server values: text or fallback, text or hidden view, half-star scores.
 */

/** value when it is not null or empty, else fallback. */
@JvmName("nonEmptyOrValue")
fun nonEmptyOr(value: String?, fallback: String): String = if (value.isNullOrEmpty()) fallback else value

/** This string when it is not null or empty, else fallback. */
fun String?.nonEmptyOr(fallback: String): String = nonEmptyOr(this, fallback)

/** This string when it is not null or empty, else fallback (e.g. a missing view count shows "0"). */
fun String?.isEmptyOr(fallback: String?): String = nonEmptyOr(this, fallback ?: "")

/**
 * Shows prefix + text + suffix (a null prefix or suffix adds nothing), or hides the view when text
 * is null or blank.
 */
fun TextView.setTextOrHide(text: String?, prefix: String?, suffix: String?) {
    // Blank counts as missing, so "  " also hides the view.
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        // For example, prefix "¥", text "150" and a null suffix give "¥150".
        this.text = (prefix ?: "") + text + (suffix ?: "")
        visibility = View.VISIBLE
    }
}

/** VISIBLE when the list has an item at index 0, else GONE. */
fun List<*>?.visibilityForIndex(): Int = if (this.isNullOrEmpty()) View.GONE else View.VISIBLE

/**
 * A score as a star rating in halves: a fraction below low rounds down, one from low to below high
 * becomes half (e.g. 4.3..4.89 gives 4.5), one from high up rounds up; an unreadable score is 0.
 */
fun String?.roundWithOffset(low: Float, high: Float, half: Float): Float {
    // A null or unreadable score returns 0.
    val score = this?.trim()?.toFloatOrNull() ?: return 0f
    // This uses floor, not truncation, so -1.3 gives a whole of -2 and a fraction of 0.7.
    val whole = Math.floor(score.toDouble()).toFloat()
    val fraction = score - whole
    return when {
        // With low 0.3, high 0.9 and half 0.5: 4.2 gives 4, 4.5 gives 4.5, and 4.9 gives 5.
        fraction < low -> whole
        fraction < high -> whole + half
        else -> whole + 1f
    }
}
