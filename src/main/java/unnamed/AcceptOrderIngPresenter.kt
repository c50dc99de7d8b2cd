/*
 * Queries the state of an order being grabbed and submits the grab result, passing each outcome to
 * a GrabOrderResultContract view. loadAcceptOrderIngResult reports server responses through
 * showResultState and transport failures through showErrorCode, keeping the error code.
 * submitAcceptOrderResult shows the grab data only when the response is successful and carries
 * data. Any other server response sends its notice text, not its msg, to showError, and a
 * transport failure sends its message there too.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderIngData
import com.cylerio.company.model.bean.GrabOrderResultData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * @brief 抢单中Presenter
 */

class AcceptOrderIngPresenter(context: Any, view: GrabOrderResultContract.View2) :
    BasePresenter<GrabOrderResultContract.View2>(context, view) {

    fun loadAcceptOrderIngResult(order_id: String) {
        ApiHelper.api.getAcceptOrderIngResult(order_id, object : ApiCallback<BaseObjResult<AcceptOrderIngData>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderIngData>) {
                // Success and failure both land here; a response without data falls back to
                // the requested order id.
                view?.showResultState(result.isSuccess, result.data?.order_id ?: order_id)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showErrorCode(code, msg)
            }
        })
    }

    fun submitAcceptOrderResult(order_id: String, realData: String) {
        ApiHelper.api.getAcceptOrderResult(order_id, realData, object : ApiCallback<BaseObjResult<GrabOrderResultData>> {
            override fun onSucceed(result: BaseObjResult<GrabOrderResultData>) {
                // Copying data into a local lets the null check smart-cast it, so no non-null
                // assertion is needed.
                val data = result.data
                if (result.isSuccess && data != null) {
                    // A successful response without data is shown through the notice message below.
                    view?.showGrabResult(data)
                } else {
                    view?.showError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
