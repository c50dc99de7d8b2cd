/*
 * A presenter sends replies, and the view gets one comment, a list of comments, or separate load
 * and action errors.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.HouseShowComment

interface HouseShowCommentContract {

    interface View2: IView {
        fun showComment(comment: HouseShowComment)

        fun showComments(comments: List<HouseShowComment>)

        fun showError(msg: String)

        fun showActionError(msg: String)
    }

    interface Presenter {
        /**
         * content and replyTo default to empty strings, and replyTo also accepts null; extra has
         * no default and must always be passed.
         */
        fun sendReply(id: String, content: String = "", replyTo: String? = "", extra: String)
    }
}
