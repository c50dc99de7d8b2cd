/*
 * Adapts Retrofit results for the wrapped ApiCallback, which the base class holds as mApiCallback.
 * onResponse first checks the HTTP status and sends non-2xx responses into onFailure. It then
 * branches on the body's result code to succeed, to fail, or to run account handlers. Both paths
 * report problems to MonitorClient and EventLogger, and each wraps its reporting in a catch block
 * so that reporting errors never reach the caller.
 */
package com.cylerio.company.model.api.impl

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.cylerio.base.utils.HZLog
import com.cylerio.company.App
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.api.retrofitImpl.BaseRetrofitApi
import com.cylerio.networklib.api.retrofitImpl.interceptor.DnsChangeIntercept
import com.cylerio.networklib.push.MonitorClient
import com.cylerio.networklib.push.entity.Monitor
import java.net.ConnectException
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Response
import unnamed.EventLogger

class RetrofitApiCallBack<T : BaseResult>(apiCallback: ApiCallback<in T>) : BaseRetrofitApi.RetrofitApiCallback<T>(apiCallback), HZLog {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val code = response.code()
        // Status must lie in 200 to 299. A 404, for example, becomes a RuntimeException carrying
        // the raw response, which onFailure handles in its RuntimeException branch and reports
        // with code 504 at level 1.
        if (HTTP_OK > code || HTTP_MULT_CHOICE <= code) {
            onFailure(call, RuntimeException("response error,detail = " + response.raw().toString()))
        } else {
            val resultCode = response.body()!!.code
            when (resultCode) {
                // For 1702, and for 1009 or 1400, neither onSucceed nor onFail is called; only the
                // matching handler runs.
                1702 -> {
                    freezeUser(response.body()!!.notice ?: "")
                }

                1009, 1400 -> {
                    expireLogin(response.body()!!.notice ?: "")
                }

                0, 1700, 1701 -> {
                    mApiCallback.onSucceed(response.body()!!)
                }

                else -> {
                    // A non-empty notice wins over msg; if the chosen text is null, the fixed
                    // fallback text is passed to onFail.
                    val msg = when {
                        !TextUtils.isEmpty(response.body()!!.notice) -> response.body()!!.notice
                        else -> response.body()!!.msg
                    }
                    val trim = call.request().url().toString()
                    // Responses from these two paths are delivered as successes whatever their
                    // result code, yet they are still reported below unless the code is excluded.
                    if (trim.contains("pay/pay/successCall.do") || trim.contains("orderapi/shoporder/index/addShopOrder.do")) {
                        mApiCallback.onSucceed(response.body()!!)
                    } else {
                        mApiCallback.onFail(resultCode, msg ?: "网络异常，连接失败")
                    }
                    // these result codes are not reported to the monitor
                    if (resultCode != 1004 && resultCode != 1900 && resultCode != 1903 && resultCode != 1904 && resultCode != 1805) {
                        try {
                            val url = call.request().url().toString()
                            val dnsUrl = DnsChangeIntercept.dnsUrlToStandard(url)
                            if (!TextUtils.isEmpty(dnsUrl)) {
                                // The route is the text after the last slash, for example
                                // addShopOrder.do from a URL ending in /index/addShopOrder.do, and
                                // it fills both page and function.
                                val urlRoute = dnsUrl.substring(dnsUrl.lastIndexOf("/") + 1)
                                val errorMsg = "ApiHelper接口请求异常，服务器异常 Code:$resultCode"
                                val monitor = Monitor.Builder()
                                        .type(1)
                                        .level(1)
                                        .page(urlRoute)
                                        .function(urlRoute)
                                        .code(resultCode)
                                        .url(dnsUrl)
                                        .desc(errorMsg)
                                        .params(hashMapOf())
                                        .build()
                                MonitorClient.reportMonitor(monitor)
                                // The event records the HTTP status, which is always 2xx here,
                                // while the monitor above records the body's result code.
                                EventLogger.log(EventLogger.buildEvent(dnsUrl, EventLogger.getSession(call.request()?.tag()), code.toString(), errorMsg), EventLogger.getEventType())
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        // The base class handling runs before any reporting, so a failure inside the reporting
        // block cannot prevent it.
        super.onFailure(call, throwable)
        try {
            val url = call.request().url().toString()
            val dnsUrl = DnsChangeIntercept.dnsUrlToStandard(url)
            if (!TextUtils.isEmpty(dnsUrl)) {
                val urlRoute = dnsUrl.substring(dnsUrl.lastIndexOf("/") + 1)
                var netError = ""
                // These defaults apply to network failures: timeouts, refused connections and
                // unknown hosts keep level 2 and are therefore not reported.
                var errorCode = 504
                var level = 2
                val type: Int
                if (throwable is SocketTimeoutException) {
                    netError = "网络异常，请求超时"
                    type = 1
                } else if (throwable is ConnectException) {
                    netError = "网络异常，连接失败"
                    type = 1
                } else if (throwable is UnknownHostException) {
                    netError = "网络异常，连接失败"
                    type = 1
                } else if (throwable is JsonSyntaxException) {
                    netError = "接口数据转换异常,PHP返回数据无法解析"
                    type = 2
                    level = 1
                } else if (throwable is RuntimeException) {
                    netError = throwable.message ?: "其他异常"
                    type = 2
                    level = 1
                } else {
                    // Any other throwable is reported with code 1003 and an empty netError text.
                    type = 1
                    errorCode = 1003
                    level = 1
                }
                // only level 1 failures are reported
                if (level == 1) {
                    val errorMsg = "ApiHelper接口请求异常,网络异常：" + netError + ",Error:" + throwable.toString()
                    val monitor = Monitor.Builder()
                            .type(type)
                            .level(level)
                            .page(urlRoute)
                            .function(urlRoute)
                            .code(errorCode)
                            .url(dnsUrl)
                            .desc(errorMsg)
                            .params(hashMapOf())
                            .build()
                    MonitorClient.reportMonitor(monitor)
                    EventLogger.log(EventLogger.buildEvent(dnsUrl, EventLogger.getSession(call.request()?.tag()), errorCode.toString(), throwable.toString()), EventLogger.getEventType())
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun freezeUser(notice: String) {

    }

    /**
     * The notice text is not used; only the re-login dialog is shown.
     */
    private fun expireLogin(notice: String) {
        App.instance.showReLoginDialog()
    }
}
