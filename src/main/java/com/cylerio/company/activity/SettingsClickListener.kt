/*
 * Button listener that opens the app settings through AppSettings with request code 152 for the
 * activity, then closes the permission dialog.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog
import unnamed.AppSettings

internal class SettingsClickListener(private val dialog: CommonAlertDialog,
                                     private val activity: ComplaintSubmitActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppSettings.openForResult(activity, 152)
        dialog.dismiss()
    }
}
