/*
 * Sends a cost application for an order and reports to a feedback view: any delivered response,
 * with isSuccess unchecked, counts as sent, and a transport failure passes its message on.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class CostApplyPresenter(context: Any?, view: FeedbackContract2.FeedbackView) : BasePresenter<FeedbackContract2.FeedbackView>(context, view) {
    fun applyCost(orderID: String, items: String) {
        ApiHelper.api.costApply(orderID, items, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                view?.onFeedbackSent()
            }

            override fun onFail(code: Int, msg: String) {
                view?.showFeedbackError(msg)
            }
        })
    }
}
