/*
 * Handles uncaught exceptions by turning the throwable's stack trace into text, logging it in
 * debuggable builds, passing it to ReportClient while the app is in the foreground, then killing
 * the process. uncaughtException calls handleException, which calls getCrash; handleException
 * returns false on every path, so the kill step always runs.
 */
package com.cylerio.baselib.exception

import android.util.Log
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.networklib.push.ReportClient
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 捕获系统异常崩溃
 */
class CrashException : HZLog, Thread.UncaughtExceptionHandler {

    var mDefaultHandler: Thread.UncaughtExceptionHandler

    init {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    override fun uncaughtException(thread: Thread?, e: Throwable?) {
        if (!handleException(e)) {
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
            System.gc()
        }
    }


    private fun handleException(e: Throwable?): Boolean {
        if (e == null) {
            return false
        }

        val msg = getCrash(e)
        if (AppUtils.debuggable) {//debug模式，打印错误
            if (Log.isLoggable(loggerTag, Log.ERROR))
                Log.e(loggerTag, msg ?: "null")
        }
        // Only crashes seen while AppUtils.isAppForeground() is true are saved for reporting; the
        // rest are at most logged in debug builds.
        if (AppUtils.isAppForeground()) {
            ReportClient.saveCRASHPush(msg)
        }
        return false
    }

    private fun getCrash(e: Throwable): String {
        var error: String
        try {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            e.printStackTrace(printWriter)
            printWriter.close()
            error = stringWriter.toString()
            stringWriter.close()
        } catch (e1: Exception) {
            // Fallback text if writing the trace fails, so getCrash always returns a string.
            error = "收集异常信息时程序出错啦！！"
        }

        return error
    }
}
