/*
 * Receives a date from the time picker and shows the activity's shared progress dialog with a
 * submission message. It then passes the order id and the date, converted by the activity's
 * toEpochSeconds, to the presenter's setMeetTime2.
 */
package com.cylerio.company.activity

import android.support.v4.app.DialogFragment
import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Date

internal class ReminderTimeSelectListener(private val outer: OrderDetailActivityV2) : OnTimeSelectListener {

    private val activity: OrderDetailActivityV2
        get() = outer

    override fun onTimeSelect(date: Date?, v: View?) {
        with(activity) {
            val fm = supportFragmentManager
            // Show the shared progress dialog unless it is already on screen
            try {
                progressDialog.setMessage("提交反馈时间...")
                val dialog = fm.findFragmentByTag("progress_dialog_tag")
                // The presenter call below runs whether or not the dialog could be shown, and any
                // exception from showing it is swallowed.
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
        // date must not be null here; a null one throws after the progress dialog is already up.
        activity.presenter.setMeetTime2(activity.orderId, activity.toEpochSeconds(date!!))
    }
}
