/*
 * Shows a ProductActive's title and text in the legendTitle and legendContent views of its row.
 */
package unnamed

import android.view.View
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.model.bean.ProductActive
import kotlinx.android.synthetic.main.item_legend_detail.view.*

/**
 * 图例ViewHolder定义
 */
class LegendViewHolder(view: View) : BaseViewHolder<ProductActive>(view) {

    override fun initData(data: ProductActive?) {
        val legend = data
        bindLegend(legend)
    }

    fun bindLegend(legend: ProductActive?) {
        // Requires non-null data; a null item throws at the !! before any text is set.
        itemView.legendTitle.text = legend!!.title
        itemView.legendContent.text = legend.text
    }

}
