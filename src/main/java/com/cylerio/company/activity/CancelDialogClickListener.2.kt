/*
 * Click handler whose only effect is dismissing the dialog it was constructed with, whichever view
 * was clicked.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

class CancelDialogClickListener(private val dialog: CommonAlertDialog): View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
