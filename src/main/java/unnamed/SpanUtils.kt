package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Appends [text] with [spans] set over just that text.
 */
fun SpannableStringBuilder.appendSpan(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    // start is read before the append, so the spans cover only the new text.
    val start = length
    append(text)
    // With EXCLUSIVE_EXCLUSIVE, text appended later does not pick up these spans.
    spans.forEach { setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return this
}

/**
 * Same as appendSpan. The spread operator passes the spans on as separate arguments, not as one
 * array.
 */
fun SpannableStringBuilder.appendWithSpan(text: CharSequence, vararg spans: Any): SpannableStringBuilder =
        appendSpan(text, *spans)

/**
 * [appendSpan] callable with the builder as first argument, under the names the screens use.
 */
object SpanUtils {

    // Every method here is appendSpan under another name, and each returns the builder.
    @JvmStatic
    fun appendSpan(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) = builder.appendSpan(text, *spans)

    @JvmStatic
    fun appendSpans(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) = builder.appendSpan(text, *spans)

    @JvmStatic
    fun appendWithSpan(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) = builder.appendSpan(text, *spans)

    @JvmStatic
    fun appendWithColor(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) = builder.appendSpan(text, *spans)

    @JvmStatic
    fun applySpan(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) = builder.appendSpan(text, *spans)

    @JvmStatic
    fun append(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) = builder.appendSpan(text, *spans)

    @JvmStatic
    fun setSpans(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any) = builder.appendSpan(text, *spans)
}

/** The same helpers under the name some screens import. */
typealias SpannableUtils = SpanUtils
