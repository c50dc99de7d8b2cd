/*
 * Click handler that only dismisses the given CommonAlertDialog; it is used as the settings
 * dialog's negative button.
 */
package com.cylerio.company.activity

import android.view.View

import com.cylerio.baselib.weight.CommonAlertDialog

/**
 * @desc 只关闭对话框
 */
class DismissClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
