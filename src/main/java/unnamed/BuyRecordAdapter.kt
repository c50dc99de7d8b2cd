/*
 * Binds AdvertFeeRecord entries into item_buy_record rows. The status picks the label, sign and
 * colour, the unitType picks the amount format, and the bottom divider is hidden on the last row.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdvertFeeRecord
import kotlinx.android.synthetic.main.item_buy_record.view.*

class BuyRecordAdapter : BaseAdapter<AdvertFeeRecord, BaseViewHolder<AdvertFeeRecord>>() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AdvertFeeRecord> = newViewHolder(parent)

    private fun newViewHolder(parent: ViewGroup) =
        BuyRecordViewHolder(createView(R.layout.item_buy_record, parent))

    inner class BuyRecordViewHolder(itemView: View) : BaseViewHolder<AdvertFeeRecord>(itemView) {

        override fun initData(obj: AdvertFeeRecord?) {
            bindRecord(obj)
        }

        @SuppressLint("SetTextI18n")
        private fun bindRecord(data: AdvertFeeRecord?) {
            data?.let {
                // Status "-2" marks a refunded purchase shown in green with a plus sign; any other
                // status is a plain purchase in dark grey with a minus sign.
                when (it.status) {
                    "-2" -> {
                        itemView.typeTv.text = "消费（已退款）"
                        itemView.buyAmountTv.setTextColor(Color.parseColor("#00bb2b"))
                        // A unitType of "1" shows money with the 0.00 pattern; any other unitType
                        // shows a count, e.g. unitNum 3 gives "+3单".
                        itemView.buyAmountTv.text = if(it.unitType=="1") "+"+it.amount.formatF2Y("0.00") else "+${it.unitNum}单"
                    }
                    else -> {
                        itemView.typeTv.text = "消费"
                        itemView.buyAmountTv.setTextColor(Color.parseColor("#333333"))
                        itemView.buyAmountTv.text = if(it.unitType=="1") "-"+it.amount.formatF2Y("0.00") else "-${it.unitNum}单"
                    }
                }

                itemView.orderNoTv.text = "订单号:${it.orderNo}"
                itemView.timeTv.text = it.addTime.formatDateWithPattern()
                // The divider is decided by comparing adapterPosition with itemCount at bind time,
                // so a row that stops being last only regains its divider when it is rebound.
                itemView.v_bottom_line_item.visibility = if(adapterPosition==itemCount-1) View.GONE else View.VISIBLE
            }
        }
    }
}
