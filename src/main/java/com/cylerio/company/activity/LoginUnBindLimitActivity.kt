/*
 * Screen that stores the "mobile" extra from its launching intent and reports taps on the SMS-code
 * view through ReportClient under this screen's TAG.
 */
package com.cylerio.company.activity

import android.widget.TextView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.networklib.push.ReportClient

class LoginUnBindLimitActivity : ActionBarActivity() {

    companion object {
    }

    private var mobile: String = ""

    override fun getInflateId(): Int = R.layout.activity_login_un_bind_limit

    override fun initView() {
        // A missing extra becomes the empty string, so mobile is never null.
        mobile = intent.getStringExtra("mobile") ?: ""
        findViewById<TextView>(R.id.tv_get_sms_code).setOnClickListener {
            ReportClient.saveCVPush(TAG, "tv_get_sms_code")
        }
    }

    override fun initData() {

    }

}
