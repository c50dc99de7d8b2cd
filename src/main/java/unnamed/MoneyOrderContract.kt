/*
 * The view gets money orders with a nullable pager, cancel types, an action's success flag and
 * message, and separate errors for loading and actions. Both lists arrive as MutableList.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.MoneyOrder
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.networklib.api.base.BaseListBean

interface MoneyOrderContract {

    interface MoneyOrderView: IView {

        fun showMoneyOrders(items: MutableList<MoneyOrder>, pager: BaseListBean.Pager?)
        fun showError(error: String)

        fun showCancelTypes(types: MutableList<OrderCancelType>)
        fun showResult(success: Boolean, msg: String)
        fun showActionError(msg: String)
    }

}
