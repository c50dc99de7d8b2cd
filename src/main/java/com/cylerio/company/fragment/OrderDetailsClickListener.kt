/*
 * Handles a button in a HomeFragment dialog by passing the click to VdsAgent, closing the dialog,
 * recording a push report under the fragment's TAG, and then opening
 * AcceptOrderNumDetailsActivity.
 */
package com.cylerio.company.fragment

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.AcceptOrderNumDetailsActivity
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.networklib.push.ReportClient

internal class OrderDetailsClickListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragment, private val detail: HomeDetail?) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        // The fragment must still be attached when clicked, because the launch uses
        // fragment.activity!!, which throws if the activity is null.
        VdsAgent.onClick(this, view)
        dialog.dismiss()
        //reporting
        ReportClient.saveCVPush(fragment.TAG, "set_month_order")
        // Opens the order number details screen with its settings dialog shown, after the click is
        // reported.
        AcceptOrderNumDetailsActivity.launch(fragment.activity!!, isShowDialog = true)
    }
}
