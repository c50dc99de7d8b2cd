/*
 * Shows a bottom sheet for changing an active status and reports the tapped option as an index
 * through onBtnClickListener. The status goes from newInstance through the fragment arguments to
 * onCreate, and onViewCreated uses it to label btnNotEffective. Both option buttons dismiss the
 * sheet first and then call the listener, while cancel only dismisses.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import org.jetbrains.anko.bundleOf
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.company.R
import kotlinx.android.synthetic.main.dialog_active_status_change.*

class ActiveStatusChangeDialog : BottomSheetDialogFragment() {

    private var status = 0

    // Called with 0 for btnEdit or 1 for btnNotEffective; it stays a no-op until the caller
    // assigns it.
    var onBtnClickListener: (Int) -> Unit = {}

    companion object {

        fun newInstance(status: Int): ActiveStatusChangeDialog {
            return ActiveStatusChangeDialog().also {
                it.arguments = bundleOf("status" to status)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        status = arguments?.getInt("status") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.dialog_active_status_change, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnEdit.setOnClickListener {
            dismiss()
            onBtnClickListener(0)
        }
        btnNotEffective.setOnClickListener {
            dismiss()
            onBtnClickListener(1)
        }
        cancelBtn.setOnClickListener {
            dismiss()
        }
        // Status 0 leaves the button with empty text, 1 offers to set it not effective, and any
        // other value offers to set it effective.
        btnNotEffective.text = when(status) {
            0 -> ""
            1 -> "设为不生效"
            else -> "设为生效"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
