/*
 * The view gets a list of order counts or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderCount

interface OrderCountContract {

    interface View2: IView {
        fun showOrderCounts(items: List<OrderCount>)
        fun showError(error: String)
    }
}
