/*
 * Closes the given dialog on click; serves as the negative button of CheatsFragment's upgrade
 * prompt.
 */
package com.cylerio.company.fragment

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog

internal class DismissClickListener(private val dialog: CommonAlertDialog) : android.view.View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
