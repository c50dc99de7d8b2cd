package unnamed

/**
 * 一次下载：持有回调，可取消。交给 ApkDownloader.setTask 后由 start 执行。
 */
class DownloadTask {

    var listener: DownloadListener? = null
        private set

    @Volatile
    var isCancelled = false
        private set

    fun setListener(listener: DownloadListener): DownloadTask {
        this.listener = listener
        return this
    }

    fun cancel() {
        isCancelled = true
    }
}
