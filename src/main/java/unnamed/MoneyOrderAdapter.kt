/*
 * Shows a list of money orders: the adapter inflates each row and connects its two bottom buttons
 * to the adapter-level callbacks, and the view holder fills the row from a MoneyOrder on every
 * bind. On each bind the holder writes its adapterPosition into the buttons' tags. The click
 * listeners read that tag back, so a click reports the position from the row's latest bind. The
 * buttons and their divider are shown only for statuses other than "-10" and "10".
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.MoneyOrder
import com.linearlistview.LinearListView

class MoneyOrderAdapter : BaseAdapter<MoneyOrder, BaseViewHolder<MoneyOrder>>() {

    /**
     * Both callbacks receive the clicked row's position and do nothing until the caller replaces
     * them.
     */
    var bottomClickListener: (Int) -> Unit = {}
    var leftBottomClickListener: (Int) -> Unit = {}

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<MoneyOrder> {
        return inflateItemView(parent)
    }

    fun inflateItemView(parent: ViewGroup): OrderViewHolder {
        // Listeners are attached once per inflated view rather than per bind, so they read the
        // position from the tag instead of capturing it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_list, parent, false).apply {
            // The buttons carry the item's adapter position as their tag
            findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                bottomClickListener(it.tag as Int)
            }
            findViewById<TextView>(R.id.btnLeftBottom).setOnClickListener {
                leftBottomClickListener(it.tag as Int)
            }
        }
        return OrderViewHolder(view)
    }

    class OrderViewHolder(view: View) : BaseViewHolder<MoneyOrder>(view) {

        override fun initData(data: MoneyOrder?) {
            bindOrder(data as MoneyOrder?)
        }

        @SuppressLint("SetTextI18n")
        fun bindOrder(data: MoneyOrder?) {
            // A null item returns before any view is touched, so a recycled row keeps what it
            // showed before.
            data ?: return

            itemView.findViewById<AppCompatTextView>(R.id.orderNoTv).text = "订单号：${data.order_no}"
            itemView.findViewById<AppCompatTextView>(R.id.orderTime).text = "下单时间：${formatDateOnly(data.add_time)}"

            // Buttons and divider are hidden first and re-shown only in the else branch, so a
            // recycled row never keeps buttons from an earlier unpaid order.
            itemView.findViewById<View>(R.id.btnBottomLine).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.btnLeftBottom).visibility = View.GONE

            // For example, "10" gives the paid label with the buttons hidden, while any unlisted
            // status such as "0" gives the awaiting-payment label and shows the buttons.
            itemView.findViewById<TextView>(R.id.orderStatus).text =
                    when (data.status) {
                        "-10" -> {
                            "已取消"
                        }
                        "10" -> {
                            "已付款"
                        }
                        else -> {
                            itemView.findViewById<View>(R.id.btnBottomLine).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.btnLeftBottom).visibility = View.VISIBLE
                            "待付款"
                        }
                    }

            itemView.findViewById<TextView>(R.id.priceBottom).text = "实付款  ￥${data.pay_amount.formatF2Y("0.00")}"

            // A fresh goods adapter is built on every bind, so no goods from the row's previous
            // order carry over.
            val adapter = MoneyOrderGoodsListAdapter()
            adapter.setGoods(data.goods)
            itemView.findViewById<LinearListView>(R.id.moneyOrderGoodsRv).adapter = adapter

            // The tags are refreshed on every bind so that button clicks report this row's current
            // position.
            itemView.findViewById<TextView>(R.id.btnBottom).tag = adapterPosition
            itemView.findViewById<TextView>(R.id.btnLeftBottom).tag = adapterPosition
        }
    }

}
