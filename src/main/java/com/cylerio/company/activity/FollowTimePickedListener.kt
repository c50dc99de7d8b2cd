/*
 * Checks a follow-up time picked in a RemarkTimePicker. A time in the future closes the picker,
 * shows the activity's shared progress dialog and sends the time to the presenter in whole
 * seconds. Any other time leaves the picker open and only shows a toast.
 */
package com.cylerio.company.activity

import android.support.v4.app.DialogFragment
import android.widget.Toast
import com.bigkoo.pickerview.view.OptionsPickerView
import com.cylerio.company.model.bean.FollowOperateItem
import com.cylerio.company.model.bean.FollowPickerTime
import unnamed.RemarkTimePicker
import java.util.Date

class FollowTimePickedListener(private val item: FollowOperateItem,
                               private val outer: OrderDetailActivityV2) : RemarkTimePicker.TimeSelectListener {

    private val activity: OrderDetailActivityV2
        get() = outer

    override fun onTimeSelect(pickerView: OptionsPickerView<FollowPickerTime>, date: Date) {
        // The time must be strictly later, so a value equal to the current millisecond is rejected
        // too.
        if (date.time > System.currentTimeMillis()) {
            pickerView.dismiss()
            with(activity) {
                val fm = supportFragmentManager
                // Show the shared progress dialog unless it is already on screen
                try {
                    progressDialog.setMessage("正在加载...")
                    val dialog = fm.findFragmentByTag("progress_dialog_tag")
                    if (!fm.isStateSaved) {
                        if (dialog != null && (dialog.isAdded || dialog.isRemoving || dialog.isVisible)) {
                            val df = dialog as? DialogFragment
                            // A tagged fragment that exists but isn't showing is shown again; if
                            // it isn't a DialogFragment or has no dialog yet, nothing is shown.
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
            // Milliseconds become seconds by truncating division, e.g. 1500 ms is sent as 1.
            activity.presenter.addFollowTime(activity.orderId, item.type, date.time / 1000, "")
        } else {
            Toast.makeText(activity, "所选时间不能小于当前时间哦", Toast.LENGTH_SHORT).show()
        }
    }
}
