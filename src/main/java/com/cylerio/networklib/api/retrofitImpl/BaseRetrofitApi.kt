/*
 * Builds one Retrofit per instance on an OkHttp client with 15-second timeouts, a common-parameter
 * interceptor, a DNS interceptor and optional custom SSL; subclasses create their service
 * interfaces from mRetrofit. BasicParamInterceptor merges freshly fetched common parameters into
 * each request, choosing the place by body type. RetrofitApiCallback turns HTTP results and
 * network errors into the ApiCallback's onSucceed and onFail.
 */
package com.cylerio.networklib.api.retrofitImpl

import com.cylerio.networklib.api.DoBasicParams
import com.cylerio.networklib.api.HttpsUtils
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.api.retrofitImpl.interceptor.DnsChangeIntercept
import com.cylerio.networklib.api.retrofitImpl.interceptor.GlobalParamInterceptor
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 说明: Retrofit网络接口的基类，构建带公共参数的Retrofit
 * @param baseUrl 当前的API根路由
 * @param doBasicParams 每次请求时提供公共入参
 * @param sslParams 自定义的SSL配置，为null时使用系统默认
 */
open class BaseRetrofitApi @JvmOverloads constructor(baseUrl: String,
                                                     doBasicParams: DoBasicParams,
                                                     sslParams: HttpsUtils.SSLParams? = null) {

    /** 子类用它创建各自的ApiStore **/
    protected val mRetrofit: Retrofit

    init {
        // OkHttp runs application interceptors in the order they are added, so common parameters
        // are merged before DnsChangeIntercept sees the request.
        val builder = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(BasicParamInterceptor(doBasicParams))
                .addInterceptor(DnsChangeIntercept())
        // Both the socket factory and the trust manager must be present; if either is missing, the
        // client keeps the platform's default SSL setup.
        if (sslParams?.sSLSocketFactory != null && sslParams.trustManager != null) {
            builder.sslSocketFactory(sslParams.sSLSocketFactory!!, sslParams.trustManager!!)
        }
        mRetrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * 每次请求都重新取一遍公共参数(时间戳、token随请求变化)，加入表单；请求已带的同名参数保留
     */
    private class BasicParamInterceptor(private val doBasicParams: DoBasicParams) : GlobalParamInterceptor() {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Copies the map that basicParams returns on every request, so values such as a
            // timestamp are fresh each time.
            setParams(HashMap(doBasicParams.basicParams))
            val request = chain.request()
            val body = request.body()
            return when {
                body is FormBody -> {
                    val form = FormBody.Builder()
                    // Collects the decoded names of the existing fields so they can be compared
                    // with the common parameter keys.
                    val names = HashSet<String>()
                    for (i in 0 until body.size()) {
                        names.add(body.name(i))
                        // addEncoded keeps the existing fields byte for byte. Passing them through
                        // add would encode them again, turning %20 into %2520.
                        form.addEncoded(body.encodedName(i), body.encodedValue(i))
                    }
                    for ((key, value) in mParams) {
                        // A field the request already carries keeps its own value: with token=a in
                        // the form and token=b among the common parameters, token=a is sent.
                        if (!names.contains(key)) form.add(key, value)
                    }
                    chain.proceed(request.newBuilder().method(request.method(), form.build()).build())
                }
                // A non-form body of length 0 is replaced by a form that holds only the common
                // parameters. A body of unknown length, where contentLength returns -1, takes the
                // URL branch instead.
                body != null && body.contentLength() == 0L -> {
                    // 没有入参的POST：公共参数即整个表单
                    val form = FormBody.Builder()
                    for ((key, value) in mParams) form.add(key, value)
                    chain.proceed(request.newBuilder().method(request.method(), form.build()).build())
                }
                else -> {
                    // 其它请求(GET、multipart等)：公共参数放在URL上
                    val url = request.url().newBuilder()
                    for ((key, value) in mParams) {
                        // A query parameter the URL already has keeps its value. For a multipart
                        // POST, the common parameters travel in the URL rather than in the body.
                        if (request.url().queryParameter(key) == null) url.addQueryParameter(key, value)
                    }
                    chain.proceed(request.newBuilder().url(url.build()).build())
                }
            }
        }
    }

    /**
     * 统一处理Retrofit的回调：2xx且结果成功时回调onSucceed，否则回调onFail
     * @param apiCallback 业务层的回调
     */
    open class RetrofitApiCallback<T : BaseResult>(apiCallback: ApiCallback<in T>) : Callback<T> {

        protected val mApiCallback: ApiCallback<in T> = apiCallback

        override fun onResponse(call: Call<T>, response: retrofit2.Response<T>) {
            val code = response.code()
            val body = response.body()
            //响应码不在2xx范围内
            if (200 > code || 299 < code || body == null) {
                onFailure(call, RuntimeException("response error,detail = " + response.raw().toString()))
            } else if (body.isSuccess) {
                mApiCallback.onSucceed(body)
            } else {
                // A business failure passes on the server's code and message, with a null message
                // turned into an empty string.
                mApiCallback.onFail(body.code, body.msg ?: "")
            }
        }

        override fun onFailure(call: Call<T>, throwable: Throwable) {
            // Every transport failure is reported with code 153, and only the text changes. A
            // timeout gives the weak-network text, connection and unknown-host errors give the
            // no-network text, and anything else gives the service-error text.
            mApiCallback.onFail(153, when (throwable) {
                is SocketTimeoutException -> "您的网络不给力，请稍后再试"
                is ConnectException -> "您当前的网络不通，请在网络恢复后再试"
                is UnknownHostException -> "您当前的网络不通，请在网络恢复后再试"
                else -> "当前服务异常，请稍后再试"
            })
        }
    }
}
