/*
 * Lists dispatched orders: createViewHolder inflates item_order_dispatch without attaching it to
 * the parent, because the RecyclerView adds the row itself. Each DispatchViewHolder then fills the
 * order number, house type, community, service person, deduction amount and receive time from one
 * OrderDispatchItem.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderDispatchItem

import kotlinx.android.synthetic.main.item_order_dispatch.view.*

class DispatchAdapter : BaseAdapter<OrderDispatchItem, BaseViewHolder<OrderDispatchItem>>() {

    override fun createViewHolder(inflater: ViewGroup): DispatchViewHolder {
        val view = LayoutInflater.from(inflater.context).inflate(
            R.layout.item_order_dispatch,
            inflater,
            false
        )
        return DispatchViewHolder(view)
    }

    /**
     * ViewHolder
     */
    class DispatchViewHolder(view: View) : BaseViewHolder<OrderDispatchItem>(view) {
        override fun initData(data: OrderDispatchItem?) {
            bindDispatch(data)
        }

        /**
         * 绑定派单信息
         */
        @SuppressLint("SetTextI18n")
        private fun bindDispatch(dispatch: OrderDispatchItem?) {
            // Every field is read through a safe call, so a null item or field appears in these
            // string templates as the text null instead of throwing.
            view.order_no.text = "订单号: ${dispatch?.order_no}"
            view.house_type.text = dispatch?.structure_name
            view.community.text = "${dispatch?.area_name} ${dispatch?.housing_name}"
            view.service_preson.text = dispatch?.name
            // The amount is formatted by formatF2Y before the 元 suffix is added; a null amount
            // also prints as null.
            view.deduction.text = "${dispatch?.amount?.formatF2Y()}元"
            view.time.text = dispatch?.receive_time.formatDateWithPattern(isMillisecond = false)
        }
    }
}
