/*
 * Checks the cent-to-yuan formatters formatF2Y and formatF2YClearZero on String, Int, Long and
 * null receivers. It covers negatives, trailing zeros and the fallback value.
 */
package com.cylerio.base.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class MoneyFormatTest {

    @Test
    fun centsBecomeYuanWithTwoDecimals() {
        assertEquals("123.45", "12345".formatF2Y())
        assertEquals("0.05", "5".formatF2Y())
        assertEquals("-1.50", "-150".formatF2Y())
    }

    @Test
    fun clearZeroDropsTrailingZeros() {
        assertEquals("12", "1200".formatF2YClearZero())
        assertEquals("12.5", "1250".formatF2YClearZero())
    }

    @Test
    fun emptyOrNonNumericOrZeroGivesTheDefault() {
        assertEquals("0.00", (null as String?).formatF2Y())
        // A non-integer cent string such as "12.5" yields the given fallback rather than a
        // formatted number.
        assertEquals("-", "12.5".formatF2Y("-"))
        assertEquals("free", 0.formatF2Y("free"))
        assertEquals("0", (null as Int?).formatF2YClearZero())
        assertEquals("3.05", 305L.formatF2Y())
    }
}
