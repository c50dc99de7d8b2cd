/*
 * Shows the result screen after a bank card change request. start passes type and status extras,
 * and initView reads them to choose the status icon and text, the background, and whether
 * typeLayout appears. The screen only displays information: the next button and the back button
 * both leave it, and no result is returned to the caller.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R

import kotlinx.android.synthetic.main.activity_bank_card_revising.*
import org.jetbrains.anko.startActivity

class BankCardRevisingActivity : ActionBarActivity() {

    /**
     * Both flags default to 1 when the extra is absent or the intent is null.
     */
    private var type = 1
    private var status = 1

    override fun initView() {
        type = intent?.getIntExtra("type", 1) ?: 1
        status = intent?.getIntExtra("status", 1) ?: 1
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BankCardRevisingBackListener(this, BankCardRevisingBackAction.instance))
        actionBar.setActionBarTitle("修改银行卡")
        tipsAddress.text = buildString {
            append("示例市示例路1号示例大厦A座101")
            appendln()
            append("示例网 运营部")
            appendln()
            append("400-000-0000")
            appendln()
        }
        // Status 1 means submitted; any other value, such as 2, shows the under-review icon and
        // text.
        if (status == 1) {
            statusImageView.setImageResource(R.mipmap.ic_pay_done)
            statusTv.text = "提交成功"
        } else {
            statusImageView.setImageResource(R.mipmap.ic_bank_card_revising)
            statusTv.text = "您的修改申请正在审核中"
        }
        // Each branch sets the root background as a side effect before yielding the visibility.
        // Type 1 hides typeLayout on white; any other type shows it on grey.
        typeLayout.visibility = if (type == 1) {
            rootView.setBackgroundColor(resources.getColor(R.color.white))
            View.GONE
        } else {
            rootView.setBackgroundColor(resources.getColor(R.color.color_f5f5f5))
            View.VISIBLE
        }
        nextBtn.setOnClickListener {
            finish()
        }
    }

    override fun getInflateId() = R.layout.activity_bank_card_revising

    class BankCardRevisingBackListener(private val act: IActionBar, private val action: (context: Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            action(act.actionBar.context)
        }
    }

    override fun initData() {
    }

    companion object {
        fun start(act: Activity, type: Int, status: Int) {
            act.startActivity<BankCardRevisingActivity>("type" to type, "status" to status)
        }
    }
}
