/*
 * View callbacks for a comment-describe request; the result may be null, so implementations must
 * handle its absence, and failures arrive as a message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.CommentDescribeResult

/**
 * 评论描述契约
 */
interface CommentDescribeContract {
    interface CommentDescribeView : IView {
        fun showCommentDescribe(result: CommentDescribeResult?)
        fun showDescribeError(message: String)
    }
}
