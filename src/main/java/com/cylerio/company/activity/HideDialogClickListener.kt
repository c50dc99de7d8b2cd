/*
 * Click handler that only dismisses the CommonAlertDialog it holds.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

internal class HideDialogClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
