/*
 * Reports and clears the app's cache: the internal cache directory and, only while external
 * storage is mounted, the external one. getCacheSize walks both trees with getDirSize and turns
 * the byte total into text with formatSize, while clearCache removes both trees with
 * deleteRecursive. The object keeps no state, so its methods may be called in any order.
 */
package unnamed

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 缓存
 */
object CacheManager {

    /**
     * 得到缓存大小
     */
    @Throws(Exception::class)
    fun getCacheSize(context: Context): String {
        var cacheSize = getDirSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getDirSize(context.externalCacheDir)
        }
        return formatSize(cacheSize.toDouble())
    }

    /**
     * 删除缓存
     */
    fun clearCache(context: Context) {
        deleteRecursive(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteRecursive(context.externalCacheDir)
        }
    }

    /**
     * Deletes children before their parent because File.delete removes a directory only when it is
     * empty; the first child that fails to delete stops the walk and returns false.
     */
    private fun deleteRecursive(fileOrDirectory: File?): Boolean {
        if (fileOrDirectory?.isDirectory == true) {
            val ss = fileOrDirectory.list()
            if (ss != null) {
                for (i in ss.indices) {
                    val success = deleteRecursive(File(fileOrDirectory, ss[i]))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        // A null file counts as success, so a missing external cache directory is not reported as
        // a failure.
        return fileOrDirectory?.delete() ?: true
    }

    @Throws(Exception::class)
    fun getDirSize(dir: File?): Long {
        var dirSize: Long = 0
        try {
            // A null dir throws here and is caught below, so it adds 0; an unreadable directory
            // makes listFiles return null and also adds 0.
            val fileList = dir!!.listFiles()
            if (fileList != null) {
                for (file in fileList) {
                    if (file.isDirectory) {
                        dirSize += getDirSize(file)
                    } else {
                        dirSize += file.length()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dirSize
    }


    /**
     * Divides by 1024 until the value is under the next unit, then rounds half up to two places.
     * For example, 1536.0 gives 1.5 KB, printed as "1.50KB", and anything under 1024 bytes prints
     * "0KB".
     */
    fun formatSize(size: Double): String {
        var kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0KB"
        }

        var megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }

        var gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return (result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB")
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return (result3
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB")
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB")
    }
}
