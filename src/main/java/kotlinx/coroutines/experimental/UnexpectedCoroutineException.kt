package kotlinx.coroutines.experimental

/**
 * Internal exception that indicates a problem in the 'kotlinx.coroutines' code.
 */
@Suppress("unused")
internal class UnexpectedCoroutineException(message: String, cause: Throwable) : IllegalStateException(message, cause)
