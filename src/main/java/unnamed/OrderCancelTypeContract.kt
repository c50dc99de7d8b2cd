package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderCancelType

interface OrderCancelTypeContract {

    interface View2: IView {
        fun showCancelTypes(items: List<OrderCancelType>)

        /**
         * Load errors and action errors are kept apart so each can be shown its own way.
         */
        fun showError(msg: String)

        fun showActionError(msg: String)

        fun finishAction()
    }

}

/**
 * The view of the complaint screen, which loads cancel types and submits a complaint.
 */
typealias OrderCancelView = OrderCancelTypeContract.View2
