/*
 * Shows the installed app version and lets the user ask for an update check. initView wires the
 * back button and the check button, then creates the presenter. The check sends the user's mobile
 * number to the presenter. As the VersionContract.View, this activity hands a received VersionInfo
 * to AppVersionChecker and turns an error message into a toast.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.cylerio.base.utils.AppUtils
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.VersionInfo
import com.cylerio.networklib.push.ReportClient
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import unnamed.AppVersionChecker
import unnamed.VersionContract
import unnamed.VersionPresenter

/**
 * @Desc 版本信息页
 *
 */
class VersionInfoActivity : ActionBarActivity(), VersionContract.View {

    companion object VersionInfoLauncher {
        fun launch(activity: Activity) {
            activity.startActivity<VersionInfoActivity>()
        }
    }

    lateinit var presenter: VersionContract.Presenter

    override fun getInflateId(): Int = R.layout.activity_version_info

    override fun initView() {
        // The listener passes the action bar's context to goBack, which only navigates back when
        // that context is an Activity or Fragment.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, VersionInfoBackListener(this, VersionInfoBackBtn.instance::goBack))

        actionBar.setActionBarTitle("应用升级")

        findViewById<Button>(R.id.btn_check).setOnClickListener {
            ReportClient.saveCVPush(javaClass.simpleName, "btn_check")
            // With no user or no mobile number, an empty string is sent.
            val userName = App.instance.user?.mobile ?: ""
            presenter.checkVersion(userName)
        }

        // presenter is lateinit and assigned after the click listener is set; this works because a
        // click can only arrive after initView returns.
        presenter = VersionPresenter(this, this)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_version).text = AppUtils.getVersionName(this)
    }

    override fun showVersionInfo(versionInfo: VersionInfo) {
        AppVersionChecker.checkVersion(this, versionInfo, false)
    }

    override fun showVersionError(msg: String) {
        // Logs only in debuggable builds and only when the tag is loggable at ERROR; the toast is
        // shown in every case.
        if (AppUtils.debuggable) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, msg)
            }
        }
        toast(msg)
    }
}
