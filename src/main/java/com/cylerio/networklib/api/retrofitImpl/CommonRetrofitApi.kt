/*
 * Wraps Retrofit in a process-wide singleton that serves the site-list endpoint in two forms:
 * `getSiteList` runs the request asynchronously through a callback, while the `siteList` property
 * blocks and returns a result object. Requests are declared on the nested `ApiStore` interface,
 * whose proxy is created once from the inherited Retrofit instance. The blocking path turns every
 * outcome into one result type: a non-2xx status and any thrown exception set code 153 and a
 * user-facing message, and a body flagged unsuccessful contributes only its message. `parseData`
 * repeats that same handling generically for any `BaseResult` subtype.
 */
package com.cylerio.networklib.api.retrofitImpl

import com.cylerio.networklib.api.CommonApi
import com.cylerio.networklib.api.DoBasicParams
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.bean.Site

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.http.POST

/**
 * 说明: 通用网络接口
 */

class CommonRetrofitApi private constructor(baseUrl: String, params: DoBasicParams) : BaseRetrofitApi(baseUrl, params), CommonApi {

    /**
     * Built once per instance from the inherited Retrofit, so every request reuses one proxy.
     */
    private val mApiStore: CommonRetrofitApi.ApiStore = mRetrofit.create(CommonRetrofitApi.ApiStore::class.java)

    companion object {

        /** 当前类的静态单例 **/
        @Volatile
        private var commonRetrofitApi: CommonRetrofitApi? = null

        /**
         * 获取唯一的CommonRetrofitApi
         * @param baseUrl 当前的API根路由
         * @param doBasicParams 基本入参修改的接口
         */
        fun getCommonRetrofitApi(baseUrl: String, doBasicParams: DoBasicParams): CommonRetrofitApi {
            // Double-checked locking: the volatile read skips the lock once the instance exists.
            // The arguments matter only on the first successful call; later calls return the
            // existing instance and ignore any new baseUrl or params.
            if (commonRetrofitApi == null) {
                synchronized(CommonRetrofitApi::class.java) {
                    if (commonRetrofitApi == null) {
                        commonRetrofitApi = CommonRetrofitApi(baseUrl, doBasicParams)
                    }
                }
            }
            return commonRetrofitApi!!
        }
    }

    /**
     * Non-blocking; the call is enqueued and its result goes to the caller's callback through
     * RetrofitApiCallback.
     */
    override fun getSiteList(apiCallback: ApiCallback<in BaseObjResult<Site>>) {
        mApiStore.siteList.enqueue(RetrofitApiCallback(apiCallback))
    }

    /**
     * Blocks the calling thread. Each read of the proxy property yields a fresh Call, as a
     * Retrofit Call can be executed only once.
     */
    override val siteList: BaseObjResult<Site>? get() {
        val call = mApiStore.siteList

        var result = BaseObjResult<Site>()
        try {
            //请求网络
            val response = call.execute()
            val code = response.code()
            //响应码不在2xx范围内
            if (200 > code || 299 < code) {
                throw RuntimeException(response.raw().toString())
            }
            if (response.body() == null || !response.body()!!.isSuccess) {
                // The server's notice wins over msg when it is non-empty. Only msg is copied; the
                // rest of the fresh result keeps its defaults.
                result.msg = if (!response.body()!!.notice.isNullOrEmpty()) response.body()!!.notice else response.body()!!.msg ?: ""
            } else {
                result = response.body()!!
            }
        } catch (e: Exception) {
            // 153 marks a failure raised on this side, such as a bad status or an exception,
            // rather than a server-reported one.
            result.code = 153
            result.msg = when (e) {
                is SocketTimeoutException -> "您的网络不给力，请稍后再试"
                is ConnectException -> "您当前的网络不通，请在网络恢复后再试"
                is UnknownHostException -> "您当前的网络不通，请在网络恢复后再试"
                else -> "当前服务异常，请稍后再试"
            }
        }
        return result
    }

    /**
     * 统一处理网络请求结果
     * @param call 请求网络的Call
     * @return 处理后的结果
     */
    private inline fun <reified T : BaseResult> parseData(call: Call<T>): T {
        // Reified T lets reflection build the fallback result, so T needs a public no-argument
        // constructor.
        var result = T::class.java.newInstance()
        try {
            //请求网络
            val response = call.execute()
            val code = response.code()
            //响应码不在2xx范围内
            if (200 > code || 299 < code) {
                throw RuntimeException(response.raw().toString())
            }
            if (response.body() == null || !response.body()!!.isSuccess) {
                result.msg = if (!response.body()!!.notice.isNullOrEmpty()) response.body()!!.notice else response.body()!!.msg ?: ""
            } else {
                result = response.body()!!
            }
        } catch (e: Exception) {
            result.code = 153
            result.msg = when (e) {
                is SocketTimeoutException -> "您的网络不给力，请稍后再试"
                is ConnectException -> "您当前的网络不通，请在网络恢复后再试"
                is UnknownHostException -> "您当前的网络不通，请在网络恢复后再试"
                else -> "当前服务异常，请稍后再试"
            }
        }
        return result
    }

    interface ApiStore {
        /**
         * A leading slash makes Retrofit resolve this path against the host root of the base URL,
         * dropping any path the base URL carries.
         */
        @get:POST("/common/index/getsite.do")
        val siteList: Call<BaseObjResult<Site>>
    }


}
