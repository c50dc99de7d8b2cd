package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.networklib.push.ReportClient

// Reports the copy tel event, stores that it was shown, hands the number to the fragment and dismisses the dialog
internal class CopyTelDialClickListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragmentNew2, private val detail: HomeDetail) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // The event name is the same as in CopyTelShowClickListener, so both buttons are reported
        // alike.
        ReportClient.saveCVPush(fragment.TAG, "home_copy_tel")
        // The same is_show_copy_tel flag is stored as in the show listener.
        DataManager.getSp().put("is_show_copy_tel", true)
        // The number is a fixed literal and does not come from the detail passed in.
        fragment.callPhone("012-3456xxxx")
        // The dialog is dismissed only after callPhone returns.
        dialog.dismiss()
    }
}
