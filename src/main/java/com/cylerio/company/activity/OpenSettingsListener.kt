/*
 * Handles the permission dialog's positive button. It calls AppSettings.openForResult with the
 * activity and 152, then dismisses the dialog so it is gone when the user returns.
 */
package com.cylerio.company.activity

import android.view.View

import com.cylerio.baselib.weight.CommonAlertDialog

import unnamed.AppSettings

/**
 * @desc 打开设置界面
 */
class OpenSettingsListener(private val dialog: CommonAlertDialog, private val activity: OrderCancelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppSettings.openForResult(activity, 152)
        dialog.dismiss()
    }
}
