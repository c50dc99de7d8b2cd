/*
 * Shows a dialog for raising a bid. The current amount and a list of AuctionPrice steps arrive
 * through the arguments bundle built by newInstance, are read back in onCreate, and fill a
 * three-column grid. Tapping a step marks it as the only selected one and refreshes the total
 * text. The add button sums the current amount with the selected step and passes both to
 * onAddPriceClickListener.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.company.R
import com.cylerio.company.model.bean.AuctionPrice
import kotlinx.android.synthetic.main.dialog_auction_price.*
import unnamed.AuctionPriceAdapter
import unnamed.DensityUtils
import unnamed.appendSpan
import org.jetbrains.anko.bundleOf
import unnamed.getScreenWidth
import unnamed.parseIntOrZero
import unnamed.setOnThrottledClickListener

/**
 * 功能描述: 抢单出价
 */
class AuctionDialog : DialogFragment() {

    /**
     * Created on first use in onViewCreated. Its data becomes a new mutable list built from
     * priceList but holding the same AuctionPrice objects, so isSelect changes made through it
     * also show in priceList.
     */
    private val mAdapter by lazy { AuctionPriceAdapter() }

    private var priceList: List<AuctionPrice>? = null
    /**
     * Stays empty when the argument is missing, and each sum below parses it with parseIntOrZero.
     */
    private var currAmount: String = ""
    /**
     * Receives the raised total and the chosen step amount. The default ignores both, so the host
     * must assign it after newInstance. Being a plain property, it is not kept in arguments, so a
     * dialog recreated by the system holds the default again.
     */
    var onAddPriceClickListener: (price: String, stepPrice: String) -> Unit = { _, _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style must be set before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog)
        arguments?.run {
            // Both keys match those written by newInstance. Without arguments, priceList stays
            // null and currAmount stays empty.
            priceList = getParcelableArrayList("priceList")
            currAmount = getString("currAmount", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_auction_price, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        titleLayout.apply {
            val lp = titleLayout.layoutParams
            // Sizes the title to the screen width minus 30 dp, converted to pixels by
            // DensityUtils.
            val screenWidth = activity!!.getScreenWidth()
            lp.width = screenWidth - DensityUtils.dp2px(activity, 30)
            layoutParams = lp
        }


        recyclerView.apply {
            layoutManager = GridLayoutManager(activity, 3)
            adapter = mAdapter
        }
        mAdapter.data = priceList?.toMutableList()
        // Clears every flag first so that exactly one item is selected, then redraws the whole
        // grid because the old and new rows both change.
        mAdapter.setOnItemClickListener { position ->
            mAdapter.data?.forEach { it.isSelect = false }
            mAdapter.data?.get(position)?.isSelect = true
            mAdapter.data?.get(position)?.let { updateTotalAmount(it) }
            mAdapter.notifyDataSetChanged()
        }
        // Before any tap, the total already shows the first step, while that item's isSelect flag
        // is left as received.
        priceList?.firstOrNull()?.let {
            updateTotalAmount(it)
        }
        btnAddPrice.setOnThrottledClickListener {
            // The click does nothing unless some item has isSelect set, as after a tap. If several
            // are flagged, the first one wins.
            val selectPrice = mAdapter.data?.firstOrNull { it.isSelect }
            if (selectPrice != null) {
                // Same sum as updateTotalAmount: currAmount "100" with step "20" sends price "120"
                // and stepPrice "20".
                val tempAmount = currAmount.parseIntOrZero() + selectPrice.amount.parseIntOrZero()
                onAddPriceClickListener(tempAmount.toString(), selectPrice.amount)
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebuilds the total line from currAmount plus the given step, colouring only the formatted
     * amount and its unit with main_color.
     */
    private fun updateTotalAmount(price: AuctionPrice) {
        val temp = currAmount.parseIntOrZero() + price.amount.parseIntOrZero()
        totalAmountTv.text = SpannableStringBuilder().apply {
            append("加价后我的出价金额：")
            appendSpan("${temp.formatF2YClearZero()}元", ForegroundColorSpan(resources.getColor(R.color.main_color)))
        }
    }

    companion object {
        /**
         * The only place that writes the two argument keys read in onCreate. The list is copied
         * into an ArrayList because putParcelableArrayList takes one.
         */
        fun newInstance(currAmount: String, mutableList: List<AuctionPrice>
        ): AuctionDialog {
            val dialog = AuctionDialog()
            val bundle = bundleOf(
                    "currAmount" to currAmount
            )
            bundle.putParcelableArrayList("priceList", ArrayList(mutableList))
            dialog.arguments = bundle
            return dialog
        }
    }

}
