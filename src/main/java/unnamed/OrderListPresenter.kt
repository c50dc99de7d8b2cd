package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderListPresenter(context: Any, view: OrderListView) : BasePresenter<OrderListView>(context, view) {

    /**
     * confirmMeet and submitQuote run under the names showActionError and showError; go by the API
     * call.
     */
    fun showActionError(orderId: String) {
        ApiHelper.getApi().confirmMeet(orderId, object : ApiCallback<BaseResult>() {
            override fun onFail(code: Int, msg: String) {
                view?.showCancelError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.finishAction()
                } else {
                    view?.showCancelError(result.msg ?: "网络错误")
                }
            }
        })
    }

    fun showCancelError(orderId: String) {
        ApiHelper.getApi().webCallUser(orderId, object : ApiCallback<BaseObjResult<NetCall>>() {
            override fun onFail(code: Int, msg: String) {
                view?.showPayError(msg)
            }

            override fun onSucceed(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    view?.showSubmitError(result.data?.virtualNum ?: "")
                } else {
                    view?.showPayError(result.msg ?: "")
                }
            }
        })
    }

    fun operateOrder(orderID: String, type: Int) {
        ApiHelper.getApi().opOrderCall(orderID, type, object : ApiCallback<BaseResult>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.finishLoad()
                } else {
                    view?.showActionError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showActionError(msg)
            }
        })
    }

    fun loadOrderList(tab: Int, status: Int, page: Int) {
        // The leading 1 is sent with every list request from this presenter.
        ApiHelper.getApi().getOrderList(1, tab, status, page, object : ApiCallback<BaseListResult<OrderList>>() {
            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            override fun onSucceed(result: BaseListResult<OrderList>) {
                // Only a successful, non-empty list reaches showOrders.
                if (result.isSuccess && result.data != null && result.data!!.list != null && !result.data!!.list!!.isEmpty()) {
                    view?.showOrders(result.data?.list?.toMutableList() ?: ArrayList(), result.data?.page)
                } else if (result.isSuccess) {
                    view?.onRefresh()
                } else {
                    // With no server message the text ends with the result code, for example
                    // "订单列表获取失败 code=500".
                    view?.showError(result.msg ?: "订单列表获取失败 code=" + result.code)
                }
            }
        })
    }

    fun showError(orderId: String) {
        ApiHelper.getApi().submitQuote(orderId, object : ApiCallback<BaseResult>() {
            override fun onFail(code: Int, msg: String) {
                view?.showConfirmError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.finishSubmit()
                } else {
                    view?.showConfirmError(result.msg ?: "网络错误")
                }
            }
        })
    }

}
