/*
 * A debug screen with four actions. It opens the typed address in WebActivity, stores the second
 * field's text through AppConfig.setDevHost, clears the address field, and logs the result of
 * isInCall2 in debuggable builds. The start method launches it through ActivityLauncher with no
 * extras.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.cylerio.base.R as BaseR
import com.cylerio.base.utils.AppUtils
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import kotlinx.android.synthetic.main.activity_h5_test.*
import unnamed.ActivityLauncher
import unnamed.AppConfig
import unnamed.isInCall2

class H5TestActivity : ActionBarActivity() {

    companion object {
        @JvmStatic
        fun start(act: Activity) {
            ActivityLauncher.startActivity(act, H5TestActivity::class.java, arrayOf())
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_h5_test
    }


    override fun initData() {
    }

    override fun initView() {
        actionBar.setActionBarTitle("JS测试")
        // The back arrow goes through H5TestBackClickListener, which takes the Context from this
        // screen's action bar and hands it to H5TestPerformBack.
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray,
            H5TestBackClickListener(this))

        btnGo.setOnClickListener {
            val text= address
            // An empty address does nothing, so WebActivity is only started with a non-empty
            // string.
            if(text.text.isNotEmpty()){
                WebActivity.start(this, text.text.toString(),null,true)
            }
        }
        btnGoExam.setOnClickListener {
        val text= examAddress
            // No check is made here, so an empty field is stored as it stands and the toast still
            // appears.
            AppConfig.setDevHost(text.text.toString())
            Toast.makeText(this,"设置成功",Toast.LENGTH_SHORT).show()
        }
        clearBtn.setOnClickListener {
            address.setText("")
        }
        phoneState.setOnClickListener {
            // The message is logged only if both checks pass: the app must be debuggable and the
            // tag must be loggable at ERROR level.
            if (AppUtils.debuggable) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "phoneState:${isInCall2(this)}")
                }
            }
        }

    }
}
