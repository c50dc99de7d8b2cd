/*
 * Sends comment replies and loads pages of a shop's comments, reporting to the view from
 * BasePresenter. On every outcome, loadShopComments also posts a CommentCountEvent on the default
 * EventBus. It carries the item count on success and 0 on any failure or null list, so subscribers
 * get the count without holding the view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CommentCountEvent
import com.cylerio.company.model.bean.ShopCommentData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import org.greenrobot.eventbus.EventBus

class ShopCommentPresenter(context: Any, view: ShopCommentContract.ShopCommentView) : BasePresenter<ShopCommentContract.ShopCommentView>(context, view) {

    // 点评回复
    fun replyComment2(i: Int, replay_content: String) {
        // On success the submitted reply text itself is handed to showCommentError; failures use
        // showCommentLoadError.
        ApiHelper.api.replyComment(i, replay_content, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showCommentLoadError(msg)
            }

            private fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.showCommentError(replay_content)
                } else {
                    view?.showCommentLoadError("回复提交失败")
                }
            }
        })
    }

    // 获取点评列表
    fun loadShopComments(pageNum: Int, pageSize: Int) {
        val user = App.instance.user
        // With no user or no shop_id, the shop id falls back to 0 and is sent as the string "0".
        val shopId = user?.shop_id ?: 0
        ApiHelper.api.getShopCommentList(pageNum, shopId.toString(), pageSize,
                object : ApiCallback<BaseObjResult<ShopCommentData>> {
                    override fun onSucceed(result: BaseObjResult<ShopCommentData>) {
                        handleResult(result)
                    }

                    override fun onFail(code: Int, msg: String) {
                        view?.showCommentSubmitError(msg)
                        EventBus.getDefault().post(CommentCountEvent(0))
                    }

                    private fun handleResult(result: BaseObjResult<ShopCommentData>) {
                        if (result.isSuccess) {
                            // An empty but non-null list still counts as data; only a null list
                            // takes the no-data branch.
                            if (result.data?.list != null) {
                                // hasMore is true only when page is present and hasNextPage
                                // returns true.
                                val hasMore = result.data?.page?.hasNextPage() == true
                                val count = result.data?.page?.itemCount ?: 0
                                EventBus.getDefault().post(CommentCountEvent(count))
                                view?.showComments(result.data?.list ?: arrayListOf(), hasMore)
                                // no_comment_count and all_count are only pushed for page 1, so
                                // later pages leave the counts set by the first page.
                                if (pageNum == 1) {
                                    view?.showCommentCounts(
                                            result.data?.no_comment_count ?: 0,
                                            result.data?.all_count ?: 0)
                                }
                            } else {
                                view?.showCommentSubmitError("暂无相关数据")
                                EventBus.getDefault().post(CommentCountEvent(0))
                            }
                        } else {
                            view?.showCommentSubmitError(result.msg ?: "暂无相关数据")
                            EventBus.getDefault().post(CommentCountEvent(0))
                        }
                    }

                })
    }
}
