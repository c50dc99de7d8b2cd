/*
 * The view gets orders with a nullable BaseListBean.Pager, or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListBean

interface OrderListContract {

    interface View2: IView {
        fun showOrders(items: List<OrderList>, pager: BaseListBean.Pager?)
        fun showError(error: String)
    }
}
