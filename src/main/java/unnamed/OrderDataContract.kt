/*
 * Declares OrderDetailView, which gets order data, a mutable list of order logs, load and action
 * errors, and a finishLoad signal.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderData
import com.cylerio.company.model.bean.OrderLog

interface OrderDataContract {

    interface OrderDetailView : IView {

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun finishLoad()

        fun showOrderLogs(items: MutableList<OrderLog>)

        fun showOrderData(data: OrderData)
    }

}
