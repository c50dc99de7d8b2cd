/*
 * Shows a titled, transparent-framed notice dialog. The title and content go into the fragment
 * arguments in newInstance, are read back into fields in onCreate, and are bound to the two text
 * views in onViewCreated. The title view's width comes from the screen width at that point.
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
import org.jetbrains.anko.bundleOf
import com.cylerio.company.R

class WalletNotifyDialog : DialogFragment() {

    companion object {
        /**
         * Passing the text through arguments rather than fields lets it be read back in onCreate
         * when the system rebuilds the fragment.
         */
        fun newInstance(title: String, content: CharSequence) = WalletNotifyDialog().apply {
            arguments = bundleOf("title" to title, "content" to content)
        }
    }

    private var content: CharSequence = ""
    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //移除title
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog)
        // Without arguments, both fields keep their empty-string defaults and the dialog shows
        // blank text.
        arguments?.run {
            title = getString("title") ?: ""
            content = getCharSequence("content") ?: ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The default window background is replaced, so only the inflated layout draws its own
        // frame.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.dialog_wallet_notify, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textContent = view.findViewById<TextView>(R.id.dialogContent)
        val textTitle = view.findViewById<TextView>(R.id.dialogTitle)
        val params = textTitle.layoutParams as LinearLayout.LayoutParams
        val dm = activity!!.resources.displayMetrics
        // Division happens before multiplication, so for a 1000px screen the width is 1000 / 9 =
        // 111, then 111 * 7 = 777, not 777.7.
        params.width = dm.widthPixels / 9 * 7
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // The title's params object, now set to the computed width and wrap-content height, is
        // also given to the content view, so both views share one params instance.
        textContent.layoutParams = params
        textTitle.text = title
        textContent.text = content
    }
}
