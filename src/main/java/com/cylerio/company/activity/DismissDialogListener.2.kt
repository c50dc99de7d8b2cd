/*
 * A click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package com.cylerio.company.activity

import android.view.View

import com.cylerio.baselib.weight.CommonAlertDialog

internal class DismissDialogListener(private val dialog: CommonAlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
