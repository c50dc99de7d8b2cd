package unnamed

/** Mainland mobile numbers: 11 digits starting with 1 and a second digit from 3 to 9. */
private val MOBILE_NO = Regex("^1[3-9]\\d{9}$")

/**
 * True when this text is a mainland mobile number (the login and code buttons follow it).
 */
fun String.isMobileNO(): Boolean = MOBILE_NO.matches(this.trim())
