/*
 * Click listener that passes the click to VdsAgent, starts ProductDetailsActivity from the owning
 * HomeFragment's activity, and only then dismisses the dialog.
 */
package com.cylerio.company.fragment

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.product.ProductDetailsActivity

internal class ProductDetailsClickListener(private val dialog: CommonAlertDialog, private val fragment: HomeFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // The fragment must still be attached here, because activity!! throws when the activity is
        // null.
        ProductDetailsActivity.start(fragment.activity!!, 1)
        dialog.dismiss()
    }

}
