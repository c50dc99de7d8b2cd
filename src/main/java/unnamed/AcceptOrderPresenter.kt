/*
 * Accepts an order and sends an orderGrabNo request for an order id, both through ApiHelper.api.
 * acceptOrder passes the result data to showAcceptResult only when the response is successful and
 * non-null. Any other outcome reaches showErrorCode: the server's code and notice for an
 * unsuccessful response, or the transport code and message for a failure. grabOrder leaves both of
 * its callbacks empty.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderResultData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * @brief 接单Presenter
 */

class AcceptOrderPresenter(context: Any, view: AcceptOrderResultContract.View2) :
    BasePresenter<AcceptOrderResultContract.View2>(context, view) {

    fun acceptOrder(order_id: String, realData: String) {
        ApiHelper.api.getAcceptOrder(order_id, realData, object : ApiCallback<BaseObjResult<AcceptOrderResultData>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderResultData>) {
                if (result.isSuccess && result.data != null) {
                    view?.showAcceptResult(result.data!!)
                } else {
                    view?.showErrorCode(result.code, result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showErrorCode(code, msg)
            }
        })
    }

    // 请求结果不做处理
    fun grabOrder(order_id: String) {
        ApiHelper.api.orderGrabNo(order_id, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
            }

            override fun onFail(code: Int, msg: String) {

            }
        })
    }
}
