/*
 * The settings screen shows the app version and a logout button. The button is enabled only when a
 * user is logged in. Logging out clears the stored user, broadcasts EventLoginOut so other screens
 * can react, and closes this screen.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.widget.TextView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.App
import com.cylerio.company.BuildConfig
import com.cylerio.company.R
import com.cylerio.company.model.bean.EventLoginOut
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 设置：当前版本，退出登录（清除本地用户并通知各页面）。
 */
class SettingActivity : ActionBarActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity<SettingActivity>()
        }
    }

    override fun getInflateId(): Int = R.layout.activity_setting

    override fun initView() {
        actionBar.setActionBarTitle("设置")
        findViewById<TextView>(R.id.versionTv).text = "当前版本 ${BuildConfig.VERSION_NAME}"
        val logoutBtn = findViewById<TextView>(R.id.logoutBtn)
        // The enabled state is read once, when the view is built.
        logoutBtn.isEnabled = App.instance.isLogin
        logoutBtn.setOnClickListener {
            // The user is cleared before the event goes out, so handlers see no logged-in user.
            App.instance.user = null
            EventBus.getDefault().post(EventLoginOut())
            finish()
        }
    }

    override fun initData() {
    }
}
