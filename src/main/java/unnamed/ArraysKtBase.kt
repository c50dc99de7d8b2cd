package unnamed

import java.util.ArrayList
import java.util.NoSuchElementException

/**
 * Returns `true` if [element] is found in the array.
 */
public operator fun<T> Array<out T>.contains(element: T): Boolean {
    return indexOf(element) >= 0
}


/**
 * Returns first index of [element], or -1 if the array does not contain element.
 */
public fun <T> Array<out T>.indexOf(element: T): Int {
    for (index in indices) {
        // Uses ==, so equals decides, and a null element matches the first null entry.
        if (element == this[index]) {
            return index
        }
    }
    return -1
}


/**
 * Returns the single element, or throws an exception if the array is empty or has more than one element.
 */
public fun CharArray.single(): Char {
    return when (size) {
        // An empty array and one with several elements throw different exception types.
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}


/** Returns a [MutableList] filled with all elements of this array. */
public fun FloatArray.toFloatList(): List<Float> {
    // Capacity is preset to the array size; the result is a mutable ArrayList returned as List.
    val list = ArrayList<Float>(size)
    for (item in this) {
        list.add(item)
    }
    return list
}


/** Returns a [MutableList] filled with all elements of this array. */
public fun BooleanArray.toBooleanList(): List<Boolean> {
    val list = ArrayList<Boolean>(size)
    for (item in this) {
        list.add(item)
    }
    return list
}
