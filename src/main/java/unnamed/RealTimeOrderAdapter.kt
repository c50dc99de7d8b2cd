/*
 * Shows real-time order items in a list that appears endless for continuous scrolling.
 * getItemCount returns Integer.MAX_VALUE when any item exists and zero otherwise, and
 * onBindViewHolder wraps positions with a modulo, so position 5 with two items binds item 1.
 * setItems swaps in the new list and redraws all rows. Each row shows the area name and decorate
 * type together, plus the time text, mobile and company name.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.base.utils.HZLog
import com.cylerio.company.R
import com.cylerio.company.model.bean.RealTimeOrderItem

class RealTimeOrderAdapter : RecyclerView.Adapter<RealTimeOrderAdapter.RealTimeOrderViewHolder>() {
    private val items = mutableListOf<RealTimeOrderItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RealTimeOrderViewHolder {

        return RealTimeOrderViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_realtime_order, parent, false))
    }

    override fun onBindViewHolder(holder: RealTimeOrderViewHolder, position: Int) {
        // 列表循环滚动，位置按数据条数取模
        holder.bind(items[position % items.size])
    }

    override fun getItemCount(): Int {
        return if (items.size > 0) Integer.MAX_VALUE else 0
    }

    fun setItems(value: List<RealTimeOrderItem>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    inner class RealTimeOrderViewHolder(view: View) : RecyclerView.ViewHolder(view), HZLog {

        fun bind(item: RealTimeOrderItem) {
            // Area name and decorate type share one text view, separated by a space.
            itemView.findViewById<TextView>(R.id.houseNameTv).text =
                "${item.areaName} ${item.decorateType}"
            itemView.findViewById<TextView>(R.id.acceptOrderTimeTv).text = item.timeText
            itemView.findViewById<TextView>(R.id.mobileTv).text = item.mobile
            itemView.findViewById<TextView>(R.id.companyTv).text = item.companyName

        }
    }
}
