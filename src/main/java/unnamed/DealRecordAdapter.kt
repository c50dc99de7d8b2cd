/*
 * Shows deal records from one backing list. setData swaps the whole list and redraws every row,
 * while addData announces only the range it appended. Each bind fills the Holder's four TextViews.
 * The amount column is built from the unsigned difference of amount and baseAmount, formatted with
 * formatF2Y or shown as is, and then given a sign by incomeType.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.company.R
import com.cylerio.company.model.bean.DealRecordItem

/**
 * 交易记录列表：每行显示名称、时间、变动金额和操作后的余额。
 * setData replaces the rows (page 1), addData appends the next page.
 */
class DealRecordAdapter : RecyclerView.Adapter<DealRecordAdapter.Holder>() {

    private val items = ArrayList<DealRecordItem>()

    fun setData(list: List<DealRecordItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<DealRecordItem>) {
        // The old size is the first inserted position. With 20 rows and 10 more, only rows 20 to
        // 29 are announced, so the first 20 are not rebound.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_deal_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.nameTv.text = item.displayName
        holder.timeTv.text = item.time
        // unitType 1: amounts in fen (分), converted to yuan; 2: already in yuan
        val change = Math.abs(item.amount - item.baseAmount)
        val changeText = if (item.unitType == 1) change.formatF2Y() else change.toString()
        // incomeType 1 adds, 2 subtracts
        holder.amountTv.text = when (item.incomeType) {
            1 -> "+$changeText"
            2 -> "-$changeText"
            else -> changeText
        }
        holder.balanceTv.text = item.currentBalance
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.nameTv)
        val timeTv: TextView = view.findViewById(R.id.timeTv)
        val amountTv: TextView = view.findViewById(R.id.amountTv)
        val balanceTv: TextView = view.findViewById(R.id.balanceTv)
    }
}
