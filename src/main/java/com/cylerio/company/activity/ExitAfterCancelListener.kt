/*
 * Handles the success dialog's button. It dismisses the dialog, posts
 * CancelOrderRefreshEvent(true) so subscribers can refresh, and then finishes the activity, so the
 * dialog is closed before its window goes away.
 */
package com.cylerio.company.activity

import android.view.View

import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.CancelOrderRefreshEvent

import org.greenrobot.eventbus.EventBus

/**
 * @desc 提交取消订单后点击的监听器
 */
class ExitAfterCancelListener(private val dialog: CommonAlertDialog, private val activity: OrderCancelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        EventBus.getDefault().post(CancelOrderRefreshEvent(true))
        activity.finish()
    }
}
