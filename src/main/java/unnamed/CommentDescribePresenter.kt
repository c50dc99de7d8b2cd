/*
 * Requests the comment-system description and routes the outcome to the view; a server rejection
 * and a transport failure both end in showDescribeError, so the view cannot tell them apart.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CommentDescribeResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class CommentDescribePresenter(context: Any, view: CommentDescribeContract.CommentDescribeView) : BasePresenter<CommentDescribeContract.CommentDescribeView>(context, view) {

    /**
     * 获取点评体系
     */
    fun loadCommentDescribe() {
        ApiHelper.api.getCommentDescribe(object : ApiCallback<BaseObjResult<CommentDescribeResult>> {
            override fun onSucceed(result: BaseObjResult<CommentDescribeResult>) {
                if (result.isSuccess) {
                    // Only isSuccess is checked here, so result.data goes to the view without a
                    // null check of its own.
                    view?.showCommentDescribe(result.data)
                } else {
                    // A rejection without a server message is reported as an empty string, not a
                    // fallback text.
                    view?.showDescribeError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showDescribeError(msg)
            }
        })
    }
}
