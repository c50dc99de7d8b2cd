/*
 * Adds cent-to-decimal formatting to String, Int and Long amounts. Empty, null, zero or
 * non-integer input returns the caller's default, and any other input passes its digits to
 * MoneyFormat. The file annotation sets the Java class name to MoneyFormatKt instead of
 * MoneyFormatKtKt.
 */
@file:JvmName("MoneyFormatKt")

package com.cylerio.base.utils

@JvmOverloads
fun String?.formatF2Y(def: String = "0.00"): String {
    // The pattern allows only an optional leading - or + followed by digits, so "-150" gives
    // "-1.50", while "1.5" or " 150" return def.
    return when {
        isNullOrEmpty() -> def
        "^(-|\\+?)\\d+\$".toRegex().matches(this!!) -> MoneyFormat.moneyTo2DecimalUp(this)
        else -> def
    }
}

@JvmOverloads
fun String?.formatF2YClearZero(def: String = "0"): String {
    return when {
        isNullOrEmpty() -> def
        "^(-|\\+?)\\d+\$".toRegex().matches(this!!) -> MoneyFormat.moneyTo2DecimalUpClearZero(this)
        else -> def
    }
}

@JvmOverloads
fun Int.formatF2Y(def: String = "0.00"): String {
    // Zero returns def without formatting, so a caller passing another default sees that default
    // in place of 0.00.
    return when(this){
        0 -> def
        else -> MoneyFormat.moneyTo2DecimalUp(toString())
    }
}

@JvmOverloads
fun Int?.formatF2YClearZero(def: String = "0"): String {
    return when(this){
        null, 0 -> def
        else -> MoneyFormat.moneyTo2DecimalUpClearZero(toString())
    }
}

@JvmOverloads
fun Long.formatF2Y(def: String = "0.00"): String {
    return when(this){
        0L -> def
        else -> MoneyFormat.moneyTo2DecimalUp(toString())
    }
}

@JvmOverloads
fun Long?.formatF2YClearZero(def: String = "0"): String {
    return when(this){
        null, 0L -> def
        else -> MoneyFormat.moneyTo2DecimalUpClearZero(toString())
    }
}

/*
 * Function forms of the extensions above, e.g. formatF2Y(amount, "0.00") for
 * amount.formatF2Y("0.00"), as many screens call them.
 */
@JvmName("formatF2YOf")
fun formatF2Y(value: String?, def: String = "0.00"): String = value.formatF2Y(def)

@JvmName("formatF2YOf")
fun formatF2Y(value: Int, def: String = "0.00"): String = value.formatF2Y(def)

@JvmName("formatF2YOf")
fun formatF2Y(value: Long, def: String = "0.00"): String = value.formatF2Y(def)

@JvmName("formatF2YClearZeroOf")
fun formatF2YClearZero(value: String?, def: String = "0"): String = value.formatF2YClearZero(def)

@JvmName("formatF2YClearZeroOf")
fun formatF2YClearZero(value: Int?, def: String = "0"): String = value.formatF2YClearZero(def)

@JvmName("formatF2YClearZeroOf")
fun formatF2YClearZero(value: Long?, def: String = "0"): String = value.formatF2YClearZero(def)
