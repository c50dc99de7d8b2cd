package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

import java.util.ArrayList

internal class OrderListPresenter(context: Any, view: OrderListView) : BasePresenter<OrderListView>(context, view) {
    fun loadOrders(page: Int, pageSize: Int) {
        // The first and fourth arguments are fixed at 2 and 0 for every page request; only page
        // and pageSize vary.
        ApiHelper.api.getOrderList(2, page, pageSize, 0, object : ApiCallback<BaseListResult<OrderList>>() {
            override fun onSucceed(result: BaseListResult<OrderList>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseListResult<OrderList>) {
                if (result.isSuccess()) {
                    val list = result.data?.list
                    // An empty or missing list triggers onRefresh instead of showOrders, so
                    // showOrders never gets an empty page.
                    if (list != null && !list.isEmpty()) {
                        view?.let {
                            // The list is read again from result rather than reusing the checked
                            // value; it stays non-empty here because the check above passed.
                            val orders: List<OrderList> = result.data?.list?.toMutableList() ?: ArrayList()
                            // The page value may be null and is forwarded unchanged.
                            it.showOrders(orders, result.data?.page)
                        }
                    } else {
                        view?.onRefresh()
                    }
                } else {
                    // Without a server message, the fallback includes the result code, for example
                    // code 500 gives text ending in "code=500".
                    view?.showError(result.msg ?: "订单列表获取失败 code=" + result.code)
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showError(errorMsg)
            }
        })
    }

    fun callUser(orderId: String) {
        ApiHelper.api.webCallUser(orderId, object : ApiCallback<BaseObjResult<NetCall>>() {
            override fun onSucceed(result: BaseObjResult<NetCall>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseObjResult<NetCall>) {
                if (result.isSuccess()) {
                    // A success with no data or no virtual number shows an empty string rather
                    // than an error.
                    view?.showPhone(result.data?.virtualNum ?: "")
                } else {
                    view?.showCallError(result.msg ?: "")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showCallError(errorMsg)
            }
        })
    }
}
