/*
 * Handles the upgrade button of CheatsFragment's prompt: it dismisses the dialog, then opens
 * ProductDetailsActivity with 1 from the fragment's activity.
 */
package com.cylerio.company.fragment

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.product.ProductDetailsActivity

internal class UpgradeClickListener(private val dialog: CommonAlertDialog, private val fragment: CheatsFragment) : android.view.View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()

        ProductDetailsActivity.start(fragment.activity!!, 1)
    }

}
