package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

/**
 * Only closes the dialog and leaves the screen as it is.
 * @desc 只关闭对话框
 */
internal class DismissClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
    /**
     * Only closes the dialog, leaving the permission denied and the picker unopened.
     */
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
