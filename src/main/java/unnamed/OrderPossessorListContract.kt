/*
 * Has the same shape as OrderPossessorContract: a possessor list, load and action errors, and a
 * finishAction signal.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderPossessor

interface OrderPossessorListContract {

    interface View2: IView {
        fun showOrderPossessors(items: List<OrderPossessor>)

        fun showError(msg: String)

        fun showActionError(msg: String)

        fun finishAction()
    }

}
