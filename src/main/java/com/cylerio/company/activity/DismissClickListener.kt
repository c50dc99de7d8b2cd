package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

/**
 * Only closes the dialog and leaves the screen as it is.
 */
internal class DismissClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
