/*
 * Loads the current shop's signing orders page by page and edits an order's over time, sending
 * list errors to showSigningError and edit errors to showSigningActionError. The list request is
 * scoped to the signed-in user's shop read from App.instance, and every returned order is tagged
 * with the intent filter it was requested with.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.SigningOrder
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.SigningOrderContract.SigningOrderView

class SigningOrderPresenter(context: Any, view: SigningOrderView) :
    BasePresenter<SigningOrderView>(context, view) {
    fun loadShopOrders(pageIndex: Int, cusIntent: Int) {
        if (App.instance.user == null) {
            // With no user the method returns without a request or any view callback, so the
            // screen is left unchanged.
            return
        }
        // A null shop_id falls back to -1, which is sent as the string "-1".
        val shopID = App.instance.user?.shop_id ?: -1
        ApiHelper.api
            .getShopOrderList(pageIndex, cusIntent, Integer.toString(shopID), object :
                ApiCallback<BaseListResult<SigningOrder>> {
                override fun onSucceed(r: BaseListResult<SigningOrder>) {
                    handleOrderListResult(r)
                }

                override fun onFail(code: Int, msg: String) {
                    view?.showSigningError(msg)
                }

                private fun handleOrderListResult(result: BaseListResult<SigningOrder>) {
                    if (result.isSuccess) {
                        // An empty list is reported as an error and stops here; null data or a
                        // null list is not, and reaches the view below as an empty list.
                        if (result.data != null && result.data?.list != null && result.data?.list!!.isEmpty()) {
                            view?.showSigningError("暂无相关订单数据")
                            return
                        }
                        val orderList =
                            if (result.data?.list != null) result.data?.list!!.toMutableList() else ArrayList()
                        for (i in orderList.indices) {
                            // Each order stores cusIntent so it knows which filter loaded it;
                            // requesting with cusIntent 2 gives every item cusType 2.
                            orderList[i].cusType = cusIntent
                        }
                        view?.showSigningOrders(orderList, result.data?.pager)
                    } else {
                        view?.showSigningError(result.msg ?: "暂无相关订单数据")
                    }
                }
            })
    }

    fun updateOverTime(orderId: String, time: Long) {
        ApiHelper.api.editOverTime(orderId, time, object : ApiCallback<BaseResult> {
            override fun onSucceed(r: BaseResult) {
                handleOverTimeResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showSigningActionError(msg)
            }

            private fun handleOverTimeResult(result: BaseResult) {
                if (result.isSuccess) {
                    // Success only asks the view to refresh; the new time is not applied to any
                    // local order.
                    view?.onSigningRefresh()
                } else {
                    view?.showSigningActionError(result.msg ?: "修改失败")
                }
            }
        })
    }
}
