/*
 * Binds AuctionPrice items into item_auction_price rows: createViewHolder inflates the layout into
 * an AuctionPriceViewHolder, and initData fills it on each bind. A row shows the amount followed
 * by 元 and mirrors the item's isSelect flag in the view's selected state.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AuctionPrice
import kotlinx.android.synthetic.main.item_auction_price.view.*

/**
 * Displays auction price options
 *
 */
class AuctionPriceAdapter : BaseAdapter<AuctionPrice, BaseViewHolder<AuctionPrice>>() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AuctionPrice> = newViewHolder(parent)

    private fun newViewHolder(parent: ViewGroup) =
        AuctionPriceViewHolder(
            createView(
                R.layout.item_auction_price,
                parent
            )
        )

    inner class AuctionPriceViewHolder(itemView: View) : BaseViewHolder<AuctionPrice>(itemView) {

        override fun initData(obj: AuctionPrice?) {
            // A null item leaves the row showing whatever it was last bound with.
            obj?.apply { bindPrice(this) }
        }

        @SuppressLint("SetTextI18n")
        private fun bindPrice(data: AuctionPrice?) {
            data?.let {
                itemView.addPriceTv.text = "${it.amount.formatF2YClearZero()}元"
                // The selected state is set on every bind, so a recycled row does not keep another
                // item's highlight.
                itemView.addPriceTv.isSelected = it.isSelect
            }
        }
    }
}
