/*
 * Fetches the order counts in one request and hands the list to OrderCountContract.View2, with
 * transport errors going to showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderCount
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * 订单数相关
 */
class OrderCountPresenter(context: Any, view: OrderCountContract.View2) : BasePresenter<OrderCountContract.View2>(context, view) {
    fun loadOrderCounts() {
        ApiHelper.api.getCountOfOrders(object : ApiCallback<BaseObjResult<List<OrderCount>>> {
            override fun onSucceed(result: BaseObjResult<List<OrderCount>>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showError(msg)
            }

            // Only a successful, non-empty list reaches showOrderCounts. A failed result, null
            // data or an empty list makes no view call at all.
            fun handleResult(result: BaseObjResult<List<OrderCount>>) {
                if (result.isSuccess && result.data != null && !result.data.isNullOrEmpty()) {
                    view?.showOrderCounts(result.data!!)
                }
            }
        })
    }

}
