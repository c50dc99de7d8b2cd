/*
 * Feeds a list of goods to a list or grid widget, one row per good showing its name and formatted
 * amount. Rows are reused through the view's tag, and setGoods replaces the whole data set and
 * then triggers a redraw.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.cylerio.base.utils.formatF2Y
import com.cylerio.company.R
import com.cylerio.company.model.bean.MoneyGood
import kotlinx.android.synthetic.main.item_money_order_goods.view.*

class MoneyOrderGoodsListAdapter : BaseAdapter() {

    // Private copy of the data, so later changes to the caller's list do not reach the adapter.
    private val goods = mutableListOf<MoneyGood>()

    override fun getItem(position: Int): Any = getGood(position)

    fun setGoods(value: List<MoneyGood>) {
        goods.clear()
        goods.addAll(value)
        notifyDataSetChanged()
    }

    // Throws IndexOutOfBoundsException for any position outside 0 until getCount().
    fun getGood(position: Int): MoneyGood = goods[position]

    override fun getCount(): Int = goods.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: MoneyOrderGoodsViewHolder
        // A fresh view is inflated only when none can be reused. In that case parent must be
        // non-null or the !! throws.
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_money_order_goods, parent, false)
            holder = MoneyOrderGoodsViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // Reused views always carry a holder in their tag, because the inflate branch sets it.
            holder = view.tag as MoneyOrderGoodsViewHolder
        }
        holder.bindGood(getGood(position))
        return view
    }

    override fun getItemId(position: Int): Long {
        // The row index is used as the id, so ids are not stable across setGoods calls.
        return position.toLong()
    }

    class MoneyOrderGoodsViewHolder(private val itemView: View) {

        @SuppressLint("SetTextI18n")
        fun bindGood(good: MoneyGood?) {
            good?.let {
                itemView.goodsName.text = it.type_name
                itemView.goodsPrice.text = "￥${it.amount.formatF2Y("0.00")}"
            }
        }

    }


}
