/*
 * A WebView subclass that adds query parameters to URLs loaded through loadUrl(String) and passes
 * its scroll changes to two optional listeners. loadUrl leaves javascript: URLs as they are. Any
 * other URL goes through appendParams, which adds app, device, channel and version keys, plus user
 * keys when App.instance.user is non-null. The resulting URL goes to both super.loadUrl and
 * VdsAgent.loadUrl. onScrollChanged gives the scroll delta to onScrollChangedCallback and the
 * absolute vertical offset to onScrollListener.
 */
package com.cylerio.company.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.base.utils.AppUtils
import com.cylerio.company.App
import unnamed.AppConfig

open class SecretWebView : WebView {

    var onScrollChangedCallback: OnScrollChangedCallback? = null
    var onScrollListener: OnScrollListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun loadUrl(url: String?) {
        // Leading whitespace is ignored only for the javascript: test. A null URL becomes "" and
        // still gets parameters, e.g. "?appid=420&machineId=...".
        val newUrl = if (url != null && url.trimStart().startsWith("javascript:", ignoreCase = true)) url else appendParams(url ?: "")
        super.loadUrl(newUrl)
        VdsAgent.loadUrl(this, newUrl)
    }

    private fun appendParams(url: String): String {
        val urlBuilder = StringBuilder(url)
        // An existing query string gets "&", otherwise "?" starts one.
        if (!url.contains("?"))
            urlBuilder.append("?")
        else
            urlBuilder.append("&")
        val user = App.instance.user
        val paramBuilder = StringBuilder()
        // If appid= is already present, shopx=0 takes the first slot, so the parameter string
        // never starts with "&" and no "?&" or "&&" is produced.
        if (!url.contains("appid="))
            paramBuilder.append("appid=420")
        else
            paramBuilder.append("shopx=0")
        // Each test is a plain substring match on the whole URL, so "xv=" would also count as
        // "v=".
        if (!url.contains("machineId="))
            paramBuilder.append("&machineId=${AppUtils.machineId}")
        if (!url.contains("channel="))
            paramBuilder.append("&channel=${AppConfig.channel2}")
        if (!url.contains("app_name="))
            paramBuilder.append("&app_name=shopAndroid")
        if (!url.contains("v="))
            paramBuilder.append("&v=${AppUtils.getVersionName(App.instance.application)}")
        // The four user keys are added only while a user is set.
        if (user != null) {
            if (!url.contains("shopID="))
                paramBuilder.append("&shopID=${user.shop_id}")
            if (!url.contains("userID="))
                paramBuilder.append("&userID=${user.shop_user_id}")
            if (!url.contains("mobile="))
                paramBuilder.append("&mobile=${user.mobile}")
            if (!url.contains("siteID="))
                paramBuilder.append("&siteID=${user.site_id}")
        }
        return urlBuilder.append(paramBuilder.toString()).toString()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Deltas are new minus old, e.g. t=300 with oldt=250 reports deltaY=50.
        onScrollChangedCallback?.onScrolled(l - oldl, t - oldt)
        onScrollListener?.onScrollY(t)
    }

    interface OnScrollChangedCallback {
        fun onScrolled(deltaX: Int, deltaY: Int)
    }

    interface OnScrollListener {
        fun onScrollY(y: Int)
    }

}
