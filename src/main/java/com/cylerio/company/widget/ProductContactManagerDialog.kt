/*
 * A bottom sheet that asks whether the user has a shop, the shop's area and designer count, and an
 * optional message, then sends them through ApiHelper.api.contractManager. onCreate sets the sheet
 * style, and onCreateView inflates the layout and keeps it in rootView. onViewCreated wires the
 * listeners and schedules updatePeekHeight, which reads rootView once the sheet has been laid out.
 * On submit, the inputs are checked in order before the request is sent. The isSubmitting flag is
 * shared with the API callbacks and drops repeat taps while a request is pending.
 */
package com.cylerio.company.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

import kotlinx.android.synthetic.main.layout_dialog_contact_manager.*

import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.toast

import unnamed.DecimalInputFilter

class ProductContactManagerDialog : BottomSheetDialogFragment() {

    /**
     * Set only in onCreateView; updatePeekHeight measures it and takes its parent as the
     * bottom-sheet container.
     */
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Applied in onCreate so the style is in place before the dialog is built.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    rootView = inflater.inflate(
      R.layout.layout_dialog_contact_manager,
      container,
      false
    )
    return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The shop detail fields are shown only while the has-shop button is checked; any other choice
    // sets them to GONE so they take no space.
    rg_has_shop
      .setOnCheckedChangeListener { _, checkedId ->
        if (checkedId == R.id.rb_has_shop) {
            group_has_shop_layout.visibility = View.VISIBLE
            } else {
            group_has_shop_layout.visibility = View.GONE
            }
        }


        et_shop_area
            .filters = arrayOf(DecimalInputFilter(3, 2))

        et_shop_designer_count
            .filters = arrayOf(DecimalInputFilter(3, 0))
        et_shop_message
        .addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Displays the current length against 100; a null Editable would print "null/100".
                tv_message_count.text = "${s?.length}/100"
            }
        })

        close
            .setOnClickListener {
                dismiss()
            }

        tv_submit
            .setOnClickListener {

                // -1 means no radio button is checked, so nothing is sent until a choice is made.
                if (rg_has_shop
                        .checkedRadioButtonId == -1) {
                    toast("请选择是否有门店")
                    return@setOnClickListener
                }

                // Area and designer count stay empty strings unless the has-shop branch below
                // fills and checks them.
                var areaStr = ""
                var designerCount = ""
                if (rg_has_shop
                        .checkedRadioButtonId == R.id.rb_has_shop) {
                    //有门店
                    areaStr =
                        et_shop_area.text.toString()
                    if (areaStr.isBlank()) {
                        toast("请输入门店面积")
                        return@setOnClickListener
                    }

                    designerCount =
                        et_shop_designer_count.text.toString()
                    if (designerCount.isBlank()) {
                        toast("请输入门店面积")
                        return@setOnClickListener
                    }

                }

                val message =
                    et_shop_message.text.toString()

                // The flag is checked only after validation, so every tap still runs the checks
                // above; it is cleared in both callbacks.
                if (isSubmitting) return@setOnClickListener
                isSubmitting = true

                ApiHelper.api.contractManager(
                    areaStr,
                    if (rg_has_shop
                            .checkedRadioButtonId == R.id.rb_has_shop
                    ) {
                        1
                    } else {
                        2
                    },
                    designerCount,
                    message,
                    object : ApiCallback<BaseResult> {
                        override fun onSucceed(result: BaseResult) {
                            activity?.toast("提交成功")
                            isSubmitting = false
                            // Skips dismiss when the response arrives after the fragment has been
                            // detached.
                            if (isAdded) dismiss()
                        }

                        override fun onFail(errorCode: Int, msg: String) {
                            activity?.toast(msg)
                            isSubmitting = false
                        }
                    }
                )
            }

        // Posted so the peek height is computed after layout, when rootView already has a parent.
        tv_submit.post {
            updatePeekHeight()
        }
    }

    private fun updatePeekHeight() {
        // Returns without changes if rootView is missing or its parent is not a View.
        val bottomSheet = rootView?.parent as? View ?: return
        val behavior = BottomSheetBehavior.from<View>(bottomSheet)
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so measuredHeight is the content's
        // natural height; using it as the peek height lets the collapsed sheet show the whole
        // layout.
        rootView?.measure(0, 0)
        behavior.peekHeight = rootView?.measuredHeight ?: 0
        // Dragging down cannot hide the sheet.
        behavior.isHideable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shared by the submit handler and the API callbacks, and reset to false when the fragment is
     * recreated.
     */
    private var isSubmitting = false

    companion object {
        /** Opens the sheet over the given screen. */
        @JvmStatic
        fun start(activity: android.support.v4.app.FragmentActivity) {
            // Creates a new instance with a fixed tag on each call.
            ProductContactManagerDialog().show(activity.supportFragmentManager, "contactManagerDialog")
        }
    }
}
