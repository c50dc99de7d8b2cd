/*
 * Binds auction orders to list rows and forwards clicks on each row's main button to a position
 * callback. The holder's bindOrder picks labels, prices and button state from the order's type.
 * Type 0 shows the current price and bid count. Type 1 shows the current price and the user's own
 * bid. Type 2 shows the user's final price. Any other type shows the user's bid next to either a
 * cancellation notice or another party's final price.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AuctionOrder
import kotlinx.android.synthetic.main.item_low_price_grab.view.*

class LowPriceGrabAdapter() : BaseAdapter<AuctionOrder, BaseViewHolder<AuctionOrder>>() {

    // Starts as a no-op, so clicks before a caller assigns it are ignored; it receives the adapter
    // position, not the order.
    var itemClickListener: (position: Int) -> Unit = {}

    // The click listener is attached once, when the holder is created, rather than on each bind.
    override fun createViewHolder(group: ViewGroup): LowPriceViewHolder {
        val view = createView(R.layout.item_low_price_grab, group)
        val holder = LowPriceViewHolder(view)
        view.findViewById<TextView>(R.id.mainBottom).setOnThrottledClickListener {
            // The position is read at click time, so a recycled holder reports the row it
            // currently shows.
            val position = holder.adapterPosition
            // NO_POSITION appears while the adapter is still laying out or updating. In that case
            // a toast is shown instead of calling back with -1.
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener.invoke(position)
            } else {
                val toast = Toast.makeText(group.context, "页面加载中，请稍后...", Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
            }
        }
        return holder
    }

    inner class LowPriceViewHolder(view: View) : BaseViewHolder<AuctionOrder>(view) {

        override fun initData(obj: AuctionOrder?) {
            // A null item binds nothing instead of throwing.
            bindOrder(obj)
        }

        @SuppressLint("SetTextI18n")
        fun bindOrder(order: AuctionOrder?) {
            order?.let {
                itemView.apply {
                    addressContent.text = it.housingName
                    orderStatus.text = it.areaName
                    houseType.text = it.structureName
                    houseTimeTv.text = it.predictHouseTime.formatDateWithPattern("yyyy-MM-dd")
                    minPriceTv.text = "${it.startPrice.formatF2YClearZero()}元"
                    // Only the exact string "1" shows the tag; null or any other value hides it.
                    tagImg.visibility = if (it.offerParticipate == "1") View.VISIBLE else View.GONE

                    // Type 2 hides both price-count views and holders are recycled, so they are
                    // made visible again on every bind before the branch runs.
                    priceCountTitleTv.visibility = View.VISIBLE
                    priceCountTv.visibility = View.VISIBLE
                    when (it.type) {
                        1 -> {
                            currPriceTitleTv.text = "当前价"
                            currPriceTv.text = "${it.offerPrice.formatF2YClearZero()}元"
                            priceCountTitleTv.text = "我的出价"
                            priceCountTv.text = "${it.myOfferPrice.formatF2YClearZero()}元"

                            mainBottom.text = "继续出价"
                            // INVISIBLE rather than GONE keeps the button's space, so rows with
                            // and without it keep the same layout.
                            mainBottom.visibility = if (it.isOffer == "1") View.VISIBLE else View.INVISIBLE
                        }
                        2 -> {
                            priceCountTitleTv.visibility = View.GONE
                            priceCountTv.visibility = View.GONE
                            currPriceTitleTv.text = "我的成交价"
                            currPriceTv.text = "${it.myOverPrice.formatF2YClearZero()}元"
                            mainBottom.visibility = View.VISIBLE
                            mainBottom.text = "订单详情"
                        }
                        0 -> {
                            mainBottom.visibility = View.VISIBLE
                            // Uses the same "1" flag as the tag image, so a row showing the tag
                            // also gets the continue-bidding label.
                            mainBottom.text = if (it.offerParticipate == "1") "继续出价" else "立即抢购"
                            currPriceTitleTv.text = "当前价"
                            currPriceTv.text = "${it.offerPrice.formatF2YClearZero()}元"
                            priceCountTitleTv.text = "已出价"
                            priceCountTv.text = "${it.offerCount}次"
                        }
                        else -> {
                            currPriceTitleTv.text = "我的出价"
                            currPriceTv.text = "${it.myOfferPrice.formatF2YClearZero()}元"
                            // No button text is set here because the button is hidden for every
                            // type outside 0, 1 and 2.
                            mainBottom.visibility = View.INVISIBLE
                            if (it.status == "-1") {
                                priceCountTitleTv.text = ""
                                priceCountTv.text = "业主已取消该订单"
                                // The cast assumes priceCountTv sits inside a RelativeLayout; any
                                // other parent throws ClassCastException.
                                val layoutParam = priceCountTv.layoutParams as RelativeLayout.LayoutParams
                                // Zero margin here and a 5 margin in the other branch are both set
                                // explicitly, so a recycled row never keeps the other branch's
                                // spacing.
                                layoutParam.setMargins(0, 0, 0, 0)
                                priceCountTv.layoutParams = layoutParam
                            } else {
                                priceCountTitleTv.text = "他人成交价"
                                priceCountTv.text = "${it.otherOverPrice.formatF2YClearZero()}元"
                                val layoutParam = priceCountTv.layoutParams as RelativeLayout.LayoutParams
                                layoutParam.setMargins(itemView.context.dp2px(5), 0, 0, 0)
                                priceCountTv.layoutParams = layoutParam
                            }

                        }
                    }

                }
            }
        }

    }
}
