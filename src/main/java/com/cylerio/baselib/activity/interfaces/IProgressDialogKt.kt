/*
 * Shows and hides the implementer's ProgressDialog under one fixed fragment tag, and catches all
 * exceptions. showProgress returns true only when it actually called show.
 */
package com.cylerio.baselib.activity.interfaces

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

fun IProgressDialog.showProgress(fmg: FragmentManager, msg: String = "正在加载..."): Boolean {
    try {
        // The message is set even when the checks below skip showing.
        this.progressDialog.setMessage(msg)
        val oldFragment = fmg.findFragmentByTag("progress_dialog_tag")
        // Skips when state is saved or a tagged fragment is still active; e.g. added with a null
        // dialog gives null != false, which is true, so it returns false.
        if (fmg.isStateSaved ||
                (oldFragment != null &&
                        (oldFragment.isAdded || oldFragment.isRemoving || oldFragment.isVisible) &&
                        (oldFragment as? DialogFragment)?.dialog?.isShowing != false)) {
            return false
        }
        this.progressDialog.show(fmg, "progress_dialog_tag")
        return true
    } catch (e: Exception) {
        return false
    }
}

fun IProgressDialog.dismissProgress() {
    try {
        if (this.progressDialog?.dialog?.isShowing == true) {
            // After state is saved, dismissAllowingStateLoss is used instead of dismiss.
            if (this.progressDialog.isStateSaved) {
                this.progressDialog.dismissAllowingStateLoss()
            } else {
                this.progressDialog.dismiss()
            }
        }
    } catch (e: Exception) {
    }
}
