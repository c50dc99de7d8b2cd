/*
 * Sends an order number to the accept-order default submission endpoint and reports the outcome to
 * the confirm view. A successful result calls showConfirmed, while onFail or an unsuccessful
 * result passes a message to showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptOrderNumDefaultPresenter(context: Any, view: AcceptOrderConfirmContract.View2) :
    BasePresenter<AcceptOrderConfirmContract.View2>(context, view) {

    fun submitDefault(orderNum: String) {
        ApiHelper.api.submitAcceptOrderNumDefault(orderNum, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.showConfirmed()
                } else {
                    // A null server msg becomes an empty string, so showError is still called on
                    // an unsuccessful result.
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }
}
