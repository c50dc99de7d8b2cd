/*
 * Sends order-list requests and order actions to the server and routes each callback to one of two
 * view types. The constructor used decides which type the base view holds, and orderView and
 * pagedView cast it on each use, so only one of them is ever non-null. Calls routed to the other
 * type fall through ?. and do nothing. Both loadOrderList overloads split a response three ways: a
 * non-empty list is shown, a successful but empty list triggers onRefresh, and a failure shows an
 * error.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * Serves both list screens: the order lists (OrderContract.View2) and the construction-site lists
 * (OrderListPagedContract.OrderListView); each screen's calls answer through its own view.
 */
class OrderListPresenter : BasePresenter<IView> {

    /**
     * With this constructor orderView is set and pagedView is always null.
     */
    constructor(context: Any, view: OrderContract.View2) : super(context, view)

    /**
     * With this constructor pagedView is set and orderView is always null.
     */
    constructor(context: Any, view: OrderListPagedContract.OrderListView) : super(context, view)

    /**
     * The cast is redone on each access and gives null when the view is the paged type or is no
     * longer there.
     */
    private val orderView: OrderContract.View2? get() = view as? OrderContract.View2

    private val pagedView: OrderListPagedContract.OrderListView? get() = view as? OrderListPagedContract.OrderListView

    /**
     * Sends confirmMeet; success calls finishAction, and both server and transport failures go to
     * showCancelError, with a fixed fallback text when msg is null.
     */
    fun showActionError(orderId: String) {
        ApiHelper.api.confirmMeet(orderId, object : ApiCallback<BaseResult> {
            override fun onFail(code: Int, msg: String) {
                orderView?.showCancelError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    orderView?.finishAction()
                } else {
                    orderView?.showCancelError(result.msg ?: "网络错误")
                }
            }
        })
    }

    /**
     * Requests a call number through webCallUser; the returned virtual number, or an empty string,
     * goes to showSubmitError, and failures go to showPayError.
     */
    fun showCancelError(orderId: String) {
        ApiHelper.api.webCallUser(orderId, object : ApiCallback<BaseObjResult<NetCall>> {
            override fun onFail(code: Int, msg: String) {
                orderView?.showPayError(msg)
            }

            override fun onSucceed(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    orderView?.showSubmitError(result.data?.virtualNum ?: "")
                } else {
                    orderView?.showPayError(result.msg ?: "")
                }
            }
        })
    }

    /**
     * Runs an order operation of the given type; success calls finishLoad, and any failure goes to
     * showActionError.
     */
    fun operateOrder(orderID: String, type: Int) {
        ApiHelper.api.opOrderCall(orderID, type, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    orderView?.finishLoad()
                } else {
                    orderView?.showActionError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                orderView?.showActionError(msg)
            }
        })
    }

    /**
     * The first argument to getOrderList is fixed at 1 here, while page, type and slaveType are
     * passed through.
     */
    fun loadOrderList(page: Int, type: Int, slaveType: Int) {
        ApiHelper.api.getOrderList(1, page, type, slaveType, object : ApiCallback<BaseListResult<OrderList>> {
            override fun onFail(code: Int, msg: String) {
                orderView?.showError(msg)
            }

            override fun onSucceed(result: BaseListResult<OrderList>) {
                // Showing the list needs all four checks; a success with null data or a null or
                // empty list falls to onRefresh instead.
                if (result.isSuccess && result.data != null && result.data!!.list != null && !result.data!!.list!!.isEmpty()) {
                    orderView?.showOrders(result.data?.list?.toMutableList() ?: ArrayList(), result.data?.page)
                } else if (result.isSuccess) {
                    orderView?.onRefresh()
                } else {
                    // Without a server message, the error text is a fixed prefix followed by the
                    // result code, such as code=500.
                    orderView?.showError(result.msg ?: "订单列表获取失败 code=" + result.code)
                }
            }
        })
    }

    /**
     * Sends submitQuote; success calls finishSubmit and failures go to showConfirmError, with a
     * fixed fallback text when msg is null.
     */
    fun showError(orderId: String) {
        ApiHelper.api.submitQuote(orderId, object : ApiCallback<BaseResult> {
            override fun onFail(code: Int, msg: String) {
                orderView?.showConfirmError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    orderView?.finishSubmit()
                } else {
                    orderView?.showConfirmError(result.msg ?: "网络错误")
                }
            }
        })
    }

    fun loadOrderList(page: Int, type: Int) {
        // The search range and slave type are fixed at 2 and 0 for every page request; only page
        // and type vary.
        ApiHelper.api.getOrderList(2, page, type, 0, object : ApiCallback<BaseListResult<OrderList>> {
            override fun onSucceed(result: BaseListResult<OrderList>) {
                handleResult(result)
            }

            // Called only from onSucceed, and it sends each of the three outcomes to pagedView.
            private fun handleResult(result: BaseListResult<OrderList>) {
                if (result.isSuccess) {
                    val list = result.data?.list
                    if (list != null && !list.isEmpty()) {
                        pagedView?.let {
                            val orders: List<OrderList> = result.data?.list?.toMutableList() ?: ArrayList()
                            it.showOrders(orders, result.data?.page)
                        }
                    } else {
                        pagedView?.onRefresh()
                    }
                } else {
                    pagedView?.showError(result.msg ?: "订单列表获取失败 code=" + result.code)
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                pagedView?.showError(errorMsg)
            }
        })
    }

    /**
     * A null orderId is sent as an empty string; the virtual number goes to showActionError and
     * failures go to showCancelError on pagedView.
     */
    fun requestCallMobile(orderId: String?) {
        ApiHelper.api.webCallUser(orderId ?: "", object : ApiCallback<BaseObjResult<NetCall>> {
            override fun onSucceed(result: BaseObjResult<NetCall>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    pagedView?.showActionError(result.data?.virtualNum ?: "")
                } else {
                    pagedView?.showCancelError(result.msg ?: "")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                pagedView?.showCancelError(errorMsg)
            }
        })
    }
}
