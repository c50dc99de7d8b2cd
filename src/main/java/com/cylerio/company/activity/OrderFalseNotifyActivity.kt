/*
 * Shows a dialog-styled screen telling a merchant who cannot grab orders to contact their account
 * manager. onCreate sets the layout itself, fills in the title, message and two buttons, and
 * writes a time-stamped flag to shared preferences on every creation. Confirm sends a notify
 * request and closes the screen at once, without waiting for the reply. Cancel only closes it. The
 * back key is consumed, so only the two buttons close the screen.
 */
package com.cylerio.company.activity

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

import unnamed.formatDateWithPattern

class OrderFalseNotifyActivity : BaseActivity() {
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null

    override val TAG: String
        get() = OrderFalseNotifyActivity::class.java.simpleName

    /**
     * Returns 0 because onCreate calls setContentView directly. initData and initView are left
     * empty.
     */
    override fun getInflateId(): Int {
        return 0
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置布局文件
        setContentView(R.layout.dialog_custom)
        // The key is stored with the current time, formatted with a date and AM/PM pattern.
        DataManager.getSp().put("order_notify_dialog",
                formatDateWithPattern(System.currentTimeMillis().toString(), "yyyy-MM-dd a", true), true)
        // 找到需要的控件
        titleView = findViewById(R.id.txt_dialog_title)
        messageView = findViewById(R.id.txt_dialog_message)
        messageView?.gravity = Gravity.CENTER
        confirmButton = findViewById(R.id.btn_dialog_positive)
        cancelButton = findViewById(R.id.btn_dialog_negative)
        // 显示标题
        titleView?.visibility = View.VISIBLE
        titleView?.text = "联系专属客户经理"
        // 显示内容，并设置gravity为CENTER
        messageView?.visibility = View.VISIBLE
        messageView?.gravity = Gravity.CENTER
        messageView?.text = "您现在不是付费商家，不能抢单！联系您的专属客户经理，以便快速上线接单。"
        // 显示确认按钮 button
        confirmButton?.text = "联系客户经理"
        // The request is started and then finish runs right away, so the reply is shown only as a
        // toast.
        confirmButton?.setOnClickListener {
            // The callbacks use App.mAppContext because finish() runs right after the request is
            // sent and the activity may be gone when they fire.
            ApiHelper.api.orderNotifyEmail(object : ApiCallback<BaseResult> {
                override fun onSucceed(result: BaseResult) {
                    // A reply that is not flagged as a success shows nothing.
                    if (result.isSuccess) {
                        Toast.makeText(App.mAppContext, "已通知客户经理尽快联系您，请耐心等待~", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFail(errCode: Int, msg: String) {
                    Toast.makeText(App.mAppContext, msg, Toast.LENGTH_LONG).show()
                }
            })
            finish()
        }

        // 显示取消按钮 button
        cancelButton?.text = "下次再说"
        cancelButton?.setOnClickListener { finish() }
    }

    /**
     * 屏蔽物理返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽物理返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object
}
