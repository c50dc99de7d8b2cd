/*
 * Pairs a presenter that submits an action or a rejection by order id with a view that gets the
 * order detail and separate general, action and reject errors.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderDetailV2

interface OrderDetailContract {

    interface View2 : IView {

        fun showOrderDetail(orderDetailV2: OrderDetailV2)

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun showRejectError(msg: String)

    }


    interface Presenter {

        fun submitOrderAction(orderId: String)

        fun submitOrderReject(orderId: String)

    }
}
