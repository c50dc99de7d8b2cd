/*
 * Shows a bottom sheet with confirm and cancel buttons plus two optional follow and customer
 * buttons, and reports every click to one callback as an integer code. Callers configure it
 * through setters that store texts, visibilities and FollowOperateItem values in fields, and
 * onViewCreated copies those fields onto the views. setFollowButton and setCustomerButton
 * therefore have to be called before the view is created to show up. The callback does not dismiss
 * the sheet; that is left to the caller.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.FollowOperateItem
import kotlinx.android.synthetic.main.dialog_order_bottom.*

class OrderBottomDialog : BottomSheetDialogFragment() {

    // Called with 1 for confirm, 2 for cancel, 3 for follow and 4 for customer clicks
    private var clickConfirmListener: (Int) -> Unit = {}
    // Null keeps the label from the layout, because onViewCreated only overrides a text that was
    // set.
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var followItem: FollowOperateItem? = null
    private var customerItem: FollowOperateItem? = null
    // Both extra buttons start hidden; only setFollowButton or setCustomerButton can reveal them.
    private var followVisibility = View.GONE
    private var customerVisibility = View.GONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_order_bottom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmText?.let {
            confirmBtn.text = it
        }
        cancelText?.let {
            cancelBtn.text = it
        }

        // The lambda reads the listener field when clicked, so a listener set after the view
        // exists still receives the codes.
        confirmBtn.setOnClickListener {
            clickConfirmListener.invoke(1)
        }

        cancelBtn.setOnClickListener {
            clickConfirmListener.invoke(2)
        }

        followBtn.apply {
            visibility = followVisibility
            // The item is kept in the tag so a caller holding the button, for example through
            // getFollowButton, can tell which FollowOperateItem it stands for; a null item leaves
            // the label empty.
            tag = followItem
            text = followItem?.name ?: ""
            setOnClickListener {
                clickConfirmListener.invoke(3)
            }
        }

        customerBtn.apply {
            visibility = customerVisibility
            tag = customerItem
            text = customerItem?.name ?: ""
            setOnClickListener {
                clickConfirmListener.invoke(4)
            }
        }
    }

    // Works before and after inflation: the field covers a view not yet created, and the nullable
    // local updates a live button, since the synthetic lookup yields null when there is no view.
    fun setConfirmText(txt: String) {
        confirmText = txt
        val view = confirmBtn
        view?.text = txt
    }

    // Only stores the values; a call after onViewCreated has no visible effect until the view is
    // rebuilt.
    fun setFollowButton(visibility: Int, item: FollowOperateItem? = null) {
        followVisibility = visibility
        followItem = item
    }

    // Resolves the button through the fragment's current view, so it is only usable while that
    // view exists.
    fun getFollowButton(): TextView {
        return followBtn
    }

    fun setCustomerButton(visibility: Int, item: FollowOperateItem? = null) {
        customerVisibility = visibility
        customerItem = item
    }

    fun setClickConfirmListener(func: ((Int) -> Unit)) {
        clickConfirmListener = func
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }

}
