/*
 * Small extension helpers: a debug log tagged with the activity's class name, text-to-number
 * parsing that falls back to zero, and opening a URL string in an external viewer from a fragment.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.util.Log
import android.webkit.MimeTypeMap

fun Activity.logDebug(message: String?){
    // A null message is logged as an empty string, so Log.d never receives null.
    Log.d(javaClass.simpleName, message ?: "")
}

fun String.parseFloatOrZero(): Float {
    // Any text that StringUtils.parseFloat returns null for becomes 0F, so a real zero and a
    // failed parse look the same.
    return StringUtils.parseFloat(this) ?: 0F
}

fun String.parseIntOrZero(): Int {
    return StringUtils.parseInt(this) ?: 0
}

fun String.parseDoubleOrZero(): Double {
    return StringUtils.parseDouble(this) ?: 0.0
}

fun String.openVideoInFragment(fragment: Fragment) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        val extension = MimeTypeMap.getFileExtensionFromUrl(this@openVideoInFragment)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        setDataAndType(Uri.parse(this@openVideoInFragment), mimeType ?: "video/*")
    }
    fragment.startActivity(intent)
}
