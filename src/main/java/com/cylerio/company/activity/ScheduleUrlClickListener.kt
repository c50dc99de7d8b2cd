/*
 * Click handler that saves a "topHint" report with the order id, then opens the order's schedule
 * URL in WebActivity under a fixed title.
 */
package com.cylerio.company.activity

import android.view.View
import com.cylerio.company.model.bean.Info
import com.cylerio.networklib.push.ReportClient
import unnamed.StringUtils

class ScheduleUrlClickListener(private val info: Info, private val activity: OrderDetailActivityV2) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty schedule URL makes the click do nothing, so no report is saved either.
        if (!StringUtils.isEmpty(info.scheduleUrl)) {
            ReportClient.saveCVPush(activity.TAG, "topHint", mapOf("orderId" to activity.orderId))
            WebActivity.start(activity, info.scheduleUrl, "签单提醒")
        }
    }

}
