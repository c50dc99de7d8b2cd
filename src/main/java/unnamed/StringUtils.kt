package unnamed

/**
 * Null-tolerant text checks and number parsing; text that is not a number parses to null.
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /**
     * Whitespace is trimmed first, so " 42 " gives 42. Decimals and values out of Long range give
     * null.
     */
    @JvmStatic
    fun parseLongOrNull(text: String?): Long? = text?.trim()?.toLongOrNull()

    @JvmStatic
    fun parseLong(text: String?): Long? = parseLongOrNull(text)

    @JvmStatic
    fun parseInt(text: String?): Int? = text?.trim()?.toIntOrNull()

    /**
     * Decimals and exponents are accepted, so "1e3" gives 1000.
     */
    @JvmStatic
    fun parseFloat(text: String?): Float? = text?.trim()?.toFloatOrNull()

    @JvmStatic
    fun parseDouble(text: String?): Double? = text?.trim()?.toDoubleOrNull()
}

/** null becomes "". */
fun nullToEmpty(text: String?): String = text ?: ""

/**
 * The JvmName keeps this from clashing on the JVM with the top-level nullToEmpty(String).
 */
@JvmName("nullToEmptyOf")
fun String?.nullToEmpty(): String = this ?: ""
