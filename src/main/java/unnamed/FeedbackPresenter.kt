/*
 * Backs a feedback screen with two independent loads: the list of feedback types, and a page of
 * hot feedback for one type. Both requests send the same fixed source and channel values.
 * loadFeedbackTypes reports problems through showError. loadHotFeedbacks reports them through
 * showSubmitError, including the case of an empty list.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.FeedbackHot
import com.cylerio.company.model.bean.FeedbackType
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class FeedbackPresenter(context: Any, view: FeedbackContract.View2)
    : BasePresenter<FeedbackContract.View2>(context, view) {

    /**
     * Shared by both requests, but passed in a different argument position to each API call.
     */
    private var feedbackSource = "9"
    /**
     * Fixed channel value; like feedbackSource, it is never reassigned here.
     */
    private var feedbackChannel = "1"

    fun loadFeedbackTypes() {
        ApiHelper.api.getFeedbackTypes(feedbackSource, feedbackChannel, object : ApiCallback<BaseListResult<FeedbackType>> {
            override fun onSucceed(o: BaseListResult<FeedbackType>) {
                handleTypes(o)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleTypes(result: BaseListResult<FeedbackType>) {
                if (result.isSuccess && null != result.data
                        && null != result.data!!.list && result.data!!.list!!.isNotEmpty()) {
                    val items = if (null != result.data?.list)
                        result.data?.list!!.toMutableList() else ArrayList()
                    // A synthetic entry with id "0", a fixed label and isCheck true is built
                    // locally, so the type list opens with it selected.
                    val total = FeedbackType()
                    total.id = "0"
                    total.name = "全部问题"
                    total.isCheck = true
                    // Inserting at index 0 shifts the server types down one place. Three server
                    // types reach the view as four, with the synthetic entry at position 0.
                    items.add(0, total)
                    view?.showFeedbackTypes(items)
                } else {
                    view?.showError(result.msg ?: "问题列表获取失败")
                }
            }

        })
    }

    fun loadHotFeedbacks(typeId: String, i: Int) {
        // The page number is sent as a string.
        ApiHelper.api.feedbackList(typeId, feedbackChannel, feedbackSource, i.toString(), object : ApiCallback<BaseListResult<FeedbackHot>> {
            override fun onSucceed(o: BaseListResult<FeedbackHot>) {
                handleHotFeedbacks(o)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showSubmitError(msg)
            }

            fun handleHotFeedbacks(result: BaseListResult<FeedbackHot>) {
                if (result.isSuccess) {
                    if (null != result.data && null != result.data!!.list && result.data!!.list!!.isNotEmpty()) {
                        // totalPage holds a Boolean. It is true only when page info exists and
                        // hasNextPage returns true; missing page info gives false.
                        val totalPage = result.data!!.page?.hasNextPage() ?: false
                        val items = if (null != result.data?.list)
                            result.data?.list!!.toMutableList() else ArrayList()
                        view?.showHotFeedbacks(items, totalPage)
                    } else {
                        // An empty list on any page ends here rather than in showHotFeedbacks.
                        view?.showSubmitError("暂无相关数据")
                    }
                } else {
                    view?.showSubmitError(result.msg ?: "暂无相关数据")
                }
            }

        })
    }
}
