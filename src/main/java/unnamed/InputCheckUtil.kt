package unnamed

/**
 * Checks on the text typed into number fields.
 */
object InputCheckUtil {

    /**
     * matches needs the whole text to be digits; there is no length limit, so values too large for
     * Long pass.
     */
    private val DIGITS = Regex("[0-9]+")

    /**
     * True only for a non-empty run of the digits 0-9: a sign, a decimal point, blanks or any
     * other character make it false, and so does null or empty text.
     */
    @JvmStatic
    fun isNumber(text: CharSequence?): Boolean = text != null && DIGITS.matches(text)
}

/**
 * [InputCheckUtil.isNumber] on this text.
 */
fun CharSequence?.isNumber(): Boolean = InputCheckUtil.isNumber(this)
