/*
 * Formats diagnostic text and posts it as a text message to a chat-robot webhook. reportToRobot
 * picks one of three builders by type code. Each builder frames the content with the app label and
 * adds user, device, OS, app version and device-id lines. The result goes into a HotFixInfo
 * holding a TextBean, which Gson serializes and a new thread POSTs as JSON. buildCrashReport and
 * buildRequestReport produce key:value blocks, and bodyToString reads an OkHttp request body back
 * as text.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.google.gson.Gson
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.company.App
import com.cylerio.company.model.bean.HotFixInfo
import com.cylerio.company.model.bean.TextBean

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import java.io.IOException

import kotlin.concurrent.thread

object CrashReporter : HZLog {

    /**
     * Codes for reportToRobot: 0 is hot fix, 1 is API failure, 2 is crash; the last two are var,
     * so reassigning them changes which codes match.
     */
    val fixType = 0

    var failType = 1

    var crashInfoType = 2


    val jsonMediaType = MediaType.parse("application/json; charset=utf-8")

    /**
     * When getAppName returns null, the concatenation prints "null" in the frame. A null
     * App.instance.user gets a not-logged-in line. Here the content precedes the environment line.
     */
    private fun buildHotFixMessage(content: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("----" + getAppName() + "----热修复----Start----").append("\n")

        val user = App.instance.user
        if (user != null) {
            stringBuilder.append("用户信息：Mobile->" + user.getMobile() + ",ShopID:" + user.shop_id).append("\n")
        } else {
            stringBuilder.append("用户信息：未登录用户").append("\n")
        }

        stringBuilder.append("手机型号：" + Build.MODEL).append("\n")
                .append("SDK版本：" + Build.VERSION.SDK_INT).append("\n")
                .append("系统版本：" + Build.VERSION.RELEASE).append("\n")
                .append("软件版本：" + AppUtils.getVersionName(App.mAppContext)).append("\n")
                .append("设备ID：" + AppUtils.machineId).append("\n")
                .append("修复信息：" + content).append("\n")
                .append("App环境：online").append("\n")
                .append("----" + getAppName() + "----热修复----End----")

        return stringBuilder.toString()
    }

    /**
     * Same layout with the API-failure label, except that the content is the last line before the
     * footer.
     */
    private fun buildApiFailureMessage(content: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("----" + getAppName() + "----接口失败----Start----").append("\n")

        val user = App.instance.user
        if (user != null) {
            stringBuilder.append("用户信息：Mobile->" + user.getMobile() + ",ShopID:" + user.getShop_id()).append("\n")
        } else {
            stringBuilder.append("用户信息：未登录用户").append("\n")
        }

        stringBuilder.append("手机型号：" + Build.MODEL).append("\n")
                .append("SDK版本：" + Build.VERSION.SDK_INT).append("\n")
                .append("系统版本：" + Build.VERSION.RELEASE).append("\n")
                .append("软件版本：" + AppUtils.getVersionName(App.mAppContext)).append("\n")
                .append("设备ID：" + AppUtils.machineId).append("\n")
                .append("App环境：online").append("\n")
                .append("接口失败：" + content).append("\n")
                .append("----" + getAppName() + "----接口失败----End----")
        return stringBuilder.toString()
    }

    /**
     * Same layout as buildApiFailureMessage, with the crash label.
     */
    private fun buildCrashMessage(content: String): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("----" + getAppName() + "----奔溃信息----Start----").append("\n")

        val user = App.instance.user
        if (user != null) {
            stringBuilder.append("用户信息：Mobile->" + user.getMobile() + ",ShopID:" + user.getShop_id()).append("\n")
        } else {
            stringBuilder.append("用户信息：未登录用户").append("\n")
        }

        stringBuilder.append("手机型号：" + Build.MODEL).append("\n")
                .append("SDK版本：" + Build.VERSION.SDK_INT).append("\n")
                .append("系统版本：" + Build.VERSION.RELEASE).append("\n")
                .append("软件版本：" + AppUtils.getVersionName(App.mAppContext)).append("\n")
                .append("设备ID：" + AppUtils.machineId).append("\n")
                .append("App环境：online").append("\n")
                .append("奔溃信息：" + content).append("\n")
                .append("----" + getAppName() + "----奔溃信息----End----")
        return stringBuilder.toString()
    }


    /**
     * Java callers get a one-argument form that sends a hot-fix message.
     */
    @JvmOverloads
    fun reportToRobot(infoContent: String, type:Int = fixType) {
        // execute blocks, so each report runs on its own new thread and the caller returns at once
        // without learning the outcome.
        thread {
            val hotFixInfo = HotFixInfo()
            hotFixInfo.msgtype = "text"

            val textBean = TextBean()

            // A code matching none of the three leaves content unset, and the message is still
            // sent.
            if (type == fixType) {
                textBean.content = buildHotFixMessage(infoContent)
            } else if (type == failType) {
                textBean.content = buildApiFailureMessage(infoContent)
            } else if (type == crashInfoType) {
                textBean.content = buildCrashMessage(infoContent)
            }



            hotFixInfo.text = textBean


            // A new client is built for each report, so no connection pool is shared between
            // calls.
            val builder = OkHttpClient().newBuilder()

            val client = builder.build()

            /////第一步，准备发送的数据
            val body = RequestBody.create(jsonMediaType, Gson().toJson(hotFixInfo))
            @Suppress("DEPRECATION")
            val request = Request.Builder()
                    .url("https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN")
                    .post(body)
                    .build()
            try {
                val response = client.newCall(request).execute()
                // Closing releases the connection; the status code is not read.
                response.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }


    /**
     * Example: type 1 with errorType "NPE" gives "crashType:CRASHTYPE_JAVA_CATCH" then
     * "errorType:NPE", errorMessage and errorStack lines. A null argument appears as "null", and
     * codes outside 0..6 map to CRASHTYPE_BLOCK.
     */
    fun buildCrashReport(type: Int, errorType: String?, errorMsg: String?, errorStack: String?): String {
        val builder = StringBuilder()
        builder.append("crashType:")
        val crashType: String
        when (type) {

            0 -> crashType = "CRASHTYPE_JAVA_CRASH"
            1 -> crashType = "CRASHTYPE_JAVA_CATCH"
            2 -> crashType = "CRASHTYPE_NATIVE "
            3 -> crashType = "CRASHTYPE_U3D "
            4 -> crashType = "CRASHTYPE_ANR "
            5 -> crashType = "CRASHTYPE_COCOS2DX_JS "
            6 -> crashType = "CRASHTYPE_COCOS2DX_LUA"
            else -> crashType = "CRASHTYPE_BLOCK "
        }

        builder.append(crashType)
        builder.appendln()
        builder.append("errorType:")
        builder.append(errorType)
        builder.appendln()
        builder.append("errorMessage:")
        builder.append(errorMsg)
        builder.appendln()
        builder.append("errorStack:")
        builder.append(errorStack)
        builder.appendln()
        return builder.toString()
    }

    fun buildRequestReport(url: String, parameter: String, code: String, errorMsg: String): String {
        val builder = StringBuilder()
        builder.append("url:")
        builder.append(url)
        builder.appendln()
        builder.append("code:")
        builder.append(code)
        builder.appendln()
        builder.append("parameter:")
        builder.append(parameter)
        builder.appendln()
        builder.append("errorMsg:")
        builder.append(errorMsg)
        builder.appendln()
        return builder.toString()
    }


    /**
     * Writes the body into an okio Buffer and decodes it as UTF-8; a null body gives "" and any
     * exception gives "did not work".
     */
    fun bodyToString(request: RequestBody?): String {
        try {
            val buffer = okio.Buffer()
            if (request != null)
                request.writeTo(buffer)
            else
                return ""
            return buffer.readUtf8()
        } catch (e: Exception) {
            return "did not work"
        }

    }

    /**
     * Resolves the label resource of this package's ApplicationInfo; NameNotFoundException is
     * printed and yields null.
     */
    private fun getAppName(): String? {
        try {

            val context: Context = App.mAppContext
            val resId = context.getPackageManager().getPackageInfo(
                    context.packageName, 0).applicationInfo.labelRes

            return context.getResources().getString(resId)


        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }


}
