/*
 * Adds to LeakCanary's result handling by sending large leaks to an HTTP endpoint.
 * afterDefaultHandling drops results that report no leak or an excluded leak. It then uploads only
 * when the retained heap exceeds 128 KiB. buildReportText takes the leak trace, cut before its
 * excluded-references section, and wraps it with device, OS, app version and machine ID lines.
 * uploadReport then serializes the text with Gson inside a ReportBody and posts it synchronously
 * with OkHttp.
 */
package com.cylerio.company.service

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.company.App
import com.squareup.leakcanary.AnalysisResult
import com.squareup.leakcanary.DisplayLeakService
import com.squareup.leakcanary.HeapDump

import java.io.IOException

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class LeakUploadService : DisplayLeakService(), HZLog {

    private val mediaType: MediaType

    init {

        // MediaType.parse returns null only for a malformed type string, and this literal is well
        // formed, so the !! holds.
        mediaType = MediaType.parse("application/json; charset=utf-8")!!
    }

    override fun afterDefaultHandling(heapDump: HeapDump?, result: AnalysisResult?, leakInfo: String?) {
        if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.DEBUG)) {
            Log.d(loggerTag, "LeakUploadService:afterDefaultHandling start")
        }
        // A null result passes this check. It then counts as 0 bytes below, so it never uploads.
        if ((result != null && !result.leakFound) || (result != null && result.excludedLeak)) {
            if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.DEBUG)) {
                Log.d(loggerTag, "LeakUploadService:afterDefaultHandling return")
            }
            return
        }
        if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.DEBUG)) {
            Log.d(loggerTag, "LeakUploadService:postTestCrashInfo")
        }
        val result1 = result?.retainedHeapSize ?: 0L
        // 128 * 1024 = 131072 bytes. For example, a retained size of 200000 uploads and 100000
        // does not.
        if (result1 > 128 * 1024) {
            // Only the part of leakInfo before the first "Excluded Refs" is sent, and the match is
            // case-sensitive.
            uploadReport(buildReportText(leakInfo?.subSequence(0, leakInfo.indexOf("Excluded Refs", 0, false)).toString()))
        }
    }

    private fun uploadReport(reportText: String) {
        val body1 = ReportBody()
        body1.setJsonText(reportText)
        body1.text = "text"
        // Gson serializes fields by name, private ones included, so the JSON is
        // {"text":"text","payload":{"text":<report>}}.
        val json = Gson().toJson(body1)
        // A new client is built for each report, so no connections are shared between uploads.
        val httpClient = OkHttpClient().newBuilder()
        val client = httpClient.build()
        val body: RequestBody = RequestBody.create(mediaType, json)
        val request = Request.Builder()
                .url("https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN")
                .post(body)
                .build()
        try {
            // execute blocks the calling thread until a response arrives. Only IOException is
            // caught, and a response outside 2xx is only logged.
            val execute = client.newCall(request).execute()
            if (execute.isSuccessful) {
                if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.DEBUG)) {
                    Log.d(loggerTag, "LeakUploadService:${execute.body()?.string()}")
                }
            } else {
                if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.DEBUG)) {
                    Log.d(loggerTag, "LeakUploadService:response error")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun buildReportText(leakInfo: String): String {
        // A null label is printed as "null" in both markers by the string templates.
        val appName = appName
        val sb = StringBuilder("----$appName----内存泄露----Start----")
        sb.append("\n")
        sb.append("手机型号：").append(Build.MODEL)
        sb.append("\n")
        sb.append("SDK版本：").append(Build.VERSION.SDK_INT)
        sb.append("\n")
        sb.append("系统版本：").append(Build.VERSION.RELEASE)
        sb.append("\n")
        sb.append("软件版本：").append(AppUtils.getVersionName(App.mAppContext))
        sb.append("\n")
        sb.append("设备ID：").append(AppUtils.machineId)
        sb.append("\n")
        sb.append("泄露信息：").append(leakInfo)
        sb.append("\n")
        sb.append("----$appName----内存泄露----End----")
        return sb.toString()
    }

    /**
     * Looks up the application's label resource through PackageManager and returns null if the
     * package lookup fails.
     */
    private val appName: String?
        get() {
            try {
                val context = App.mAppContext
                val packageInfo = context.packageManager.getPackageInfo(context!!.packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                return context.resources.getString(labelRes)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * The endpoint receives these exact field names, so renaming text or payload changes the JSON
     * that is sent.
     */
    class ReportBody {

        var text: String? = null

        private var payload: TextPayload? = null

        fun setJsonText(jsonText: String) {
            payload = TextPayload()
            payload!!.text = jsonText
        }
    }

    class TextPayload {
        var text: String? = null

    }

}
