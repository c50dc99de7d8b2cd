/*
 * Handles the OK button of the confirmation dialog. On click it shows a progress dialog over the
 * activity and asks the presenter to allot the orders in orderArr to the chosen person's
 * shopUserId. It then closes the confirmation dialog.
 */
package com.cylerio.company.activity

import android.view.View

import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.model.bean.OrderPossessor

class ConfirmOkListener(private val dialog: CommonAlertDialog,
                        private val clickListener: ChangeSupervisorActivity.ConfirmClickListener,
                        private val person: OrderPossessor): View.OnClickListener {
    override fun onClick(v: View?) {
        clickListener.activity.apply {
            showProgress(supportFragmentManager, "提交中...")
        }
        // The progress stays up until finishAction or showActionError dismisses it.
        clickListener.activity.mPresenter.allotSupervisors(person.shopUserId,clickListener.activity.orderArr)
        dialog.dismiss()
    }
}
