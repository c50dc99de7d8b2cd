package unnamed

import android.view.View

import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem

import kotlinx.android.synthetic.main.item_shop_sales_activity.view.*

class ShopSalesViewHolder(view: View): BaseViewHolder<AdsItem>(view) {
    // The item is typed by the holder, so the cast only passes it on; null is accepted.
    override fun initData(data: AdsItem?) {
        bindItem(data as AdsItem?)
    }

    fun bindItem(item: AdsItem?) {
        item?.run {
            view.tv_title.text = item.ad_name
            view.iv_item.let {
                // Active type 1 shows the official icon; every other value, including missing,
                // shows the shop icon.
                TextViewUtils.setImage(it,if(item.active_type == 1) R.mipmap.ic_my_official else R.mipmap.ic_my_shop)
            }
        }
    }
}
