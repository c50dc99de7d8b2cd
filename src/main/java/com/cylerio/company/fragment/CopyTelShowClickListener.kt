/*
 * On click, reports home_copy_tel under the fragment's TAG, saves is_show_copy_tel as true in
 * DataManager's shared preferences, then closes the dialog.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.networklib.push.ReportClient

// Reports the copy tel event, stores that it was shown and dismisses the dialog
internal class CopyTelShowClickListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragmentNew2, private val detail: HomeDetail) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        // The GrowingIO agent receives the click before the report and the preference write.
        VdsAgent.onClick(this, v)
        ReportClient.saveCVPush(fragment.TAG, "home_copy_tel")
        DataManager.getSp().put("is_show_copy_tel", true)
        // Closing comes last, after both the report and the stored flag.
        dialog.dismiss()
    }
}
