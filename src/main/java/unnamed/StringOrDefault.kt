package unnamed

/**
 * The string itself, or [default] when it is null or blank (as [CallUtil.orDefault]).
 */
fun String?.orDefault(default: String = ""): String = CallUtil.orDefault(this, default)
