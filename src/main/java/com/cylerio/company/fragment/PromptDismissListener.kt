/*
 * Closes the given CommonAlertDialog on every click, with nothing else done.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog

// Dismisses the dialog on click
internal class PromptDismissListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        // The GrowingIO agent is told about the click before the dismiss.
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }
}
