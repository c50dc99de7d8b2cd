/*
 * Builds and starts a system intent that opens an APK file for installation, choosing how to
 * expose the file by API level. install checks that the file exists and starts the intent only
 * when buildInstallIntent returns one. On API 26 and above, without the install-unknown-apps
 * permission, MainActivity.showInstallPermission is called instead and no intent is returned.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap

import com.cylerio.company.MainActivity

import java.io.File

class ApkInstallHelper {
    companion object ApkInstaller {
        fun install(activity: Activity, file: File) {
            if (!fileExists(file)) {
                return
            }
            val installIntent: Intent? = buildInstallIntent(activity, file)

            installIntent?.let { activity.startActivity(it) }
        }


        private fun fileExists(file: File?): Boolean {
            return file != null && file.exists()
        }

        private fun buildInstallIntent(activity: Activity, file: File?): Intent? {
            if (file == null) {
                return null
            }
            val intent = Intent(Intent.ACTION_VIEW)

            // API 23 matches none of the first three ranges and reaches the last branch.
            if (Build.VERSION.SDK_INT < 23) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            } else if (Build.VERSION.SDK_INT in 24..25) { //判读版本是否在7.0以上

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths this provider authority serves.
                val apkUri = FileProvider.getUriForFile(activity.application, "com.cylerio.company.fileprovider", file)
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else if (Build.VERSION.SDK_INT >= 26) {
                // Only a MainActivity caller is asked for the permission; any other activity gets
                // neither an intent nor a prompt.
                if (!activity.packageManager.canRequestPackageInstalls()) {
                    if(activity is MainActivity) {
                        activity.showInstallPermission(file)
                    }
                    return null
                } else {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val apkUri = FileProvider.getUriForFile(activity.application, "com.cylerio.company.fileprovider", file)
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                }
            } else {
                // The MIME type comes from the extension, so a name without one gives a null type.
                val extension = getFileExtension2(file)
                val mime = MimeTypeMap.getSingleton()
                val type = mime.getMimeTypeFromExtension(extension)
                intent.setDataAndType(Uri.fromFile(file), type)
            }

            return intent
        }

        private fun getFileExtension2(file: File?): String? {
            return if (file == null) null else extractExtension(file.path)
        }

        private fun extractExtension(filename: String): String {
            var ext = ""
            if (filename.isEmpty()) {
                return filename

            }
            // Example: "/sdcard/dl/app.apk" yields "apk"; "/sdcard/v1.0/app" has its dot before
            // the last separator and yields "".
            val index = filename.lastIndexOf('.')
            val lastSeparator = filename.lastIndexOf(File.separator)
            if (index != -1 && lastSeparator < index) {
                ext = filename.substring(index + 1)
            }
            return ext

        }
    }


}
