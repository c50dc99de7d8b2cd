/*
 * Drives a money-order screen: each public method sends one ApiHelper.api request and reports the
 * outcome to MoneyOrderView through an anonymous ApiCallback. In each callback, onSucceed goes to
 * a local handleResult, which checks isSuccess and the payload before choosing a view method.
 * onFail passes the message straight on. The three requests share nothing but the view reference,
 * so they can be called in any order.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.MoneyOrder
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class MoneyOrderPresenter(context: Any, view: MoneyOrderContract.MoneyOrderView)
    : BasePresenter<MoneyOrderContract.MoneyOrderView>(context, view) {
    /**
     * Loads one page of orders for a status. A failed result, a missing data object and a null or
     * empty list all end in showError, so showMoneyOrders never receives an empty list.
     */
    fun loadMoneyOrders(status: String, pageIndex: Int) {
        ApiHelper.api.getMoneyOrders(status,pageIndex,object : ApiCallback<BaseListResult<MoneyOrder>>{
            override fun onSucceed(result: BaseListResult<MoneyOrder>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseListResult<MoneyOrder>) {
                // Three cases bail out: the server reports failure, data is null, or the list is
                // null or empty. A null or blank msg is replaced by the fixed no-orders text, so
                // msg = "  " shows that text, not whitespace.
                if (!result.isSuccess
                        || result.data == null
                        || result.data?.list.isNullOrEmpty()) {
                    view?.showError(if (result.msg.isNullOrBlank()) "暂无相关订单" else result.msg ?: "暂无相关订单")
                    return
                }
                // The !! operators cannot throw here, because the guard above returned when data
                // or list was null.
                view?.showMoneyOrders(result.data!!.list!!.toMutableList(),result.data!!.pager)
            }
        })
    }

    /**
     * Requests cancel reasons with the fixed second argument "5". Unlike the order list, a
     * successful result with no list still calls showCancelTypes, with an empty list.
     */
    fun loadOrderCancelTypes(type: String) {
        ApiHelper.api.getOrderCancelTypes(type,"5",callback = object : ApiCallback<BaseListResult<OrderCancelType>>{
            override fun onSucceed(result: BaseListResult<OrderCancelType>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showActionError(msg)
            }

            fun handleResult(result: BaseListResult<OrderCancelType>) {
                if (!result.isSuccess) {
                    view?.showActionError(result.notice ?: "")
                    return
                }
                view?.showCancelTypes(result.data?.list?.run { toMutableList() }?: arrayListOf())
            }

        })
    }

    /**
     * Cancels an order with the chosen reason id. Every path ends in showResult, and the flag is
     * true only when the server reports isSuccess.
     */
    fun cancelMoneyOrder(orderID: String, reasonID: String) {
        ApiHelper.api.cancelMoneyOrders(orderID,reasonID,object : ApiCallback<BaseResult>{
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showResult(false,msg)
            }

            fun handleResult(result: BaseResult) {
                if (!result.isSuccess) {
                    view?.showResult(false,result.msg ?: "")
                    return
                }
                view?.showResult(true, "订单取消成功")
            }

        })
    }
}
