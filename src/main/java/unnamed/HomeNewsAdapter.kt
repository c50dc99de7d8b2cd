/*
 * Shows home-page news entries as a list that appears endless so it can scroll continuously.
 * getItemCount reports Integer.MAX_VALUE whenever there is at least one entry, and
 * onBindViewHolder maps each position back onto the stored entries, so position 7 with three
 * entries binds entry 1. setItems replaces the whole list and refreshes every row. Each row shows
 * the shop name, a text chosen by the entry type and the entry time as month and day.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cylerio.base.utils.HZLog
import com.cylerio.base.utils.formatF2Y
import com.cylerio.company.R
import com.cylerio.company.model.bean.HomeNews
import com.cylerio.company.widget.SpanTextView

class HomeNewsAdapter : RecyclerView.Adapter<HomeNewsAdapter.HomeNewsViewHolder>() {
    private val items = mutableListOf<HomeNews>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeNewsViewHolder {

        return HomeNewsViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_news, parent, false))
    }

    override fun onBindViewHolder(holder: HomeNewsViewHolder, position: Int) {
        // 列表循环滚动，位置按数据条数取模
        holder.bind(items[position % items.size])
    }

    override fun getItemCount(): Int {
        // Returning zero for an empty list keeps onBindViewHolder from running, so the modulo
        // there never divides by zero.
        return if (items.size > 0) Integer.MAX_VALUE else 0
    }

    fun setItems(value: List<HomeNews>) {
        // Clearing before adding makes the given list replace the old one rather than extend it.
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    inner class HomeNewsViewHolder(view: View) : RecyclerView.ViewHolder(view), HZLog {
        @SuppressLint("SetTextI18n")
        fun bind(item: HomeNews) {
            itemView.findViewById<TextView>(R.id.company).text = item.shop_name
            when (item.type) {
                "4" -> {
                    val content: String =
                        item.amount.parseIntOrZero().let { amount ->
                            when {
                                // Amounts of 1000000 and up go through formatWan with a 万 suffix,
                                // smaller ones through formatF2Y with 元; for example 1500000 takes
                                // the first branch and 999999 the second.
                                amount >= 1000000 -> {
                                    "${item.amount.formatWan(needYuan = true)}万"
                                }
                                else -> {
                                    "${item.amount.formatF2Y()}元"
                                }
                            }
                        }

                    itemView.findViewById<SpanTextView>(R.id.content)
                        .setSpanText("已签单，金额%$content%")
                }
                "5" -> itemView.findViewById<SpanTextView>(R.id.content)
                    .setSpanText("已上门量房")
                "6" -> itemView.findViewById<SpanTextView>(R.id.content)
                    .setSpanText("已报价给业主")
                else -> itemView.findViewById<SpanTextView>(R.id.content)
                    .setSpanText("成功入驻")
            }
            itemView.findViewById<TextView>(R.id.newsDate).text =
                item.time.formatTime(pattern = "MM月dd日")
        }
    }
}
