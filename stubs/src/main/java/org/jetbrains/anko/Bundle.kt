// Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons), which no registry here serves.
// Only what the project calls: a Bundle holding each name/value pair under the put method of its type.
@file:JvmName("BundleKt")
package org.jetbrains.anko

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Puts each pair into a new Bundle with the put method of its value's type. An array of another
 * element type is stored as Serializable in this stub, and an unsupported value throws
 * IllegalArgumentException; Anko throws AnkoException in both cases.
 */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val b = Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> b.putSerializable(key, null)
            is Boolean -> b.putBoolean(key, value)
            is Byte -> b.putByte(key, value)
            is Char -> b.putChar(key, value)
            is Short -> b.putShort(key, value)
            is Int -> b.putInt(key, value)
            is Long -> b.putLong(key, value)
            is Float -> b.putFloat(key, value)
            is Double -> b.putDouble(key, value)
            is String -> b.putString(key, value)
            is CharSequence -> b.putCharSequence(key, value)
            is Bundle -> b.putBundle(key, value)
            is Parcelable -> b.putParcelable(key, value)
            is BooleanArray -> b.putBooleanArray(key, value)
            is ByteArray -> b.putByteArray(key, value)
            is CharArray -> b.putCharArray(key, value)
            is DoubleArray -> b.putDoubleArray(key, value)
            is FloatArray -> b.putFloatArray(key, value)
            is IntArray -> b.putIntArray(key, value)
            is LongArray -> b.putLongArray(key, value)
            is ShortArray -> b.putShortArray(key, value)
            is Array<*> -> when {
                value.isArrayOf<Parcelable>() -> b.putParcelableArray(key, value as Array<Parcelable>)
                value.isArrayOf<String>() -> b.putStringArray(key, value as Array<String>)
                value.isArrayOf<CharSequence>() -> b.putCharSequenceArray(key, value as Array<CharSequence>)
                else -> b.putSerializable(key, value)
            }
            is Serializable -> b.putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle component (${value.javaClass})")
        }
    }
    return b
}
