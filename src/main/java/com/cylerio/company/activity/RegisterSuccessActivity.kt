/*
 * Shows a registration success screen with a title, a back button and a detail image. Both taps
 * record an event through ReportClient.saveCVPush, tagged with TAG and an action name. The detail
 * tap then finishes this screen and opens WebActivity on a fixed page.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_register_success.*
import org.jetbrains.anko.startActivity
import kotlin.jvm.JvmStatic

class RegisterSuccessActivity : ActionBarActivity() {

    companion object {
        /**
         * JvmStatic lets Java callers write RegisterSuccessActivity.start(activity) without going
         * through Companion.
         */
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity<RegisterSuccessActivity>()
        }
    }

    override fun getInflateId(): Int = R.layout.activity_register_success

    override fun initData() {
    }

    override fun initView() {
        actionBar.setActionBarTitle("注册成功")
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) {
            onBackPressed()
            // The back report is saved after onBackPressed has already been called.
            ReportClient.saveCVPush(TAG, "back_click")
        })
        iv_detail.setOnClickListener {
            ReportClient.saveCVPush(TAG, "detail_click")
            // Finishing before WebActivity.start removes this screen from the back stack, so
            // leaving the web page does not return here.
            finish()
            WebActivity.start(this, "https://h.example/main/branding/index.html")
        }
    }

    /**
     * Adapts a lambda to a click listener, passing it the action bar's context instead of the
     * clicked view.
     */
    class BackClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            action(bar.actionBar.context)
        }
    }
}
