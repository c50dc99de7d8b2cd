/*
 * Sends replies to a house show card and loads its comment list, forwarding results through the
 * HouseShowCommentContract view. Reply failures surface via showError, while list failures use
 * showActionError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.HouseShowComment
import com.cylerio.company.model.bean.HouseShowCommentList
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import java.util.ArrayList

class HouseShowCommentPresenter(context: Any, view: HouseShowCommentContract.View2): BasePresenter<HouseShowCommentContract.View2>(context, view),
    HouseShowCommentContract.Presenter {

    /**
     * replyId may be null and is passed to the API as is; a refusal shows the server message if
     * there is one and otherwise a fixed prompt.
     */
    override fun sendReply(cardId: String, reply_user_id: String, replyId: String?, content: String) {
        ApiHelper.api.sendHouseShowReply(cardId, reply_user_id, replyId, content, object : ApiCallback<BaseObjResult<HouseShowComment>> {
            override fun onSucceed(result: BaseObjResult<HouseShowComment>) {
                if (result.isSuccess && result.data != null) {
                    view?.showComment(result.data!!)
                } else {
                    view?.showError(result.msg ?: "评论失败请重试")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

        })
    }

    fun loadComments(cardId: String) {
        ApiHelper.api.getHouseShowCommentList(cardId, object : ApiCallback<BaseObjResult<HouseShowCommentList>> {
            override fun onSucceed(result: BaseObjResult<HouseShowCommentList>) {
                if (result.isSuccess) {
                    // A missing data object or list becomes an empty ArrayList, so on success the
                    // view always gets a list.
                    view?.showComments(result.data?.list?: ArrayList())
                } else {
                    // Without a server message the view gets an empty string.
                    view?.showActionError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showActionError(msg)
            }

        })
    }

}
