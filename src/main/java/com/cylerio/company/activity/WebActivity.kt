/*
 * Opens a url in an in-app WebView screen. The companion's start overloads pack url, title,
 * hide-title and reload flags into extras. initView reads those extras to set up the action bar,
 * the WebView settings, the JavaScript bridge and the progress bar, and initData loads the url. A
 * login the page asks for comes back through onActivityResult to loginListener, which answers once
 * and is then cleared. Back steps through page history before closing the screen, and onDestroy
 * releases the WebView.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.app.Fragment
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.initBackBtn
import com.cylerio.company.R

import kotlinx.android.synthetic.main.activity_web.*

import unnamed.JsBridge
import unnamed.appendAppUserAgent

/**
 * 网页页面: loads the url given as the "web_url" extra under the given title; a blank title is
 * replaced by the page's own title. The page may call the app through [JsBridge].
 */
class WebActivity : ActionBarActivity() {

    companion object {
        /**
         * These keys are shared by createIntent and the reads in initView, initData and onRestart,
         * so a key renamed on one side only reads the default.
         */
        const val EXTRA_URL = "web_url"
        const val EXTRA_TITLE = "web_title"
        const val EXTRA_HIDE_TITLE = "hide_title"
        const val EXTRA_RELOAD = "is_reload"

        /** Request code of the login screen opened by the page's Login call. */
        val loginRequestCode = 0x301

        /**
         * @param hideTitle 隐藏标题栏
         * @param isReload the page is loaded again each time the user comes back to it
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, url: String?, pageTitle: String? = "", hideTitle: Boolean = false,
                  isReload: Boolean = false) {
            // A null context makes this call do nothing.
            context?.startActivity(createIntent(context, url, pageTitle, hideTitle, isReload))
        }

        @JvmStatic
        @JvmOverloads
        fun start(fragment: Fragment, url: String?, pageTitle: String? = "", hideTitle: Boolean = false,
                  isReload: Boolean = false) {
            // An attached fragment's context is its host Activity, so createIntent adds no
            // new-task flag on this path.
            fragment.startActivity(createIntent(fragment.context, url, pageTitle, hideTitle, isReload))
        }

        /**
         * isReload stays false on this path.
         */
        fun open(context: Context?, url: String?, pageTitle: String? = "", hideTitle: Boolean = false) =
                start(context, url, pageTitle, hideTitle)

        /**
         * Lets callers write WebActivity(context, url) or WebActivity(context, url, title).
         */
        operator fun invoke(context: Context?, url: String?, pageTitle: String? = "") = start(context, url, pageTitle)

        operator fun invoke(fragment: Fragment, url: String?, pageTitle: String? = "") = start(fragment, url, pageTitle)

        private fun createIntent(context: Context?, url: String?, pageTitle: String?, hideTitle: Boolean,
                                 isReload: Boolean): Intent {
            // Null url and title are stored as empty strings, so readers never get null, and an
            // empty title lets the page's title be used.
            val intent = Intent(context, WebActivity::class.java)
                    .putExtra(EXTRA_URL, url ?: "")
                    .putExtra(EXTRA_TITLE, pageTitle ?: "")
                    .putExtra(EXTRA_HIDE_TITLE, hideTitle)
                    .putExtra(EXTRA_RELOAD, isReload)
            // A non-Activity context, such as the application context, has no task to start into
            // and needs FLAG_ACTIVITY_NEW_TASK; a null context also gets the flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    /** Told the login result when the page asked for a login. */
    var loginListener: JsBridge.LoginCallback? = null

    /**
     * Kept so onReceivedTitle can tell whether a title was given.
     */
    private var pageTitle = ""

    override fun getInflateId(): Int = R.layout.activity_web

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initView() {
        // The fallback to "" covers intents built without this extra.
        pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        initBackBtn()
        actionBar.setActionBarTitle(pageTitle)
        // Hides the whole action bar, back button included.
        if (intent.getBooleanExtra(EXTRA_HIDE_TITLE, false)) {
            actionBar.visibility = View.GONE
        }
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            userAgentString = appendAppUserAgent()
        }
        // Page scripts reach the bridge as the global object HZ_SHOP_JSSDK, so the web pages
        // depend on this exact name.
        webView.addJavascriptInterface(JsBridge(this, webView), "HZ_SHOP_JSSDK")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // newProgress runs from 0 to 100, the bar's scale.
                progressBar.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                // The given title stays; only a blank one takes the page's.
                if (pageTitle.isBlank()) actionBar.setActionBarTitle(title ?: "")
            }
        }
    }

    override fun initData() {
        // The settings and bridge from initView have to be in place before this load, or the first
        // page runs without them.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    /**
     * onRestart runs only when coming back from a stopped state, so the first load is never
     * doubled.
     */
    override fun onRestart() {
        super.onRestart()
        if (intent.getBooleanExtra(EXTRA_RELOAD, false)) webView.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here.
        if (requestCode == loginRequestCode) {
            // Only RESULT_OK counts as a success; a cancel or any other code reports false.
            loginListener?.onResult(resultCode == Activity.RESULT_OK)
            // Clearing it makes one login answer one callback; a later result with no listener set
            // does nothing.
            loginListener = null
        }
    }

    override fun onBackPressed() {
        // Back walks the page history first.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy()
        super.onDestroy()
    }
}
