/*
 * Turns two order-detail server calls into view updates: one runs an operation on an order and the
 * other loads the order's data and logs. Each method sends one request through ApiHelper.api and
 * answers only from its callback, so results arrive later and in no fixed order if both are
 * called. The view is read with ?. on every use, so a callback that finds no view does nothing.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderDetailPresenter2(context: Any, view: OrderDataContract.OrderDetailView) : BasePresenter<OrderDataContract.OrderDetailView>(context, view) {

    fun operateOrder(orderID: String, type: Int) {
        ApiHelper.api.opOrderCall(orderID, type, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                // A failed result passes the server message, or an empty string, to
                // showActionError; transport failures in onFail end up in the same place.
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

    /**
     * Loads the order detail and shows it only when info is present, otherwise a fixed message; in
     * both cases it then goes on to the logs.
     */
    fun showError(orderID: String) {
        ApiHelper.api.getOrderDetailInfo(orderID, object : ApiCallback<BaseObjResult<OrderData>> {
            override fun onSucceed(result: BaseObjResult<OrderData>) {
                if (result.isSuccess) {
                    if (result.data?.info != null) {
                        view?.showOrderData(result.data!!)
                    } else {
                        view?.showError("暂无订单信息")
                    }
                    // Root operators may handle every order, others only the orders of their own shop user
                    var haveOrderRoot = ShopConfig.isRootOpOrder() ||
                            (result.data?.info?.shop_user_id == App.instance.user?.shop_user_id.toString())
                    // Logs are shown only when present and non-empty; every entry gets the same
                    // haveOrderRoot value, worked out once per response, before a mutable copy of
                    // the list is handed to the view.
                    val logs = result.data?.log
                    if (logs != null && !logs.isEmpty()) {
                        val list = result.data!!.log
                        list.forEach {
                            it.haveOrderRoot = haveOrderRoot
                        }
                        view?.showOrderLogs(list.toMutableList())
                    }
                } else {
                    view?.showError(result.msg ?: "订单信息获取失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
