/*
 * Loads the review log list for an order and shows it in the review log view. An empty or missing
 * list is reported with a fixed no-data message instead of being displayed as an empty list.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ReviewLog
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class ReviewLogPresenter(context: Any, view: ReviewLogContract.View2) :
    BasePresenter<ReviewLogContract.View2>(context, view) {

    fun loadReviewLogs(orderId: String) {
        ApiHelper.api.getReviewLog(orderId, object : ApiCallback<BaseListResult<ReviewLog>> {

            override fun onSucceed(result: BaseListResult<ReviewLog>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseListResult<ReviewLog>) {
                if (result.isSuccess) {
                    // The == true comparison treats a null data, a null list and an empty list
                    // alike, so all three reach the no-data message.
                    if (result.data?.list?.isNotEmpty() == true) {
                        view?.showReviewLogs(result.data!!.list!!)
                    } else {
                        view?.showError("没有匹配的数据")
                    }
                } else {
                    // Server errors use msg here, with a null msg shown as an empty string.
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }
}
