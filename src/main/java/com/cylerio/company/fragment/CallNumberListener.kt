/*
 * Click handler that hands the click to VdsAgent, calls the stored phone number through CallUtil
 * if there is one, and then closes the dialog.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog

import unnamed.CallUtil

internal class CallNumberListener(private val dialog: CommonAlertDialog, private val phone: String?) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // A null phone skips the call, but the dialog below is still dismissed.
        if (phone != null) {
            CallUtil.callPhone(phone, false)
        }
        dialog.dismiss()
    }
}
