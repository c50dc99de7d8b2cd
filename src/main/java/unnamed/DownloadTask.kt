/*
 * Carries one download's listener and a cancel flag. cancel only sets the flag, and because the
 * flag is volatile, a read of isCancelled on another thread sees the change.
 */
package unnamed

/**
 * 一次下载：持有回调，可取消。交给 ApkDownloader.setTask 后由 start 执行。
 */
class DownloadTask {

    private var downloadListener: DownloadListener? = null

    val listener: DownloadListener?
        get() = downloadListener

    @Volatile
    var isCancelled = false
        private set

    fun setListener(listener: DownloadListener): DownloadTask {
        this.downloadListener = listener
        return this
    }

    fun cancel() {
        isCancelled = true
    }
}
