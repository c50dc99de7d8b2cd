package unnamed

/**
 * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
 * in synchronized mode.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer) as Lazy<T>
