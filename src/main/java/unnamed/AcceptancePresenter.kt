/*
 * Acts as the OrderActionContract.Callback2 for an order action. Each onActionResult call submits
 * the acceptance and reports back through the action view, with showEmpty on success and showError
 * otherwise.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptancePresenter(context: Any, view: OrderActionContract.View2) : BasePresenter<OrderActionContract.View2>(context, view), OrderActionContract.Callback2 {
    /**
     * orderId, type, content and json are forwarded to submitAcceptance unchanged and in the same
     * order.
     */
    override fun onActionResult(orderId: String, type: Int, content: String, json: String) {
        ApiHelper.api.submitAcceptance(orderId, type, content, json, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.showEmpty()
                } else {
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }
}
