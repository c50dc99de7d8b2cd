/*
 * Handles the recharge button on the low-balance prompt. When the offer result's is_free_shop is
 * "1" it opens the product details screen, and otherwise the recharge screen. It then closes the
 * prompt.
 */
package com.cylerio.company.fragment

import android.view.View
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.model.bean.OfferPriceResult

internal class RechargeClickListener(private val dialog: CommonAlertDialog, private val fragment: ChildLowPriceOrderFragment, private val result: OfferPriceResult) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (result.is_free_shop == "1") {
            ProductDetailsActivity.start(fragment.activity!!, 1)
        } else {
            RechargeActivity.start(fragment.activity!!, 2)
        }
        dialog.dismiss()
    }
}
