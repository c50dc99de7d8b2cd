package unnamed

import java.io.File

/**
 * ApkDownloader 下载过程回调（在下载线程上调用）
 */
interface DownloadListener {
    /**
     * All callbacks run on the download thread; UI work must be posted to the main thread.
     */
    fun onStart()

    /**
     * @param total 文件总字节数，未知时为 -1
     * @param progress 已下载字节数
     */
    fun onProgress(total: Int, progress: Int)

    fun onComplete(file: File)

    fun onError(e: Exception)

    fun onCancel()
}
