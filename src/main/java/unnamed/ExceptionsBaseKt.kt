package unnamed

/**
 * Adds [exception] to the exceptions suppressed by this one, through the platform implementation.
 */
public fun Throwable.addSuppressed(exception: Throwable) {
    // Delegates entirely to bmo.a, adding no checks of its own.
    bmo.a.a(this, exception)
}
