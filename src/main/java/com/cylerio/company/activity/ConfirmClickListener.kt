/*
 * On click, closes the grab-success dialog and finishes the AcceptOrderIngActivity that was passed
 * in.
 */
package com.cylerio.company.activity

import android.view.View

import com.cylerio.baselib.weight.CommonAlertDialog

internal class GrabConfirmClickListener(private val dialog: CommonAlertDialog, private val activity: AcceptOrderIngActivity, private val msg: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.finish()
    }

}
