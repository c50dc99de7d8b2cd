/*
 * Adapter whose rows inflate item_shop_sales_activity and are bound by ShopSalesViewHolder;
 * createViewHolder only delegates to newViewHolder.
 */
package unnamed

import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem

/**
 * 店铺活动适配器
 **/
class ShopSalesAdapter : BaseAdapter<AdsItem, ShopSalesViewHolder>() {
    override fun createViewHolder(inflater: ViewGroup): ShopSalesViewHolder {
        return newViewHolder(inflater)
    }
    fun newViewHolder(inflater: ViewGroup): ShopSalesViewHolder {
        return ShopSalesViewHolder(createView(R.layout.item_shop_sales_activity,inflater))
    }
}
