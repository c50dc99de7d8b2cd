/*
 * Passes the click to VdsAgent and dismisses the given CommonAlertDialog; the body is identical to
 * CloseDialogListener's, so either works for a plain close button.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog

internal class DismissOnClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }
}
