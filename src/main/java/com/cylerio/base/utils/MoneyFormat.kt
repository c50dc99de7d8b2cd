/*
 * Divides a digit-string amount by 100 for display, either with two fixed decimals or with
 * trailing zeros removed.
 */
package com.cylerio.base.utils

import java.math.BigDecimal
import java.text.DecimalFormat

class MoneyFormat{
    companion object {
        fun moneyTo2DecimalUp(money: String): String{
            val df = DecimalFormat("#####0.00")
            // "5" formats as 0.05, with at least one integer digit and two decimals.
            return df.format(money.toDouble() / 100)
        }
        fun moneyTo2DecimalUpClearZero(money: String): String{
            val decimal = BigDecimal(money).divide(BigDecimal.valueOf(100))
            decimal.setScale(2, BigDecimal.ROUND_HALF_UP)
            // "150" gives "1.5", and "1000" gives "10" rather than "1E+1".
            return decimal.stripTrailingZeros().toPlainString()
        }
    }
}
