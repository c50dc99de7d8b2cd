/*
 * Supplies rows from the item_product_comment_list layout. The holder type is declared as
 * BaseViewHolder<ProductComment>, but the factory always returns the ProductCommentListViewHolder
 * subtype.
 */
package unnamed

import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductComment

class ProductCommentListAdapter : BaseAdapter<ProductComment, BaseViewHolder<ProductComment>>() {

    override fun createViewHolder(inflater: ViewGroup): BaseViewHolder<ProductComment> {
        return createProductCommentListViewHolder(inflater)
    }

    fun createProductCommentListViewHolder(inflater: ViewGroup): ProductCommentListViewHolder {
        return ProductCommentListViewHolder(createView(R.layout.item_product_comment_list, inflater))
    }
}
