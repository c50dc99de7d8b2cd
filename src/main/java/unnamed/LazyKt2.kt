package unnamed

/**
 * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
 * in synchronized mode.
 */
public fun <T> lazy(initializer: () -> T): Lazy<T> {
    val delegate = kotlin.lazy(initializer)
    return object : Lazy<T> {
        override val value: T get() = delegate.value
    }
}
