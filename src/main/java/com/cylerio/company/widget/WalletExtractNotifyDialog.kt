/*
 * A DialogFragment that shows the dialog_wallet_extract_notify layout without a title in the
 * CommonDialog style. It sets a transparent window background and widens the title to seven ninths
 * of the screen width.
 */
package com.cylerio.company.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.company.R

class WalletExtractNotifyDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Transparency lets the layout's own background shape show instead of the window's.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_wallet_extract_notify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = view.findViewById<TextView>(R.id.dialog_title)
        val titleParams = view.findViewById<TextView>(R.id.dialog_title).layoutParams as LinearLayout.LayoutParams
        // Integer division happens first: 1080px / 9 = 120, times 7 = 840px. activity!! throws if
        // the fragment is detached.
        titleParams.width = (activity!!.resources.displayMetrics.widthPixels / 9) * 7
        title.layoutParams = titleParams

    }


    /**
     * Does nothing beyond the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
