package unnamed

import java.util.Comparator

/**
 * Returns a [List] that wraps the original array.
 */
public fun <T> Array<out T>.asList(): List<T> {
    return bkw.a(this)
}

/**
 * Sorts the array in-place according to the order specified by the given [comparator].
 */
public fun <T> Array<T>.sortWith(comparator: Comparator<in T>) {
    // Arrays of size 0 or 1 are left as they are, and the comparator is never called.
    if (size > 1) java.util.Arrays.sort(this, comparator)
}
