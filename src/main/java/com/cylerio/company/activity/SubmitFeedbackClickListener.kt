/*
 * Confirm handler for a feedback dialog: it dismisses the dialog, shows the activity's shared
 * progress dialog tagged progress_dialog_tag, and calls the presenter's showActionError for the
 * current order.
 */
package com.cylerio.company.activity

import android.support.v4.app.DialogFragment
import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

internal class SubmitFeedbackClickListener(private val dialog: CommonAlertDialog,
                                           private val outer: OrderDetailActivityV2) : View.OnClickListener {

    private val activity: OrderDetailActivityV2
        get() = outer

    override fun onClick(v: View?) {
        // Dismissing first means the confirm dialog is gone even if showing the progress dialog
        // fails below.
        dialog.dismiss()
        with(activity) {
            val fm = supportFragmentManager
            // Show the shared progress dialog unless it is already on screen
            try {
                progressDialog.setMessage("提交反馈结果...")
                val dialog = fm.findFragmentByTag("progress_dialog_tag")
                if (!fm.isStateSaved) {
                    // A fragment that is added, removing or visible counts as already present, so
                    // no second instance is added under the same tag.
                    if (dialog != null && (dialog.isAdded || dialog.isRemoving || dialog.isVisible)) {
                        val df = dialog as? DialogFragment
                        if (df != null && df.dialog?.isShowing == false) {
                            progressDialog.show(fm, "progress_dialog_tag")
                        }
                    } else {
                        progressDialog.show(fm, "progress_dialog_tag")
                    }
                }
            } catch (ignore: Exception) {
            }
        }
        activity.presenter.showActionError(activity.orderId)
    }
}
