/*
 * Button listener that closes the dialog and then finishes the ComplaintSubmitActivity, leaving
 * the screen once the dialog is acknowledged.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

internal class DismissFinishListener(private val dialog: CommonAlertDialog,
                                     private val activity: ComplaintSubmitActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        activity.finish()
    }
}
