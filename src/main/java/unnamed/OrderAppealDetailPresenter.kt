/*
 * Fetches one appeal's detail by order id and passes it to OrderAppealDetailView. Server-side
 * failures and transport failures both go to showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderAppealDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * 【申诉】单详情
 */
class OrderAppealDetailPresenter(context: Any, view: OrderAppealDetailContract.OrderAppealDetailView) : BasePresenter<OrderAppealDetailContract.OrderAppealDetailView>(context, view) {

    /**
     * Each call sends one request, and the view sees either onAppealSuccess or showError, never
     * both.
     */
    fun loadAppealDetail(orderId: String) {
        ApiHelper.api.getOrderAppealDetail(orderId, object : ApiCallback<BaseObjResult<OrderAppealDetail>> {
            override fun onSucceed(result: BaseObjResult<OrderAppealDetail>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseObjResult<OrderAppealDetail>) {
                // On success, data is passed on unchecked. On failure, a null msg reaches
                // showError as an empty string.
                if (result.isSuccess) {
                    view?.onAppealSuccess(result.data!!)
                } else {
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }
}
