package unnamed

import java.text.DecimalFormat

/**
 * The amount in units of 万 (ten thousand) with two decimals, e.g. "1250000" gives "125.00".
 * With [needYuan] the amount is in fen (分) and is turned into yuan first, so "1250000" gives
 * "1.25". Text that is not a number gives "0.00".
 */
fun String?.formatWan(needYuan: Boolean = false): String {
    val amount = this?.trim()?.toDoubleOrNull() ?: 0.0
    val yuan = if (needYuan) amount / 100 else amount
    // The pattern keeps exactly two decimals and at least one integer digit, so 0.5 gives "0.50".
    return DecimalFormat("#####0.00").format(yuan / 10000)
}
