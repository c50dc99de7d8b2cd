/*
 * Decides from a server VersionInfo whether to offer an upgrade, and then runs the dialog flow
 * that follows. checkVersion acts only when is_update is "2" and down_type is "1". It passes a
 * force flag to showUpdateDialog, which attaches two click listeners to an UpdateNoticeDialog and
 * hands the dialog to DialogManager. The update listener either shows an UpdateProgressDialog
 * (forced) or configures and starts ApkDownloader into the folder from getApkPath. The icon
 * listener dismisses the dialog and, when forced, calls HZActivityManager.finishAllActivity.
 */
package unnamed

import android.app.Activity
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.VersionInfo

object AppVersionChecker: HZLog{
    /**
     * 检查新版本更新，并提示升级
     */
    fun checkVersion(
            activity: Activity,
            versionInfo: VersionInfo,
            isSilent: Boolean
    ) {
        // Only an is_update of exactly "2" counts as a new version; null, empty or any other value
        // goes to the else branch.
        if (!versionInfo.is_update.isNullOrEmpty() && versionInfo.is_update == "2") {
            // Only down_type "1" shows a dialog. "2", "3" and any unlisted value do nothing, and
            // no "latest version" toast appears either.
            when (versionInfo.down_type) {
                "1" -> {
                    // 应用内下载
                    // 如果是强制更新 is_fore字段为2
                    if (versionInfo.is_fore == "2") {
                        // 强制升级
                        showUpdateDialog(activity, versionInfo, true)
                    } else {
                        // 弹框询问更新
                        showUpdateDialog(activity, versionInfo, false)
                    }
                }
                "2" -> {
                    // 暂不处理
                }
                "3" -> {
                    // 暂不处理
                }
            }
        } else {
            // A silent check says nothing when there is no update; a non-silent one toasts that
            // the app is already the latest version.
            if (!isSilent) {
                Toast.makeText(
                        AppUtils.applicationContext!!,
                        "当前为最新版本",
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun showUpdateDialog(activity: Activity, info: VersionInfo, isForce: Boolean) {
        // 如果activity已退出，则不再展示更新提示
        if (activity.isFinishing) {
            return
        }
        val dialog = UpdateNoticeDialog(activity)
        // Inside run, this is the dialog, so both listeners get the same dialog instance to
        // dismiss.
        dialog.run {
            setMessage(info.desc)
            // For example, version "2.3.1" produces the label 版本号 v2.3.1.
            setNoticeText(String.format("版本号 v%s", info.version))
            setUpdateClickListener(
                    UpdateDownloadClickListener(
                            info,
                            this,
                            isForce,
                            activity
                    )
            )
            setIconClickListener(UpdateCancelClickListener(this, isForce, activity))
            // The dialog appears on whatever DialogManager.getTopActivity returns; the passed
            // activity is used only for the finishing check and by the listeners.
            DialogManager.showDialog(DialogManager.getTopActivity() ,this)
        }
    }

    /**
     * 更新列表对话框"确定"按钮监听器
     */
    private class UpdateDownloadClickListener(
            private val info: VersionInfo,
            private val dialog: UpdateNoticeDialog,
            private val isForce: Boolean,
            private val activity: Activity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // 非正式环境使用固定的下载地址
            if (AppConfig.environment != "online") {
                // This overwrites down_url on the shared VersionInfo, so both the progress dialog
                // and startDownload read the replaced address.
                info.down_url = "http://files.example/app/shop/shop.apk"
            }
            // The notice dialog is dismissed before either download path starts.
            dialog.dismiss()
            if (isForce) {
                // A forced update downloads inside a progress dialog built from the version and
                // URL; a non-forced one goes through startDownload instead.
                val progressDialog = UpdateProgressDialog(activity, info.version, info.down_url)
                progressDialog.show()
            } else {
                startDownload()
            }
        }

        /**
         * APP更新文件下载
         */
        private fun startDownload() {
            // The singleton is configured through setters before start(), so every call targets
            // the file name hz_company.apk under getApkPath().
            val downloadManager = ApkDownloader.getInstance(App.mAppContext)
            downloadManager.setFileName("hz_company.apk")
            downloadManager.setUrl(info.down_url)
            downloadManager.setSavePath(getApkPath())
            downloadManager.setNotificationIcon(R.mipmap.ic_launcher)
            downloadManager.setFileProviderAuthority("com.cylerio.company.fileprovider")
            downloadManager.start()
        }
    }

    /**
     * 更新列表对话框"取消"按钮监听器
     */
    private class UpdateCancelClickListener(
            private val dialog: UpdateNoticeDialog,
            private val isForce: Boolean,
            private val activity: Activity
    ) : View.OnClickListener {
        /**
         * A non-forced dismissal just closes the dialog. A forced one toasts that an upgrade is
         * required and then finishes every activity tracked by HZActivityManager.
         */
        override fun onClick(view: View?) {
            dialog.dismiss()
            if (isForce) {
                Toast.makeText(activity, "你必须升级才能进入此应用!", Toast.LENGTH_SHORT).show()
                HZActivityManager.finishAllActivity()
            }
        }
    }

    /**
     * 获取APK下载路径
     */
    fun getApkPath(): String {
        // The app-specific external files directory is used when storage is mounted, otherwise the
        // internal cache directory. AppConfig.apkCacheDir is appended with no separator added.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            "${App.instance.application.getExternalFilesDir(null)}${AppConfig.apkCacheDir}"
        } else {
            App.instance.application.cacheDir.toString() + AppConfig.apkCacheDir
        }
    }


}
