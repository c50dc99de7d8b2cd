/*
 * Loads a page of feedback history for the logged-in user's mobile number, sent together with a
 * fixed feedback source. A successful response with items goes to showFeedbackHistory along with
 * the pager. A successful response with no items, and a failed flag, each go to showError with
 * different messages.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.FeedBackHistory
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class FeedbackHistoryPresenter(ctx: Any, view: FeedbackHistoryContract.View2)
    : BasePresenter<FeedbackHistoryContract.View2>(ctx, view) {

    /**
     * Sent as the first argument of every history request, and never reassigned in this class.
     */
    private var feedbackSource = "9"

    fun loadFeedbackHistory(i: Int) {
        // With no logged-in user or no mobile number, an empty string is sent in its place.
        ApiHelper.api.getRecordLis(feedbackSource, App.instance.user?.mobile ?: "", i, object : ApiCallback<BaseListResult<FeedBackHistory>> {
            override fun onSucceed(o: BaseListResult<FeedBackHistory>) {
                handleHistory(o)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleHistory(result: BaseListResult<FeedBackHistory>) {
                if (result.isSuccess) {
                    // An empty list is reported as an error, not shown as an empty history.
                    if (null != result.data && null != result.data!!.list
                            && result.data!!.list!!.isNotEmpty()) {
                        val items = if (null != result.data?.list)
                            result.data?.list!!.toMutableList() else ArrayList()
                        view?.showFeedbackHistory(items, result.data?.pager)
                    } else {
                        view?.showError("暂无相关数据")
                    }
                } else {
                    // A server failure with no message shows an empty string.
                    view?.showError(result.msg ?: "")
                }
            }

        })
    }
}
