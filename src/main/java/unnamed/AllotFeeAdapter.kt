/*
 * Fills a list of allotment fee entries, one row per entry, showing its name and its price
 * formatted with the "0.00" pattern and prefixed by "¥".
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumBaseData

class AllotFeeAdapter : BaseAdapter<AcceptOrderNumBaseData.AllotFeeConf, BaseViewHolder<AcceptOrderNumBaseData.AllotFeeConf>>() {

    /**
     * Every row uses the same holder type and layout.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AcceptOrderNumBaseData.AllotFeeConf> {
        return createPriceViewHolder(parent)
    }

    fun createPriceViewHolder(inflater: ViewGroup): AllotFeeViewHolder {
        return AllotFeeViewHolder(createView(R.layout.item_house_type_price, inflater))
    }

    inner class AllotFeeViewHolder(view: View) : BaseViewHolder<AcceptOrderNumBaseData.AllotFeeConf>(view) {
        override fun initData(t: AcceptOrderNumBaseData.AllotFeeConf?) {
            bind(t)
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: AcceptOrderNumBaseData.AllotFeeConf?) {
            // A null item leaves the row's text unchanged, so a reused row keeps whatever it
            // showed before.
            if (item != null) {
                itemView.findViewById<TextView>(R.id.houseTypeTv).text = item.name
                itemView.findViewById<TextView>(R.id.amountTv).text = "¥" + item.price.formatF2Y("0.00")
            }
        }
    }
}
