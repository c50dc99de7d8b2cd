/*
 * Supplies the row views for a list of ShopsData items. createViewHolder inflates
 * item_accept_order_failure into a ShopViewHolder, and initData binds one shop's logo, company
 * name and formatted receive time.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopsData
import kotlinx.android.synthetic.main.item_accept_order_failure.view.*

class OrderAcceptFailureAdapter : BaseAdapter<ShopsData, BaseViewHolder<ShopsData>>(){


    override public fun createViewHolder(parent: ViewGroup): BaseViewHolder<ShopsData> {
        return inflateViewHolder(parent)
    }

    fun inflateViewHolder(inflater: ViewGroup): ShopViewHolder {
        return ShopViewHolder(createView(R.layout.item_accept_order_failure, inflater))
    }

    inner class ShopViewHolder(itemView: View) : BaseViewHolder<ShopsData>(itemView) {
        override fun initData(bean: ShopsData?) {
            // A null item still binds, with blank fields.
            bind(bean)
        }

        fun bind(model: ShopsData?) {
            // Every field is set even for a null model: a missing model or logo_img passes an
            // empty URL and leaves the title null.
            itemView.img.loadImage(url = model?.logo_img?:"",errorRes = R.mipmap.ic_failure_defalut)
            itemView.title.text = model?.company_name
            // The receive time is shown as yyyy-MM-dd HH:mm after the label; formatDateWithPattern
            // is called even when receive_time is null.
            itemView.content.text = "接单时间："+(model?.receive_time).formatDateWithPattern("yyyy-MM-dd HH:mm")
        }
    }
}
