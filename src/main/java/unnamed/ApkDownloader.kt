/*
 * A process-wide downloader configured through setters. start launches one background thread that
 * runs download, which streams the response into a file in 8 KB chunks. Along the way it reports
 * progress to the task's listener and, when an icon is set, to an ongoing notification; when
 * finished it hands the file to the listener or, with no listener, opens the installer. The
 * downloading flag stops overlapping starts, and the task's isCancelled is checked before each
 * chunk. release cancels the task and drops the singleton, so the next getInstance builds a new
 * one with default settings.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 安装包下载：把 url 下载到 savePath/fileName，通知栏显示进度。
 * 设置了 DownloadTask 时进度和结果交给它的回调；没有时下载完成后直接打开安装界面
 * （经 FileProvider 的 authority 授权读取）。
 */
class ApkDownloader private constructor(private val context: Context) {

    companion object {
        /**
         * One fixed id, so each progress update replaces the same notification and cancel removes
         * it.
         */
        private const val NOTIFICATION_ID = 0x4b0
        private const val CHANNEL_ID = "apk_download"

        @Volatile
        private var instance: ApkDownloader? = null

        @JvmStatic
        fun getInstance(context: Context): ApkDownloader {
            return instance ?: synchronized(this) {
                // Keeps the application context, so the singleton does not hold on to the caller's
                // Activity.
                instance ?: ApkDownloader(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Returns the existing instance when there is one, so settings from an earlier use still
         * apply.
         */
        @JvmStatic
        fun create(context: Context): ApkDownloader = getInstance(context)
    }

    /**
     * The file name used when setFileName is never called.
     */
    private var apkName: String = "update.apk"
    private var apkUrl: String? = null
    private var apkSavePath: String? = null
    private var smallIcon: Int = 0
    private var providerAuthority: String? = null
    private var downloadTask: DownloadTask? = null

    /**
     * volatile because start sets it on the caller's thread and the worker thread clears it.
     */
    @Volatile
    private var downloading = false

    fun setFileName(fileName: String) {
        this.apkName = fileName
    }

    fun setUrl(url: String?) {
        this.apkUrl = url
    }

    fun setSavePath(savePath: String?) {
        this.apkSavePath = savePath
    }

    fun setNotificationIcon(icon: Int) {
        this.smallIcon = icon
    }

    fun setIcon(icon: Int) = setNotificationIcon(icon)

    fun setFileProviderAuthority(authority: String) {
        this.providerAuthority = authority
    }

    fun setAuthority(authority: String) = setFileProviderAuthority(authority)

    fun setTask(task: DownloadTask) {
        this.downloadTask = task
    }

    /**
     * 开始下载；正在下载时忽略
     */
    fun start() {
        // Returns while a worker thread is still running; the flag stays set until that thread
        // ends.
        if (downloading) {
            return
        }
        val url = apkUrl
        // A default task is created and kept when none was set, so download always has a task to
        // poll and release has one to cancel.
        val task = downloadTask ?: DownloadTask()
        downloadTask = task
        // A null or empty URL is reported to the listener, if there is one, without ever setting
        // the downloading flag.
        if (url.isNullOrEmpty()) {
            task.listener?.onError(IllegalArgumentException("download url is empty"))
            return
        }
        downloading = true
        Thread {
            try {
                download(url, task)
            } finally {
                // finally clears the flag even when download ends with an error it does not catch,
                // so a later start can run.
                downloading = false
            }
        }.start()
    }

    /**
     * 取消正在进行的下载并释放单例
     */
    fun release() {
        downloadTask?.cancel()
        downloadTask = null
        synchronized(ApkDownloader::class.java) {
            if (instance === this) {
                instance = null
            }
        }
    }

    private fun download(url: String, task: DownloadTask) {
        val listener = task.listener
        // The directory is the save path if set, otherwise the external cache directory, otherwise
        // the internal cache directory.
        val dir = File(apkSavePath ?: context.externalCacheDir?.path ?: context.cacheDir.path)
        val file = File(dir, apkName)
        var connection: HttpURLConnection? = null
        try {
            listener?.onStart()
            dir.mkdirs()
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            // Only 200 is accepted. Any other code, such as 206 or 404, throws here and reaches
            // onError through the catch below.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw java.io.IOException("download failed, http " + connection.responseCode)
            }
            // contentLength is -1 when the length is unknown. The listener then receives -1 as the
            // total, and the percentage stays 0.
            val total = connection.contentLength
            var progress = 0
            var lastPercent = -1
            connection.inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        if (task.isCancelled) {
                            cancelNotification()
                            listener?.onCancel()
                            // This return leaves download from inside the inline use blocks, so
                            // both streams are still closed and finally still disconnects. Neither
                            // onComplete nor install runs.
                            return
                        }
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        progress += read
                        listener?.onProgress(total, progress)
                        // Multiplying by 100L avoids int overflow: with a total of 50,000,000 and
                        // progress of 25,000,000, the product exceeds the int range, but the long
                        // result is 50.
                        val percent = if (total > 0) (progress * 100L / total).toInt() else 0
                        // The notification is rebuilt only when the percentage changes, at most
                        // 101 times, rather than once per 8 KB chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent
                            showProgress(percent)
                        }
                    }
                }
            }
            cancelNotification()
            // With a listener, the file is only handed over and nothing is installed
            // automatically.
            if (listener != null) {
                listener.onComplete(file)
            } else {
                install(file)
            }
        } catch (e: Exception) {
            // Any exception, including a non-200 response, removes the notification and goes to
            // onError; with no listener, nothing else happens.
            cancelNotification()
            listener?.onError(e)
        } finally {
            connection?.disconnect()
        }
    }

    private fun notificationManager(): NotificationManager? {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, a notification needs its channel to exist. Creating a channel that
            // already exists with the same id does not create a duplicate, so this runs on every
            // call.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "下载更新", NotificationManager.IMPORTANCE_LOW))
        }
        return manager
    }

    private fun showProgress(percent: Int) {
        // An icon of 0 turns the notification off entirely, both showing it and cancelling it.
        if (smallIcon == 0) {
            return
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle("正在下载新版本")
                .setContentText("$percent%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build()
        notificationManager()?.notify(NOTIFICATION_ID, notification)
    }

    private fun cancelNotification() {
        if (smallIcon != 0) {
            notificationManager()?.cancel(NOTIFICATION_ID)
        }
    }

    private fun install(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is needed because the context is the application context, not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val authority = providerAuthority
        // From API 24, when an authority is set, the installer receives a FileProvider content URI
        // with read access granted. Otherwise it receives a plain file URI.
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && authority != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, authority, file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
