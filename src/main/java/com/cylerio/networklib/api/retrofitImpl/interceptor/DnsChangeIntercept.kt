/*
 * Rewrites each outgoing request URL, replacing the `{environment}` placeholder with an
 * environment name before the request proceeds. `dnsUrlToStandard` applies the same mapping to
 * plain strings.
 */
package com.cylerio.networklib.api.retrofitImpl.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 说明: 将dns推送地址中的环境占位符替换为当前环境
 */

class DnsChangeIntercept : Interceptor {

    companion object {

        val DNS_REPLACE_KEY = "{environment}"
        /**
         * The online form also removes the leading dot, so "a.{environment}.com" becomes "a.com".
         */
        val DNS_REPLACE_ONLINE_KEY = ".$DNS_REPLACE_KEY"

        /**
         * 将DNS推送的地址转为标准的地址
         * @param dnsUrl DNS推送的URL
         * @return 转换之后的地址
         */
        fun dnsUrlToStandard(dnsUrl: String): String {
            when {
                "release" == "online" -> return dnsUrl.replace(DNS_REPLACE_ONLINE_KEY, "")
                "release" == "hztest" -> return dnsUrl.replace(DNS_REPLACE_KEY, "test")
                else -> return dnsUrl.replace(DNS_REPLACE_KEY, "release")
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // 重新构建请求，沿用原请求体
        val newUrl = changeDnsUrl(oldRequest)
        // The rebuilt request keeps the original body and sets the method to POST.
        val newRequest = oldRequest.newBuilder().url(newUrl).post(oldRequest.body()!!).build()
        // 执行请求
        return chain.proceed(newRequest)
    }

    /**
     * 修改dns环境url
     * @param oldDnsRequest 当前请求
     * @return 修改之后的URL
     */
    private fun changeDnsUrl(oldDnsRequest: Request): String {
        val oldRequestUrl = oldDnsRequest.url().toString()

        when {
            "release" == "online" -> return oldRequestUrl.replace(DNS_REPLACE_ONLINE_KEY, "")
            "release" == "hztest" -> return oldRequestUrl.replace(DNS_REPLACE_KEY, "test")
            else -> return oldRequestUrl.replace(DNS_REPLACE_KEY, "release")
        }
    }

}
