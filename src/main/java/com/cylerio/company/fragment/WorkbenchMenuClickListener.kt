/*
 * Handles taps on the WorkbenchDialog menu items: each known item id records a ReportClient event
 * under the OrderFragment's TAG and starts an activity from that fragment's activity, and the
 * dialog is then dismissed whatever was tapped.
 */
package com.cylerio.company.fragment

import android.view.View
import com.cylerio.company.R
import com.cylerio.company.activity.AllotOrderActivity
import com.cylerio.company.activity.CompanyDetailActivityV2
import com.cylerio.company.activity.SearchConstructionSiteActivity
import com.cylerio.company.activity.SearchOrderActivity
import com.cylerio.company.activity.ShopQualificationInfoActivity
import com.cylerio.networklib.push.ReportClient
import unnamed.WorkbenchDialog

class WorkbenchMenuClickListener(private val dialog: WorkbenchDialog, private val moreListener: WorkbenchMoreClickListener): View.OnClickListener {
    override fun onClick(v: View?) {

        // The fragment is reached through the more-listener that created this listener.
        val newFragment = moreListener.fragment

        when (v?.id) {
            R.id.allotOrderTv -> {
                ReportClient.saveCVPush(newFragment.TAG, "acceptOrder")
                AllotOrderActivity.start(newFragment.activity!!, 1)
            }

            R.id.allotSupervisorTv -> {
                ReportClient.saveCVPush(newFragment.TAG, "allotSupervisor")
                AllotOrderActivity.start(newFragment.activity!!, 2)
            }

            R.id.qualificationTv -> {
                ReportClient.saveCVPush(newFragment.TAG, "shopQualificationInfoActivity")
                ShopQualificationInfoActivity.start(newFragment.activity!!)
            }

            R.id.searchTv -> {
                ReportClient.saveCVPush(newFragment.TAG, "searchOrder")
                // Search opens order search (1) when the order child is current, otherwise
                // construction-site search (2); if both fields are null they compare equal, so
                // order search opens.
                if (newFragment.currentFragment == newFragment.acceptOrderFragment) {
                    SearchOrderActivity.start(newFragment.activity!!, 1)
                } else {
                    SearchConstructionSiteActivity.start(newFragment.activity!!, 2)
                }
            }

            R.id.storeTv -> {
                ReportClient.saveCVPush(newFragment.TAG, "companyDetail")
                CompanyDetailActivityV2.start(newFragment.activity!!)
            }
        }

        // Runs for unknown ids and a null view too, so any tap closes the dialog.
        dialog.dismiss()
    }
}
