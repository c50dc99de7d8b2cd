/*
 * View callbacks for shop comments: a page of comments with a hasMore flag, two counts passed as
 * first and second, and separate error methods for general, load and submit failures.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShopComment

/**
 * 商城评价契约
 */
interface ShopCommentContract {
    interface ShopCommentView : IView {
        fun showComments(comments: List<ShopComment>, hasMore: Boolean)
        fun showCommentError(message: String)

        fun showCommentLoadError(message: String)
        fun showCommentSubmitError(message: String)
        fun showCommentCounts(first: Int, second: Int)
    }
}
