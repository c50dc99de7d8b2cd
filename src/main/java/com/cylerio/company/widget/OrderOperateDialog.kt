/*
 * Offers a bottom sheet of actions for one order: opening its sign record, cancel or appeal
 * screen. orderId and appealable are set by the caller and are written to the saved state, then
 * read back in onCreate so they survive recreation. Each button opens its screen with the current
 * orderId, dismisses the sheet and then reports the click through ReportClient.saveCVPush, tagged
 * with the class name, the button name and the orderId.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.company.R
import com.cylerio.company.activity.OrderAppealActivity
import com.cylerio.company.activity.OrderCancelActivity
import com.cylerio.company.activity.OrderSignRecordActivity
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.layout_dialog_order_operate.*

class OrderOperateDialog : BottomSheetDialogFragment() {

    // Empty until the caller sets it; the buttons pass whatever value it holds at click time.
    var orderId = ""

    private var appealable = true

    fun setAppealable(value: Boolean) {
        appealable = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation, because on a first start savedInstanceState is null and the
        // caller's values stay; the default true matches the field, so a missing key keeps the
        // appeal button shown.
        savedInstanceState?.getString("orderId")?.let { orderId = it }
        savedInstanceState?.let { appealable = it.getBoolean("appealable", true) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("orderId", orderId)
        outState.putBoolean("appealable", appealable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_dialog_order_operate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colour 0 is fully transparent, so the layout's own background is cleared.
        view.setBackgroundColor(0)

        // Visibility is decided once here, so a later setAppealable call does not change a view
        // already shown.
        btnAppealOrder.visibility = if (appealable) View.VISIBLE else View.GONE

        btnRegister.setOnClickListener {
            OrderSignRecordActivity.launch(activity!!, orderId)
            dismiss()
            // The report runs after dismiss and still uses the held orderId.
            ReportClient.saveCVPush(javaClass.simpleName, "btnRegister", mapOf("orderId" to orderId))
        }

        btnCancelOrder.setOnClickListener {
            OrderCancelActivity.start(activity!!, orderId)
            dismiss()
            ReportClient.saveCVPush(javaClass.simpleName, "btnCancelOrder", mapOf("orderId" to orderId))
        }

        btnAppealOrder.setOnClickListener {
            OrderAppealActivity.start(activity!!, orderId)
            dismiss()
            ReportClient.saveCVPush(javaClass.simpleName, "btnAppealOrder", mapOf("orderId" to orderId))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
