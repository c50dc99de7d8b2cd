/*
 * Supplies ProductCommentViewHolder rows from the item_product_comment layout. createViewHolder
 * forwards to createProductCommentViewHolder, which wraps the view made by createView.
 */
package unnamed

import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductComment

class ProductCommentAdapter : BaseAdapter<ProductComment, ProductCommentViewHolder>() {

    override fun createViewHolder(inflater: ViewGroup): ProductCommentViewHolder {
        return createProductCommentViewHolder(inflater)
    }

    fun createProductCommentViewHolder(inflater: ViewGroup): ProductCommentViewHolder {
        return ProductCommentViewHolder(createView(R.layout.item_product_comment, inflater))
    }
}
