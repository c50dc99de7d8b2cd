package com.cylerio.company.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.JsBridge
import unnamed.appendAppUserAgent

/**
 * The WebView of the H5 company detail page: JavaScript and storage on, the app's user agent, the
 * JS bridge under "HZ_SHOP_JSSDK" (when hosted by an Activity), and the page's title, progress and
 * main-frame load errors reported to a listener.
 */
@SuppressLint("SetJavaScriptEnabled")
class CompanyWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : WebView(context, attrs) {

    interface LoadResultListener {
        fun onTitleReceived(title: String?)

        fun onProgressChanged(view: WebView?, newProgress: Int)

        fun onLoadError(view: WebView?)
    }

    private var loadResultListener: LoadResultListener? = null

    init {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // With useWideViewPort this lays the page out at its viewport width and zooms out to
            // fit the screen.
            loadWithOverviewMode = true
            useWideViewPort = true
            userAgentString = appendAppUserAgent()
        }
        // The bridge is given an Activity; with any other Context no bridge is added and pages
        // find no HZ_SHOP_JSSDK object.
        if (context is Activity) addJavascriptInterface(JsBridge(context, this), "HZ_SHOP_JSSDK")
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A null request counts as the main frame; failed images, scripts and frames
                // inside the page are not reported.
                if (request?.isForMainFrame != false) loadResultListener?.onLoadError(view)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                loadResultListener?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                loadResultListener?.onTitleReceived(title)
            }
        }
    }

    fun setOnWebViewLoadResultListener(listener: LoadResultListener?) {
        loadResultListener = listener
    }

    /** The host activity's results, handed to the WebView. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /** Stops loading and drops the listeners before the page is destroyed. */
    fun destroyWebView() {
        stopLoading()
        // After this, progress, title or error callbacks no longer reach the old listener.
        loadResultListener = null
    }
}
