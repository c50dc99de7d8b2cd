/*
 * Click handler that opens a fixed web article through WebActivity from the order detail activity,
 * then dismisses the dialog it was constructed with.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.OrderAppealCheck

class AppealRuleClickListener(private val dialog: CommonAlertDialog, private val activity: OrderDetailActivityV2, private val check: OrderAppealCheck) : View.OnClickListener{
    override fun onClick(v: View?) {
        WebActivity.start(activity, "https://app.decor.example/article/index/id/2558.html?id=2558")
        dialog.dismiss()
    }

}
