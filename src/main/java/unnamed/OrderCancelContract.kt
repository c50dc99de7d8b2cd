/*
 * The view gets cancel types and a cancel result, with separate callbacks for load errors and
 * action errors.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderCancelResult
import com.cylerio.company.model.bean.OrderCancelType

interface OrderCancelContract {

    interface View2: IView {
        fun showError(msg: String)

        fun showActionError(msg: String)

        fun showCancelTypes(data: List<OrderCancelType>)

        fun showCancelResult(data: OrderCancelResult)
    }
}
