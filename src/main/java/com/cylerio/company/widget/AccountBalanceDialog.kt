/*
 * Shows a bottom sheet with two options and reports the tapped one as an index through
 * onBtnClickListener. newInstance puts the status into the fragment arguments, and onCreate reads
 * it back. onViewCreated then wires the buttons and colors the option that matches that status.
 * Each option button dismisses the sheet before it calls the listener, while cancel only
 * dismisses.
 */
package com.cylerio.company.widget

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import org.jetbrains.anko.bundleOf
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.company.R
import kotlinx.android.synthetic.main.dialog_account_balance.*

class AccountBalanceDialog : BottomSheetDialogFragment() {

    // Defaults to 0 when arguments are missing; 0 highlights btnBalance and any other value, such
    // as 1 or 2, highlights btnNumber.
    private var status = 0

    // Called with 0 for btnBalance or 1 for btnNumber; the default no-op means taps do nothing
    // beyond dismissing until the caller assigns it.
    var onBtnClickListener: (Int) -> Unit = {}

    companion object {

        fun newInstance(status: Int): AccountBalanceDialog {
            return AccountBalanceDialog().also {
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
            inflater.inflate(R.layout.dialog_account_balance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnBalance.setOnClickListener {
            dismiss()
            onBtnClickListener(0)
        }
        btnNumber.setOnClickListener {
            dismiss()
            onBtnClickListener(1)
        }
        cancelBtn.setOnClickListener {
            dismiss()
        }
        // Highlight the option matching the current status
        if (status == 0) {
            btnBalance.setTextColor(Color.parseColor("#ff8635"))
        } else {
            btnNumber.setTextColor(Color.parseColor("#ff8635"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
