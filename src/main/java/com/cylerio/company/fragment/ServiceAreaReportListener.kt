/*
 * Click handler that passes the click to VdsAgent, records a "set_service_area" event under the
 * MyFragment's TAG through ReportClient, and dismisses the dialog without opening any screen.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.networklib.push.ReportClient

internal class ServiceAreaReportListener(private val dialog: CommonAlertDialog, private val fragment: MyFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        ReportClient.saveCVPush(fragment.TAG, "set_service_area")
        dialog.dismiss()
    }
}
