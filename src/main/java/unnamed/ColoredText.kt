package unnamed

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

/**
 * The text with every part written between braces shown in [color] (a "#rrggbb" string), the
 * braces themselves left out: "最低需设置{9}单" shows "最低需设置9单" with "9" coloured. Text without
 * braces comes back unchanged; null gives empty text.
 */
fun String?.toColoredText(color: String): CharSequence {
    val text = this ?: return ""
    val builder = SpannableStringBuilder()
    // parseColor throws IllegalArgumentException on an unknown colour, even when the text has no
    // braces.
    val colorSpan = Color.parseColor(color)
    var start = 0
    // Braces inside a part are not allowed, so unmatched or nested braces stay as plain text.
    Regex("\\{([^{}]*)\\}").findAll(text).forEach {
        builder.append(text, start, it.range.first)
        builder.appendSpan(it.groupValues[1], ForegroundColorSpan(colorSpan))
        // range.last is inclusive, hence the + 1.
        start = it.range.last + 1
    }
    builder.append(text, start, text.length)
    return builder
}
