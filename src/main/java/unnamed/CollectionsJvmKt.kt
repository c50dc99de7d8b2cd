package unnamed

/**
 * Returns an immutable list containing only the specified object [element].
 */
public fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)


/**
 * Returns an array of [Any] containing elements of this array.
 *
 * If `reuse` is `true` and the runtime class of this array is exactly `Array<Any?>`, returns `this`. Otherwise, makes a copy of `this` array.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> Array<out T>.toAnyArray(reuse: Boolean): Array<Any?> {
    // Exact class check: a String array is copied even with reuse true, because the result must
    // accept any element.
    return if (reuse && this::class.java == Array<Any?>::class.java)
        this as Array<Any?>
    else
        java.util.Arrays.copyOf(this, size, Array<Any?>::class.java)
}
