package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.AcceptOrderNumDetailsActivity
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.networklib.push.ReportClient

// Dismisses the dialog, reports the month order event and opens the order number details
internal class MonthOrderClickListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragmentNew2, private val detail: HomeDetail) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Here the dialog closes before the event is reported, which is the reverse of the service
        // area listeners.
        dialog.dismiss()
        ReportClient.saveCVPush(fragment.TAG, "set_month_order")
        // The screen is always opened with its dialog shown (isShowDialog) from this dialog.
        AcceptOrderNumDetailsActivity.launch(fragment.activity!!, isShowDialog = true)
    }
}
