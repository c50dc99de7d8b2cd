/*
 * Shows the detail screen for one notification. initView reads a MsgShow from the launching intent
 * and sets up the back button and title. initData then copies the message's title, content and
 * formatted send time into the layout's text views, relying on the msg field that initView set.
 */
package com.cylerio.company.activity.message

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.MsgShow
import kotlinx.android.synthetic.main.activity_message_content.*
import unnamed.formatDateOnly

class MessageContentActivity : ActionBarActivity() {

    private var msg: MsgShow? = null

    override fun initView() {
        // The extra is read under the private key "msgShow", so the caller must store the
        // parcelable under that same key.
        msg = intent.getParcelableExtra<MsgShow?>(PARAM_MSG_SHOW)
        // A missing extra is replaced by an empty MsgShow, so the screen still opens with blank
        // fields.
        msg = if (msg == null) MsgShow() else msg
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this, {
            val target: Any = it
            // The callback receives the action bar's context. Only an Activity or a Fragment
            // target triggers back navigation; any other value is ignored.
            when (target) {
                is Activity -> target.onBackPressed()
                is Fragment -> target.activity?.onBackPressed()
            }
        }))
        actionBar.setActionBarTitle("通知详情")
        if (msg == null) {
            Toast.makeText(this, "数据有误，无法查看", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Wraps a navigation callback so that it runs with the context taken from the given bar at
     * click time, not at construction time.
     */
    class BackClickListener(val bar: IActionBar, val navigate: (context: Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            navigate(bar.actionBar.context)
        }
    }

    override fun initData() {
        // Reads the field set in initView; if it is null, the text views keep their layout
        // defaults.
        if (msg != null) {
            tvTitle.text = msg!!.title
            tvContent.text = msg!!.content
            tvTime.text = msg!!.send_time.formatDateOnly()
        }
    }

    override fun getInflateId() = R.layout.activity_message_content

    companion object {
        private val PARAM_MSG_SHOW = "msgShow"
    }
}
