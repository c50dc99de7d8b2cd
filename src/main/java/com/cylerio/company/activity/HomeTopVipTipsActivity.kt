/*
 * Shows a fixed web page in a WebView that initView configures, and initData loads the page into
 * it. A loading layout switches to success when the page finishes or progress reaches 100. On a
 * load error it shows a failure view with a reload button. The screen registers with EventBus in
 * initView, closes itself when a PaySuccessFinish event arrives, and unregisters in onDestroy.
 */
package com.cylerio.company.activity

import android.net.http.SslError
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.model.bean.PaySuccessFinish
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.cylerio.base.R as BaseR
import com.cylerio.company.R
import kotlinx.android.synthetic.main.activity_home_vip_tips.*
import unnamed.appendAppUserAgent

class HomeTopVipTipsActivity: ActionBarActivity() {
    override fun initData() {
        val wv = webView!!
        wv.loadUrl("https://pages.example/html/65-25.html")
    }

    override fun initView() {
        // This registration is paired with the unregister in onDestroy. Without that pairing,
        // EventBus would keep holding this activity after it is destroyed.
        EventBus.getDefault().register(this)
        actionBar.setActionBarTitle("宜安商家功能特权对比")
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray,
                HomeTopVipTipsBackClickListener(this))
        val wv = webView!!
        val websetting = wv.settings
        websetting.allowFileAccess = true
        websetting.javaScriptEnabled = true
        websetting.loadWithOverviewMode = true
        websetting.useWideViewPort = true
        // The default encoding only applies to pages that do not declare their own charset.
        websetting.defaultTextEncodingName = "gb2312"
        websetting.setAppCacheEnabled(true)
        websetting.mediaPlaybackRequiresUserGesture = false
        // LOAD_DEFAULT lets the HTTP cache headers decide whether a cached copy is used.
        websetting.cacheMode = WebSettings.LOAD_DEFAULT
        websetting.domStorageEnabled = true
        websetting.databaseEnabled = true
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH)
        websetting.blockNetworkImage = false
        // mixedContentMode exists only from API 21, so it is set only on those versions.
        if (Build.VERSION.SDK_INT >= 21) {
            websetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // The stock user agent is extended by appendAppUserAgent, and the result replaces the
        // WebView's user agent.
        websetting.userAgentString = websetting.appendAppUserAgent()
        if ("online" != "online" && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        webView.webViewClient = object : WebViewClient() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (view != null) {
                    val url = request?.url.toString()
                    view.loadUrl(url)
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Network images are left unblocked once the page has finished loading.
                websetting.blockNetworkImage = false
                // The progress callback also shows the success state, so it can be shown twice for
                // one load.
                loadingLayout.showDataLoadSuccess()
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)

            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                loadingLayout.showDataLoadFailed("亲，您的网络不太顺畅哦~")
                // Each error installs a new reload listener. Tapping it reloads the WebView and
                // puts the layout back into its loading state.
                loadingLayout.setOnReloadClickListener(View.OnClickListener {
                    webView?.reload()
                    loadingLayout.showDataLoading()
                })

            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any SSL error cancels the load instead of proceeding. The page then goes through
                // the error path or stays in the loading state.
                handler.cancel()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    // At 100% progress, the success state is posted 100 ms later on the view's
                    // handler.
                    view.postDelayed({
                        loadingLayout.showDataLoadSuccess()
                    }, 100)

                }
                super.onProgressChanged(view, newProgress)

            }
        }

        nextBtn.setOnClickListener {
            // Opens the product details screen, passing 1 as the second argument.
            ProductDetailsActivity.start(this,1)
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_home_vip_tips
    }
    /**
     * Any PaySuccessFinish posted while this screen is registered closes it.
     */
    @Subscribe
    fun onEventRefresh(event: PaySuccessFinish) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops further events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
