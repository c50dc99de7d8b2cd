/*
 * View callbacks for a paged dispatch list: each page arrives as a mutable list together with a
 * hasMore flag, and failures arrive as a message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderDispatchItem

/**
 * 订单派单契约
 */
interface OrderDispatchContract {
    interface OrderDispatchView : IView {
        fun showDispatchList(items: MutableList<OrderDispatchItem>, hasMore: Boolean)
        fun showDispatchError(message: String)
    }
}
