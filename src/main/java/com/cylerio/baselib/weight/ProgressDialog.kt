/*
 * Wraps CommonProgressDialog in a DialogFragment; a message set before the dialog exists is held
 * in msg and applied in onCreateDialog.
 */
package com.cylerio.baselib.weight

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

class ProgressDialog : DialogFragment() {

    var dialog: CommonProgressDialog? = null
    var msg: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = CommonProgressDialog(context!!)
        if (msg != null)
            dialog!!.setMessage(msg)
        return dialog!!
    }

    /**
     * Once the dialog exists, text goes straight to it.
     */
    fun setMessage(msg: String) {
        if (dialog != null)
            dialog!!.setMessage(msg)
        else this.msg = msg
    }
}
