/*
 * Shows a company detail web page inside a web view created at runtime, under a custom title bar
 * whose colors and status bar follow an alpha value. initView builds the dialogs, colors and web
 * view, wires the listeners, and then forces the opaque title style. initData must run after
 * initView because it loads the page into the lateinit webview, passing the current user's shop_id
 * as company_id. The load listener and the shared loadFailed flag move the loading layout between
 * its loading, success and failure states. Back presses run a page script and step back through
 * web history before leaving, and onDestroy tears the web view down.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.widget.CompanyWebView

import kotlinx.android.synthetic.main.activity_company_detail_v2.*

import unnamed.ActivityLauncher
import unnamed.AppConfig
import unnamed.DiscountDialog
import com.gyf.barlibrary.ImmersionBar
import unnamed.ShareHelper
import unnamed.TipsDialog
import unnamed.nonEmptyOr
import unnamed.reportCvPush

class CompanyDetailActivityV2 : ActionBarActivity()  {

    companion object {
        /**
         * Passes no extras, because the page takes its company id from the logged-in user rather
         * than from the caller.
         */
        fun start(act:Activity) {
            ActivityLauncher.startActivity(act, CompanyDetailActivityV2::class.java, emptyArray())
        }
    }

    lateinit var webview: CompanyWebView
    private lateinit var tipsDialog: TipsDialog
    private lateinit var discountDialog: DiscountDialog
    /**
     * These three colors stay 0 until initView resolves them, so blending before then gives
     * transparent black.
     */
    private var colorDark: Int = 0
    private var colorWhite: Int = 0
    private var colorTransparent: Int = 0
    private lateinit var mImmersionBar: ImmersionBar
    private var text: String = ""
    /**
     * Set by onLoadError and cleared only by the reload click.
     */
    private var loadFailed = false

    override fun getInflateId(): Int = R.layout.activity_company_detail_v2

    override fun initView() {

        mImmersionBar = ImmersionBar.with(this).titleBar(common_action_bar)

        colorDark = resources.getColor(R.color.color_4c4c4c)
        colorWhite = resources.getColor(R.color.white)
        colorTransparent = resources.getColor(R.color.transparent)

        tipsDialog = TipsDialog(this)
        discountDialog = DiscountDialog(this)

        // Built in code rather than inflated, and added into webViewLayout so it fills it.
        webview = CompanyWebView(this)

        webview.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        webViewLayout.addView(webview)

        initListeners()
        // values above 1 select the opaque title bar style
        updateTitleBar(1.1f)
    }

    private fun initListeners() {
        back.setOnClickListener {
            reportCvPush("back")
            finish()
        }

        webview.setOnWebViewLoadResultListener(object : CompanyWebView.LoadResultListener {
            override fun onTitleReceived(title: String?) {
                company_title.text = nonEmptyOr(title, "公司详情")
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // While a load error is shown, progress updates leave the failure state in place.
                // Otherwise each progress update below 100 shows the loading state again. Only a
                // value of 100 or more switches it to success.
                if (loadFailed) return
                data_loading_layout.showDataLoading()
                if (newProgress >= 100) data_loading_layout.showDataLoadSuccess()
            }

            override fun onLoadError(view: WebView?) {
                loadFailed = true
                data_loading_layout.showDataLoadFailed("亲，您的网络不太顺畅哦~")
                // Each load error installs a new reload handler in place of the previous one.
                data_loading_layout.setOnReloadClickListener {
                    loadFailed = false
                    view?.reload()
                    data_loading_layout.showDataLoading()
                }
            }
        })
    }

    /**
     * When alpha is 1 or less, each color is blended by blendColor. At 0 this gives white icons
     * and a transparent bar and title, and at 1 the opaque colors.
     */
    private fun updateTitleBar(alpha: Float) {
        if (alpha > 1.0f) {
            back.setColorFilter(colorDark)
            share.setColorFilter(colorDark)
            common_action_bar.setBackgroundColor(colorWhite)
            company_title.setTextColor(colorDark)
        } else {
            back.setColorFilter(blendColor(colorDark, colorWhite, alpha))
            share.setColorFilter(blendColor(colorDark, colorWhite, alpha))
            common_action_bar.setBackgroundColor(blendColor(colorWhite, colorTransparent, alpha))
            company_title.setTextColor(blendColor(colorDark, colorTransparent, alpha))
        }
        updateImmersionBar(alpha)
    }

    private fun updateImmersionBar(alpha: Float) {
        // Leaves the status bar untouched when the synthetic view lookup returns null.
        if (common_action_bar == null) return

        if (alpha > 1.0f) {
            mImmersionBar.titleBar(common_action_bar).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar.titleBar(common_action_bar).transparentStatusBar().statusBarDarkFont(false)
        }
        // The chained calls above only configure the bar, and init applies them.
        mImmersionBar.init()
    }

    override fun initData() {
        webview.loadUrl("${AppConfig.getHostUrl()}/company/detail/index.html?company_id=${App.instance.user?.shop_id}")
    }

    /**
     * Interpolates each ARGB channel linearly, so ratio 1 returns color1 and ratio 0 returns
     * color2. For example, red 76 blended with red 255 at ratio 0.5 gives 165.5, which toInt
     * truncates to 165.
     */
    private fun blendColor(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio
        val g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio
        val b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio
        val a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverseRatio
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result callbacks reach the web view before the base activity handles them.
        webview.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mImmersionBar.destroy()
        webview.destroyWebView()
        // Clearing the clients and detaching the view from its parent comes before destroy, so no
        // callbacks reach a destroyed web view.
        webview.webViewClient = null
        webview.webChromeClient = null
        if (webview.parent is ViewGroup) (webview.parent as ViewGroup).removeView(webview)
        webview.removeAllViews()
        webview.removeJavascriptInterface("HZ_SHOP_JSSDK")
        webview.destroy()
        super.onDestroy()
    }

    /**
     * The View parameter matches the signature of an XML onClick handler, and the method ignores
     * it.
     */
    fun share(v:View) {
        ShareHelper.share(this)
    }

    private fun notifyCloseCallback() {
        // the script result is ignored
        webview.evaluateJavascript("javascript:closeCallBack()") { }
    }

    override fun onBackPressed() {
        // The page script runs on every back press, including presses that only go back in web
        // history.
        notifyCloseCallback()
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
