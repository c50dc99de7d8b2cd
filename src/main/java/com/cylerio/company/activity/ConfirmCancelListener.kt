/*
 * Dismisses the dialog it was built with when clicked and does nothing else.
 */
package com.cylerio.company.activity

import android.view.View

import com.cylerio.baselib.weight.CommonAlertDialog

class ConfirmCancelListener(private val dialog: CommonAlertDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
