package unnamed

import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R

/**
 * This adapter creates one ProductCommentListViewHolder per item, using the
 * item_product_comment_list layout.
 */
class ProductCommentListAdapter : BaseAdapter() {

    override fun createViewHolder(inflater: ViewGroup): BaseViewHolder {
        return createProductCommentListViewHolder(inflater)
    }

    fun createProductCommentListViewHolder(inflater: ViewGroup): ProductCommentListViewHolder {
        return ProductCommentListViewHolder(R.layout.item_product_comment_list.createView(inflater))
    }
}
