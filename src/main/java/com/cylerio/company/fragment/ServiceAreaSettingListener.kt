/*
 * Records the same "set_service_area" event as ServiceAreaReportListener and dismisses the dialog,
 * then opens AcceptOrderAreaSettingActivity from the fragment's activity.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.AcceptOrderAreaSettingActivity
import com.cylerio.networklib.push.ReportClient

internal class ServiceAreaSettingListener(private val dialog: CommonAlertDialog, private val fragment: MyFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        ReportClient.saveCVPush(fragment.TAG, "set_service_area")
        dialog.dismiss()
        // activity!! requires the fragment to still be attached when the button is clicked; by
        // this point the dialog has already been dismissed.
        AcceptOrderAreaSettingActivity.start(fragment.activity!!)
    }
}
