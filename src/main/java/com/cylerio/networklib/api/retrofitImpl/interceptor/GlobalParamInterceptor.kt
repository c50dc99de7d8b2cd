/*
 * Holds a shared string map of global parameters for concrete interceptors to read from `mParams`.
 */
package com.cylerio.networklib.api.retrofitImpl.interceptor

import okhttp3.Interceptor

/**
 * 说明: 全局的参数拦截器
 */

abstract class GlobalParamInterceptor : Interceptor {

    /**
     * 全局参数map表
     */
    protected var mParams: MutableMap<String, String> = HashMap()

    fun setParams(params: MutableMap<String, String>) {
        // Stores the caller's map itself, so later edits by either side are seen by both.
        mParams = params
    }

    fun getParams(): MutableMap<String, String> {
        return mParams
    }

    /**
     * 替换已有参数的值
     * @param params 新的参数
     */
    fun replace(params: Map<String, String>){
        // Only keys already present are updated. For example, with {a=1} and params {a=2, b=3},
        // the result is {a=2}.
        for (key in mParams.keys){
            if(!params.containsKey(key)) continue
            params[key]?.let { mParams.put(key, it) }
        }
    }

}
