/*
 * Hosts a payment page in a WebView. start launches the activity for a result with a url and a
 * type. initView picks the title from type and configures the WebView and its client, and initData
 * loads the url or finishes when it is missing. The client shows a tagged progress dialog when a
 * page starts, dismisses it and releases held-back images when the page finishes, and switches to
 * a reload view on load errors. Reaching a URL that contains the callback marker returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.cylerio.company.activity.product

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R

import kotlinx.android.synthetic.main.activity_yee_pay.*
import org.jetbrains.anko.startActivityForResult

import unnamed.appendAppUserAgent

@SuppressLint("JavascriptInterface")
class YeePayActivity : ActionBarActivity() {

    /**
     * Payment page address taken from the intent; the reload button also reuses it after a load
     * error.
     */
    private var url: String? = null

    override fun initData() {
        url = intent.getStringExtra("url")
        // A null or empty url shows a toast and closes without calling setResult, so the caller
        // gets the default canceled result.
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        } else {
            Toast.makeText(this, "非法的支付url", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun initView() {
        // The back button passes the action bar's context to YeePayBackAction, which calls
        // onBackPressed when that context is an Activity.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, YeePayBackListener(this, YeePayBackAction.instance))
        // A missing type extra defaults to 0 and falls to the else branch; types 2, 6 and 7 share
        // one title.
        val title = when (intent.getIntExtra("type", 0)) {
             1 -> "店铺费充值"
             2 -> "广告费充值"
             3 -> "KA服务包充值"
             4 -> "保证金充值"
             5 -> "钱包充值"
             6 -> "广告费充值"
             7 -> "广告费充值"
            else -> "易宝支付" // 默认标题
        }
        actionBar.setActionBarTitle(title)
        // 配置 WebView 设置
        val webSettings = webView.settings
        webSettings.apply {
            allowFileAccess = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            databaseEnabled = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            // Network images are held back until a page finishes; onPageFinished clears this flag,
            // and nothing here sets it again.
            blockNetworkImage = true
            // Replaces the user agent with the value appendAppUserAgent builds from these
            // settings.
            userAgentString = webSettings.appendAppUserAgent()
        }

        val webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 检查 URL 是否包含特定的回调标识符
                if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("yeebao_pay_callback")) {
                    setResult(Activity.RESULT_OK) // 设置 RESULT_OK 结果
                    finish() // 关闭当前页面
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val fragmentManager = supportFragmentManager
                // Any exception from setting the message or showing the dialog is swallowed here,
                // so a dialog problem does not interrupt page loading.
                try {
                    progressDialog.setMessage("刷新中...")
                    val fragment = fragmentManager
                            .findFragmentByTag("progress_dialog_tag")
                    // Showing a dialog fragment after state is saved would throw, so the dialog is
                    // skipped entirely in that case.
                    if (!fragmentManager.isStateSaved) {
                        var previousFragment: DialogFragment? = null
                        // 已有同标签的对话框时，仅在其对话框未显示时才重新显示
                        if (fragment != null) {
                            if (fragment.isAdded || fragment.isRemoving
                                    || fragment.isVisible) {
                                // A tagged fragment that is not a DialogFragment stops here. So
                                // does one whose dialog is null or already showing, which avoids
                                // showing the same tag twice on repeated page starts.
                                previousFragment = fragment as? DialogFragment ?: return

                                val previousDialog = previousFragment.dialog

                                if (previousDialog == null || previousDialog.isShowing) {
                                    return
                                }
                            }
                        }
                        progressDialog.show(fragmentManager,
                                "progress_dialog_tag")
                    }
                } catch (ignored: Exception) {

                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webSettings.blockNetworkImage = false
                try {
                    // Only a dialog that is currently showing is dismissed. After state is saved
                    // the state-loss variant is used, because plain dismiss would throw.
                    if (progressDialog != null && progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing) {
                        if (progressDialog!!.isStateSaved)
                            progressDialog!!.dismissAllowingStateLoss()
                        else
                            progressDialog!!.dismiss()
                    }
                } catch (e: Exception) {
                }
                Log.i("1111", "--------------------------->" + url)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // The retry reloads the activity's url field rather than failingUrl, so a failure
                // on a later page restarts from the original payment address.
                loadingLayout.showDataLoadFailed("加载失败，请检查网络")
                loadingLayout.setOnReloadClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (url != null) {
                            webView.loadUrl(url)
                        }
                    }
                })
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any SSL error cancels that load instead of proceeding past the certificate
                // problem.
                handler.cancel()
            }
        }


        // 设置 WebViewClient
        webView.setWebViewClient(webViewClient)

    }

    override fun getInflateId() = R.layout.activity_yee_pay

    /**
     * Adapts a (Context) -> Unit action to a click listener, reading the context from the action
     * bar at click time.
     */
    class YeePayBackListener(private val act: IActionBar, private val action: (context: Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            action(act.actionBar.context)
        }

    }

    companion object {

        fun start(activity: Activity, url: String, type: Int) {
            // Request code 136 identifies this screen's result in the caller's onActivityResult.
            // This activity sets RESULT_OK only after the callback URL is reached.
            activity.startActivityForResult<YeePayActivity>(136, "url" to url, "type" to type)
        }
    }
}
