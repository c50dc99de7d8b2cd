/*
 * Callbacks for an order list with paging, refresh, empty and filter states. The interface does
 * not extend IView, pairs each action with its own error method, and adds separate tab and sort
 * error methods.
 */
package unnamed

import com.cylerio.company.model.bean.OrderList

/**
 * 订单列表回调
 */
interface OrderListContract2 {
    interface OrderListPresenter {
        fun showOrderList(orders: List<OrderList>)
        fun showListError(message: String)

        fun onLoadMore()
        fun showLoadMoreError(message: String)

        fun onRefresh()
        fun showRefreshError(message: String)

        fun onEmptyList()
        fun showEmptyError(message: String)

        fun onFilterReset()
        fun showFilterError(message: String)

        fun showTabError(message: String)
        fun showSortError(message: String)
    }
}
