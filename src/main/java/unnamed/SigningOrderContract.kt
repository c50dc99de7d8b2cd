/*
 * View callbacks for a paged signing order list that arrives with a nullable pager, plus a refresh
 * signal and a separate error method for actions.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.SigningOrder
import com.cylerio.networklib.api.base.BaseListBean

/**
 * 签约订单列表契约
 */
interface SigningOrderContract {
    interface SigningOrderView : IView {
        fun showSigningOrders(orders: List<SigningOrder>, pager: BaseListBean.Pager?)
        fun showSigningError(message: String)

        fun onSigningRefresh()
        fun showSigningActionError(message: String)
    }
}
