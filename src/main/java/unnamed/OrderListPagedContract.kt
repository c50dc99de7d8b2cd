/*
 * Declares OrderListView: orders arrive with a nullable pager, errors are split into general,
 * action and cancel, and onRefresh is a callback of its own.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListBean

interface OrderListPagedContract {

    interface OrderListView: IView {
        fun showOrders(items: List<OrderList>, pager: BaseListBean.Pager?)

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun showCancelError(msg: String)

        fun onRefresh()
    }

}
