/*
 * Builds a user agent from the WebView's current one plus the app, appid and hzid markers.
 */
package unnamed

import android.webkit.WebSettings
import com.cylerio.base.utils.AppUtils

fun WebSettings.appendAppUserAgent(): String {
    // This only returns the text and does not change userAgentString; if that is null, the result
    // starts with the two spaces.
    return StringBuilder().append(userAgentString ?: "")
        .append("  app/company appid/420")
        .append(" hzid/${AppUtils.machineId}")
        .toString()
}
