package unnamed

import java.util.Locale

/**
 * A negative value clamps to zero, so an expired time shows 00:00:00; milliseconds are truncated.
 */
private fun toSeconds(value: Long, isMillisecond: Boolean): Long =
        Math.max(0L, if (isMillisecond) value / 1000 else value)

/**
 * A remaining time as a countdown: "HH:mm:ss", with "d天" in front once it is a day or more.
 */
fun formatDuration(value: Long, isMillisecond: Boolean = false): String {
    val seconds = toSeconds(value, isMillisecond)
    val days = seconds / 86400
    val rest = seconds % 86400
    val time = String.format(Locale.CHINA, "%02d:%02d:%02d", rest / 3600, rest % 3600 / 60, rest % 60)
    // 90 061 seconds gives 1天01:01:01.
    return if (days > 0) "${days}天$time" else time
}

/**
 * A remaining time in hours: "HH:mm:ss", the hours counting past 24.
 */
fun formatDurationHourly(value: Long, isMillisecond: Boolean = false): String {
    val seconds = toSeconds(value, isMillisecond)
    return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
