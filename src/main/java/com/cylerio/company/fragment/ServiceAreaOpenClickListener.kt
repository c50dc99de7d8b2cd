/*
 * Reports set_service_area under the fragment's TAG, closes the dialog, then starts
 * AcceptOrderAreaSettingActivity from the fragment's activity.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.AcceptOrderAreaSettingActivity
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.networklib.push.ReportClient

// Reports the service area event, dismisses the dialog and opens the area settings
internal class ServiceAreaOpenClickListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragmentNew2, private val detail: HomeDetail) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ReportClient.saveCVPush(fragment.TAG, "set_service_area")
        dialog.dismiss()
        // The !! throws NullPointerException when the fragment has no activity, after the report
        // and the dismiss have already run.
        AcceptOrderAreaSettingActivity.start(fragment.activity!!)
    }
}
