/*
 * The view gets orders with a nullable pager and has an error callback for each of these: general,
 * action, cancel, submit, pay and confirm. It also has finish signals for load, action and submit,
 * and an onRefresh call.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListBean

interface OrderContract {

    interface View2 : IView {

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun showCancelError(msg: String)

        fun showSubmitError(msg: String)

        fun showPayError(msg: String)

        fun showConfirmError(msg: String)

        fun showOrders(items: List<OrderList>, pager: BaseListBean.Pager?)

        fun finishLoad()

        fun finishAction()

        fun finishSubmit()

        fun onRefresh()
    }

}
