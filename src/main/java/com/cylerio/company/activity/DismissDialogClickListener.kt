/*
 * Dismisses the dialog given at construction on any click, whatever view, or null, is passed in.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

class DismissDialogClickListener(private val dialog: CommonAlertDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
