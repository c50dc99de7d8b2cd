/*
 * On click, tells the fragment's presenter that the dialog is being dismissed and then closes it.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog

// Notifies the presenter, if any, and dismisses the dialog
internal class DismissWithCallbackListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragmentNew2) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // If getPresenter() returns null the callback is skipped, but the dialog still closes.
        fragment.getPresenter()?.onDismiss()
        dialog.dismiss()
    }
}
