package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date helpers. The server sends times as epoch seconds, as numbers or numeric text; the
 * isMillisecond forms take epoch milliseconds. An empty or non-numeric value formats as "".
 * Each helper has an extension form and a plain form taking the value first.
 */

private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm"
private const val DATE_PATTERN = "yyyy-MM-dd"
/**
 * 86 400 000 ms in one day.
 */
private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

private fun toMillis(value: Any?, isMillisecond: Boolean): Long? {
    // A Number is truncated to a whole value; text is trimmed first, and text with a decimal point
    // gives null.
    val time = (value as? Number)?.toLong() ?: value?.toString()?.trim()?.toLongOrNull() ?: return null
    // Seconds to milliseconds: 1 700 000 000 becomes 1 700 000 000 000.
    return if (isMillisecond) time else time * 1000
}

fun formatDateWithPattern(value: Any?, pattern: String? = DATE_TIME_PATTERN, isMillisecond: Boolean = false): String {
    val millis = toMillis(value, isMillisecond) ?: return ""
    // A new SimpleDateFormat on each call, since one instance is not thread-safe; the device time
    // zone applies.
    return SimpleDateFormat(pattern ?: DATE_TIME_PATTERN, Locale.CHINA).format(Date(millis))
}

/**
 * The extension and the plain function would share one JVM signature, so the extension gets its
 * own JVM name.
 */
@JvmName("formatDateWithPatternOf")
fun Any?.formatDateWithPattern(pattern: String? = DATE_TIME_PATTERN, isMillisecond: Boolean = false): String =
        formatDateWithPattern(this, pattern, isMillisecond)

fun formatTimestampString(value: Any?, pattern: String? = DATE_TIME_PATTERN, isMillisecond: Boolean = false): String =
        formatDateWithPattern(value, pattern, isMillisecond)

@JvmName("formatTimestampStringOf")
fun Any?.formatTimestampString(pattern: String? = DATE_TIME_PATTERN, isMillisecond: Boolean = false): String =
        formatDateWithPattern(this, pattern, isMillisecond)

fun formatTime(value: Any?, pattern: String? = DATE_TIME_PATTERN, isMillisecond: Boolean = false): String =
        formatDateWithPattern(value, pattern, isMillisecond)

@JvmName("formatTimeOf")
fun Any?.formatTime(pattern: String? = DATE_TIME_PATTERN, isMillisecond: Boolean = false): String =
        formatDateWithPattern(this, pattern, isMillisecond)

/** 年月日 only. */
fun formatDate(value: Any?, isMillisecond: Boolean = false): String = formatDateWithPattern(value, DATE_PATTERN, isMillisecond)

/**
 * This form has no isMillisecond, so it always reads seconds.
 */
fun Any?.formatDate(pattern: String = DATE_PATTERN): String = formatDateWithPattern(this, pattern)

fun formatDateOnly(value: Any?): String = formatDateWithPattern(value, DATE_PATTERN)

@JvmName("formatDateOnlyOf")
fun Any?.formatDateOnly(): String = formatDateWithPattern(this, DATE_PATTERN)

/**
 * "今天 HH:mm" and "昨天 HH:mm" for the last two days, the full date before that.
 */
fun Any?.formatRelativeDay(isMillisecond: Boolean = false): String {
    val millis = toMillis(this, isMillisecond) ?: return ""
    val now = System.currentTimeMillis()
    // Compares calendar days in the device time zone, not 24-hour spans: 23:59 the day before
    // shows as 昨天 a minute later.
    return when (formatDateWithPattern(millis, DATE_PATTERN, true)) {
        formatDateWithPattern(now, DATE_PATTERN, true) -> "今天 " + formatDateWithPattern(millis, "HH:mm", true)
        formatDateWithPattern(now - DAY_MILLIS, DATE_PATTERN, true) -> "昨天 " + formatDateWithPattern(millis, "HH:mm", true)
        else -> formatDateWithPattern(millis, "yyyy年MM月dd日", true)
    }
}

/**
 * Reads a date written with [pattern]; text that does not match gives [default].
 */
fun parseDate(value: String?, pattern: String?, default: Date? = null): Date? = try {
    // Null text is parsed as empty text, which fails and gives default.
    SimpleDateFormat(pattern ?: DATE_PATTERN, Locale.CHINA).parse(value ?: "")
} catch (e: ParseException) {
    default
}

@JvmName("parseDateOf")
fun String?.parseDate(pattern: String?): Date? = parseDate(this, pattern)

/**
 * The epoch time of a date written with [pattern]: seconds, or milliseconds when [isMillisecond];
 * text that does not match gives 0.
 */
fun String?.toTimestamp(pattern: String?, isMillisecond: Boolean = false): Long {
    val millis = parseDate(this, pattern)?.time ?: return 0L
    // Integer division drops the milliseconds.
    return if (isMillisecond) millis else millis / 1000
}
