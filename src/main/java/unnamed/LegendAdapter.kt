/*
 * Adapter for ProductActive legend entries; each row inflates item_legend_detail and is bound by
 * LegendViewHolder, which shows the entry's title and text.
 */
package unnamed

import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductActive

/**
 * 图例Adapter定义
 */
class LegendAdapter : BaseAdapter<ProductActive, LegendViewHolder>() {
    override fun createViewHolder(group: ViewGroup) = createLegendHolder(group)

    fun createLegendHolder(group: ViewGroup): LegendViewHolder {
        return LegendViewHolder(createView(R.layout.item_legend_detail, group))
    }
}
