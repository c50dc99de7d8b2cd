/*
 * Builds, in code, a bottom sheet with two radio lists: the product packages from the given
 * detail, and the recharge amounts of the package that is chosen. The detail and listener are set
 * only through show(). onCreateView picks the starting package and amount. Button clicks then
 * update chosenPackage and chosenPayAmount, and a package click also rebuilds the amount list
 * through fillAmounts. The confirm button passes the current pair to the listener and dismisses
 * the sheet.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.company.R
import com.cylerio.company.model.bean.PayAmount
import com.cylerio.company.model.bean.ProductDetail
import com.cylerio.company.model.bean.ProductPackage

import unnamed.DensityUtils

/**
 * Bottom sheet for choosing a product package and one of its recharge amounts. It opens on the
 * package and amount currently marked selected, and hands the chosen pair to the listener on
 * "确定".
 */
class ProductPackageDialog : BottomSheetDialogFragment() {

    /**
     * Source of package_list; a null detail would give an empty package list in onCreateView.
     */
    private var detail: ProductDetail? = null
    private var listener: ((ProductPackage?, PayAmount?) -> Unit)? = null

    /**
     * The pair handed to the listener; both stay null with no packages, and the amount stays null
     * when the chosen package has no amounts.
     */
    private var chosenPackage: ProductPackage? = null
    private var chosenPayAmount: PayAmount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // The detail and listener are held in memory only; a sheet recreated without them closes.
        if (detail == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val padding = DensityUtils.dip(context, 16)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        root.setPadding(padding, padding, padding, padding)

        val close = TextView(context)
        close.text = "关闭"
        close.gravity = Gravity.END
        close.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        close.setOnClickListener { dismiss() }
        root.addView(close)

        val scroll = ScrollView(context)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        scroll.addView(content)
        root.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))

        val packages = detail?.package_list ?: emptyList()
        // Starting package: the first one flagged isSelected, else the first one; e.g. [A, B*]
        // starts on B, [A, B] on A, and an empty list leaves both choices null.
        chosenPackage = packages.firstOrNull { it.isSelected } ?: packages.firstOrNull()
        // The amount is picked the same way but only within the chosen package's list; a null or
        // empty list leaves it null.
        chosenPayAmount = chosenPackage?.pay_amount_list?.firstOrNull { it.isSelected }
                ?: chosenPackage?.pay_amount_list?.firstOrNull()

        content.addView(title(context, "选择产品"))
        val packageGroup = RadioGroup(context)
        // Created before the package loop because each package button's click refills this group.
        val amountGroup = RadioGroup(context)
        packages.forEach { pkg ->
            val button = option(context, pkg.product_name ?: "")
            packageGroup.addView(button)
            // Identity comparison checks only the package object chosen above.
            if (pkg === chosenPackage) button.isChecked = true
            button.setOnClickListener {
                chosenPackage = pkg
                // Switching packages resets the amount to the new package's first entry, not its
                // isSelected one.
                chosenPayAmount = pkg.pay_amount_list?.firstOrNull()
                fillAmounts(amountGroup, pkg)
            }
        }
        content.addView(packageGroup)
        content.addView(title(context, "充值金额"))
        content.addView(amountGroup)
        // Fills the amounts for the starting package; with no packages the group stays empty.
        chosenPackage?.let { fillAmounts(amountGroup, it) }

        val confirm = TextView(context)
        confirm.text = "确定"
        confirm.gravity = Gravity.CENTER
        confirm.setTextColor(ContextCompat.getColor(context, R.color.white))
        confirm.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff8635))
        confirm.setPadding(padding, padding / 2, padding, padding / 2)
        confirm.setOnClickListener {
            // Either value may be null here; 关闭 dismisses without calling the listener.
            listener?.invoke(chosenPackage, chosenPayAmount)
            dismiss()
        }
        root.addView(confirm, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return root
    }

    private fun fillAmounts(group: RadioGroup, pkg: ProductPackage) {
        // Drops the previous package's buttons so only the given package's amounts remain.
        group.removeAllViews()
        pkg.pay_amount_list?.forEach { payAmount ->
            val button = option(group.context, "充¥" + payAmount.amount.formatF2YClearZero())
            group.addView(button)
            // Checks the button whose object is chosenPayAmount; right after a package switch that
            // is the first amount.
            if (payAmount === chosenPayAmount) button.isChecked = true
            // Tapping an amount only updates the choice; nothing is reported until confirm.
            button.setOnClickListener { chosenPayAmount = payAmount }
        }
    }

    private fun title(context: android.content.Context, text: String): TextView {
        val view = TextView(context)
        view.text = text
        view.textSize = 15f
        view.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        view.setPadding(0, DensityUtils.dip(context, 12), 0, DensityUtils.dip(context, 6))
        return view
    }

    private fun option(context: android.content.Context, text: String): RadioButton {
        val button = RadioButton(context)
        // RadioGroup keeps one button checked by tracking child ids, so each button gets a fresh
        // unique id.
        button.id = View.generateViewId()
        button.text = text
        button.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
        return button
    }

    companion object {

        @JvmStatic
        fun show(fm: FragmentManager, detail: ProductDetail, listener: (ProductPackage?, PayAmount?) -> Unit) {
            // The fields go straight onto the instance before show so onCreate finds detail set;
            // they are not put in the arguments Bundle.
            val dialog = ProductPackageDialog()
            dialog.detail = detail
            dialog.listener = listener
            dialog.show(fm, "productPackageDialog")
        }
    }
}
