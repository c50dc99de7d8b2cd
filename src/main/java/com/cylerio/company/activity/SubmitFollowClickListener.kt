/*
 * Confirm handler that dismisses its dialog, shows the activity's shared progress dialog with a
 * submitting message, and then calls the presenter's showAppealError with the activity's order id.
 */
package com.cylerio.company.activity

import android.support.v4.app.DialogFragment
import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

internal class SubmitFollowClickListener(private val dialog: CommonAlertDialog,
                                         private val outer: OrderDetailActivityV2) : View.OnClickListener {

    private val activity: OrderDetailActivityV2
        get() = outer

    override fun onClick(v: View?) {
        dialog.dismiss()
        with(activity) {
            val fm = supportFragmentManager
            // Show the shared progress dialog unless it is already on screen
            try {
                progressDialog.setMessage("提交反馈结果...")
                val dialog = fm.findFragmentByTag("progress_dialog_tag")
                // isStateSaved keeps a fragment from being shown after the activity has saved its
                // state, which the fragment manager rejects, while the presenter call still runs.
                if (!fm.isStateSaved) {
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
        // This call comes after the show attempt, so the request goes out even when no progress
        // dialog appeared.
        activity.presenter.showAppealError(activity.orderId)
    }
}
