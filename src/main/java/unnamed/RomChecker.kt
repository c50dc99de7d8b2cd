package unnamed

import android.text.TextUtils

/**
 * Tells the phone's ROM from its system properties (the keys RomProperties lists).
 */
object RomChecker {

    /** MIUI builds set its version name property. */
    fun isMiui(): Boolean = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))

    /**
     * Reads a system property through android.os.SystemProperties; an unreadable one is "".
     */
    private fun getSystemProperty(key: String): String {
        return try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. Any
            // failure, including a missing class or method, yields "".
            val clazz = Class.forName("android.os.SystemProperties")
            (clazz.getMethod("get", String::class.java).invoke(null, key) as? String) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
