/*
 * Turns ProductPackage items into clickable item views and reports taps through onItemClick. Each
 * holder keeps its position in the view tag, and the click listener reads that tag back to find
 * the item.
 */
package unnamed

import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductPackage

/**
 * 产品包Adapter
 */
class ProductPackageAdapter : BaseAdapter<ProductPackage, ProductPackageViewHolder>() {

    var onItemClick: (Int, ProductPackage?) -> Unit = { _, _ -> }

    override fun createViewHolder(parent: ViewGroup): ProductPackageViewHolder {
        val holder = ProductPackageViewHolder(createView(R.layout.item_product_package_item,parent))
        holder.itemView.setOnClickListener {
            // The tag is written by ProductPackageViewHolder.initData; a missing or non-Int tag
            // makes the click do nothing.
            val position = it.tag as? Int
            position?.let { pos ->
                val item = data?.get(pos)
                onItemClick.invoke(pos,item)
            }
        }
        return holder
    }

}
