/*
 * Click handler that ignores the clicked view and just dismisses the dialog passed to its
 * constructor.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

class CloseDialogClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
