/*
 * Click handler for a dialog button: it passes the click to VdsAgent, asks CallUtil to call the
 * manager's mobile number, then dismisses the dialog.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.OperationManager

import unnamed.CallUtil

internal class CallManagerListener(private val dialog: CommonAlertDialog,
                                   private val manager: OperationManager) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // manager.mobile is read when the click happens, not when the listener is built, so the
        // current value on that OperationManager object is used.
        CallUtil.callPhone(manager.mobile, false)
        this.dialog.dismiss()
    }
}
