/*
 * Shows a bottom-anchored, full-width dialog that lists discount entries. The constructor inflates
 * the layout, sizes the window and wires the close icon. showDiscounts then fills the title and
 * builds one inflated row per bean in the ll_dialog container. The container is cleared first, so
 * calling it again replaces the rows instead of adding to them.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyDetailResult
import com.cylerio.company.widget.SpanTextView

class DiscountDialog(context: Activity) : Dialog(context, R.style.ActionSheetDialogStyle) {

    init {
        setContentView(R.layout.dialog_tips_discounts)

        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.width = context.resources.displayMetrics.widthPixels
        // lp is the same object that window.attributes returns, so this reads the width set just
        // above: a 1080 px wide screen gives 1080 * 17 / 15 = 1224 px of height, with integer
        // division.
        lp.height = (window.attributes.width) * 17 / 15

        window.attributes.gravity = Gravity.BOTTOM
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

    }

    fun showDiscounts(title: String, list: List<CompanyDetailResult.DiscountDataBean>, subtitle: String?) {
        findViewById<LinearLayout>(R.id.ll_dialog).removeAllViews()
        findViewById<TextView>(R.id.tv_title).text = title
        var i = 0
        val size = list.size
        while (i < size) {
            // The container is passed only so the row gets matching layout params; attachToRoot is
            // false because the row is added at the end of the loop.
            val layout = layoutInflater.inflate(R.layout.company_sale_item, findViewById(R.id.ll_dialog), false) as LinearLayout
            val bean = list[i]
            // Each row's own heading is hidden because the dialog title already names the list.
            layout.findViewById<TextView>(R.id.tv_sale_title).visibility = View.GONE
            layout.findViewById<TextView>(R.id.tv_lable).text = bean.title
            // 15 dp converted to pixels, so a density of 3 gives 45 px of top and bottom padding.
            val pandding = (15 * layout.context.resources.displayMetrics.density).toInt()
            // The text is bean.content passed through nonEmptyOr, with bean.info run through
            // nullToEmpty as the alternative.
            layout.findViewById<SpanTextView>(R.id.tv_company_scal_content).text = bean.content.nonEmptyOr(bean.info.nullToEmpty())
            TextViewUtils.setTextEnabled(layout.findViewById(R.id.tv_company_scal_content), false)
            layout.findViewById<SpanTextView>(R.id.tv_company_scal_content).setLineSpacing(4 * layout.context.resources.displayMetrics.density, 1f)
            // Clears any drawables the row layout puts around the content text.
            layout.findViewById<SpanTextView>(R.id.tv_company_scal_content).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            layout.setPadding(0, pandding, 0, pandding)
            layout.gravity = Gravity.TOP
            findViewById<LinearLayout>(R.id.ll_dialog).addView(layout)
            i++
        }
    }

}
