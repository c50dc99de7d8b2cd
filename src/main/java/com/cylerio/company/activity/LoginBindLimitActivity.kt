/*
 * Answers a login that hit the device limit with agree and cancel buttons. Each button reports the
 * choice through ReportClient.saveCVPush and posts LoginFinish. Agree then also opens
 * LoginActivity. This activity subscribes to LoginFinish itself, so posting it finishes this
 * screen along with any other subscriber.
 */
package com.cylerio.company.activity

import android.app.Activity
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.LoginFinish
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_login_bind_limit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * 设备登录到数量限制
 * Activity：LoginBindLimitActivity
 */

class LoginBindLimitActivity : ActionBarActivity() {
    private var mobile = ""
    override fun getInflateId(): Int {
        return R.layout.activity_login_bind_limit
    }

    override fun initView() {
        // A missing extra becomes an empty string.
        mobile = intent.getStringExtra("mobile") ?: ""
        EventBus.getDefault().register(this)
        agree.setOnClickListener {
            ReportClient.saveCVPush(TAG, "agree")
            EventBus.getDefault().post(LoginFinish())
            // The login screen is started after LoginFinish is posted, so the event closes this
            // screen rather than the new one.
            LoginActivity.launch(this@LoginBindLimitActivity)
        }

        cancel.setOnClickListener {
            ReportClient.saveCVPush(TAG, "cancel")
            EventBus.getDefault().post(LoginFinish())
        }
    }

    override fun initData() {
    }

    /**
     * With the default thread mode, this runs on the posting thread, which is the main thread here
     * because the click handlers post.
     */
    @Subscribe
    fun onEventMessage(event: LoginFinish) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun launch(activity: Activity, mobile: String) {
            activity.startActivity<LoginBindLimitActivity>("mobile" to mobile)
        }
    }
}
