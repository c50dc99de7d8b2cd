/*
 * Click listener that passes the click to VdsAgent and then dismisses the dialog it was given, so
 * each button closes its own dialog.
 */
package com.cylerio.company.fragment

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog

internal class AlertDismissClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
     @Instrumented
     override fun onClick(v: View?) {
         // The click goes to VdsAgent first, so it is still recorded when dismissal follows.
         VdsAgent.onClick(this, v)
         dialog.dismiss()
     }
}
