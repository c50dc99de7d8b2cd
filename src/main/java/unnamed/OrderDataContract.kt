package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderData
import com.cylerio.company.model.bean.OrderLog

interface OrderDataContract {

    interface View2 : IView {

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun finishLoad()

        /**
         * Logs and order data load through separate callbacks.
         */
        fun showOrderLogs(items: List<OrderLog>)

        fun showOrderData(data: OrderData)
    }

}
