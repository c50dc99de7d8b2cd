/*
 * Handles a tap on a follow-up option by closing the option dialog, putting up the activity's
 * shared progress dialog and asking the presenter to record the chosen item type for the current
 * order. No time is picked on this path, so zero and an empty string are sent as the last two
 * arguments.
 */
package com.cylerio.company.activity

import android.support.v4.app.DialogFragment
import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.FollowOperateItem

internal class FollowOperateClickListener(private val dialog: CommonAlertDialog,
                                          private val item: FollowOperateItem,
                                          private val outer: OrderDetailActivityV2) : View.OnClickListener {

    private val activity: OrderDetailActivityV2
        get() = outer

    override fun onClick(v: View?) {
        dialog.dismiss()
        with(activity) {
            val fm = supportFragmentManager
            // Show the shared progress dialog unless it is already on screen
            try {
                progressDialog.setMessage("正在加载...")
                val dialog = fm.findFragmentByTag("progress_dialog_tag")
                // Showing a fragment after state is saved would fail, so in that case no dialog is
                // shown, but the request still goes out.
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
        activity.presenter.addFollowTime(activity.orderId, item.type, 0L, "")
    }
}
