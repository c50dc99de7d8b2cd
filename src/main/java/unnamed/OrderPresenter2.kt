/*
 * Sends order requests through ApiHelper.api and routes each asynchronous result to a
 * DataLoadingLayout or to the OrderListContract2.OrderListPresenter given to the constructor. Each
 * public method starts one call with an anonymous ApiCallback whose onSucceed hands off to a
 * private handler. Each operation is tied to a fixed pair of view methods, one for success and one
 * for errors. Only searchOrders drives the loading layout; the other methods report through the
 * view alone, and no state is kept between calls.
 */
package unnamed

import android.view.View
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderPresenter2(val dataLoadingLayout: DataLoadingLayout, val view: OrderListContract2.OrderListPresenter) {

    // 搜索订单
    fun searchOrders(status: Int, type: String, search: String) {
        dataLoadingLayout.showDataLoading()
        // Requests page 1 with a page size of Integer.MAX_VALUE, so one call asks for every match.
        // The second argument is the fixed string "0", and type is not sent; it is only kept for
        // the reload below.
        ApiHelper.api.getSearch(status, "0", search, 1, Integer.MAX_VALUE, object : ApiCallback<BaseListResult<OrderList>> {
            override fun onSucceed(result: BaseListResult<OrderList>) {
                handleSearchResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                dataLoadingLayout.showDataLoadFailed(msg)
                // Retry re-runs searchOrders with the same captured status, type and search, which
                // shows the loading state again before the new request.
                dataLoadingLayout.setOnReloadClickListener(View.OnClickListener { searchOrders(status, type, search) })
            }


            private fun handleSearchResult(result: BaseListResult<OrderList>) {
                // Comparing with true folds null data, a null list and an empty list into the
                // not-found branch; for example, data == null gives null == true, which is false.
                if (result.data?.list?.isNotEmpty() == true) {
                    dataLoadingLayout.showDataLoadSuccess()
                    view.showOrderList(result.data?.list?.toMutableList() ?: arrayListOf())
                } else {
                    // The same fixed message goes both to the layout's failure state and to the
                    // view's list error.
                    dataLoadingLayout.showDataLoadFailed("未搜索到相关订单")
                    view.showListError("未搜索到相关订单")
                }
            }
        })
    }

    // 订单操作
    fun opOrder(orderID: String, op_type: Int) {
        // A transport failure and a rejected result both end in showLoadMoreError; success calls
        // onLoadMore.
        ApiHelper.api.opOrderCall(orderID, op_type, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleOpResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showLoadMoreError(msg)
            }

            private fun handleOpResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onLoadMore()
                } else {
                    // A null server message becomes an empty string, not a fallback text.
                    view?.showLoadMoreError(result.msg ?: "")
                }
            }


        })

    }

    // 设置见面时间
    fun updateMeetTime(orderId: String, time: Long) {
        // Success leads to onRefresh, and both failure paths use showRefreshError, with a fixed
        // fallback message when the server sends none.
        ApiHelper.api.setMeetTime(orderId, time, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showRefreshError(msg)
            }


            private fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onRefresh()
                } else {
                    view?.showRefreshError(result.msg ?: "网络错误")
                }
            }
        })
    }

    // 确认见面
    fun confirmMeet3(orderId: String) {
        ApiHelper.api.confirmMeet(orderId, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showEmptyError(msg)
            }

            private fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onEmptyList()
                } else {
                    view?.showEmptyError(result.msg ?: "网络错误")
                }
            }
        })
    }

    // 获取虚拟号
    fun requestVirtualNumber(orderId: String) {
        ApiHelper.api.webCallUser(orderId, object : ApiCallback<BaseObjResult<NetCall>> {
            override fun onSucceed(result: BaseObjResult<NetCall>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    // The virtual number is delivered through showFilterError and errors through
                    // showSortError; an empty string is sent when data or virtualNum is null.
                    view?.showFilterError(result.data?.virtualNum ?: "")
                } else {
                    view?.showSortError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showSortError(msg)
            }

        })
    }

    // 提交报价
    fun submitQuote3(orderId: String) {
        ApiHelper.api.submitQuote(orderId, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showTabError(msg)
            }

            private fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onFilterReset()
                } else {
                    view?.showTabError(result.msg ?: "网络错误")
                }
            }
        })
    }
}
