package unnamed

import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R

/**
 * This adapter creates one ProductCommentViewHolder per item, using the item_product_comment
 * layout.
 */
class ProductCommentAdapter : BaseAdapter() {

    override fun createViewHolder(inflater: ViewGroup): BaseViewHolder {
        return createProductCommentViewHolder(inflater)
    }

    fun createProductCommentViewHolder(inflater: ViewGroup): ProductCommentViewHolder {
        return ProductCommentViewHolder(R.layout.item_product_comment.createView(inflater))
    }
}
