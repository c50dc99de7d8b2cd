/*
 * Starts the system app-details settings screen for this app, expecting a result under the
 * caller's requestCode.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开本应用的系统设置页（应用详情），用于引导用户手动授予权限。
 */
object AppSettings {

    /**
     * 以requestCode打开应用详情设置页，返回时回调onActivityResult
     */
    fun openForResult(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Names the app as a package: URI whose scheme-specific part is this app's package name.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivityForResult(intent, requestCode)
    }
}
