/*
 * formatPercent goes through Double.toString into BigDecimal, so 0.125 times 100 stays exactly
 * 12.5 with no binary error. parseTimestamp turns blank input, a null parse result and any parse
 * exception into the default.
 */
package unnamed

import android.widget.EditText
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 比例显示为百分数，例如 0.3 显示为 "30%"，0.125 显示为 "12.5%"。
 */
fun Double.formatPercent(): String =
        BigDecimal(this.toString()).multiply(BigDecimal(100)).stripTrailingZeros().toPlainString() + "%"

/**
 * 按 pattern 解析日期字符串；isMillisecond 为 false 时返回秒。无法解析时返回 default。
 */
fun String?.parseTimestamp(pattern: String, default: Long = 0L, isMillisecond: Boolean = true): Long {
    if (this.isNullOrBlank()) return default
    return try {
        val time = SimpleDateFormat(pattern, Locale.CHINA).parse(this)?.time ?: return default
        if (isMillisecond) time else time / 1000
    } catch (e: Exception) {
        default
    }
}

/**
 * 限制输入的最大字符数
 */
fun EditText.setMaxLength(maxLength: Int) = CallUtil.setMaxLength(this, maxLength)
