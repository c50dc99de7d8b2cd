/*
 * View callbacks for a paged list of items awaiting comments, delivered with a hasMore flag, or an
 * error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShopWaitComment

/**
 * 商城待评价列表契约
 */
interface ShopWaitCommentContract {
    interface ShopWaitCommentView : IView {
        fun showWaitComments(comments: List<ShopWaitComment>, hasMore: Boolean)
        fun showWaitCommentError(message: String)
    }
}
