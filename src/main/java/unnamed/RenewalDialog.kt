/*
 * Renewal prompt dialog: it shows renewal_desc in totalAmountTv when that text is non-empty,
 * otherwise the layout's own text stays, and its button runs clickListener and then dismisses.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import com.cylerio.company.R
import com.cylerio.company.model.bean.RenewalInfo
import kotlinx.android.synthetic.main.dialog_renew.*

class RenewalDialog constructor(context: Context?, private val renewalInfo: RenewalInfo?, val clickListener: () -> Unit) : Dialog(context, R.style.CommonDialog) {
    init {
        setContentView(R.layout.dialog_renew)

        // Content and the button listener are bound only when the dialog has a window.
        window?.run {
            if (decorView != null) {
                renewalInfo?.run {
                    if (!renewal_desc.isNullOrEmpty()) {
                        totalAmountTv.setSpanText(renewal_desc)
                    }
                }
                btnAddPrice.setOnClickListener {
                    clickListener()
                    dismiss()
                }
            }
        }
    }
}
