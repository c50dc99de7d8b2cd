/*
 * Reports the set_service_area event under the fragment's TAG and closes the dialog, without
 * opening any screen.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.networklib.push.ReportClient

// Reports the service area event and dismisses the dialog
internal class ServiceAreaSettingClickListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragmentNew2, private val detail: HomeDetail) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ReportClient.saveCVPush(fragment.TAG, "set_service_area")
        // ServiceAreaOpenClickListener sends the same event name and also starts the area settings
        // screen.
        dialog.dismiss()
    }
}
