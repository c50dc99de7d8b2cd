/*
 * View callbacks delivering product comments as a mutable list, with a total count passed
 * separately from that list, or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ProductComment

/**
 * 产品评论契约
 */
interface ProductCommentContract {
    interface ProductCommentView : IView {
        fun showProductComments(total: Int, comments: MutableList<ProductComment>)
        fun showCommentError(message: String)
    }
}
