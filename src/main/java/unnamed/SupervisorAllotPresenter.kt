/*
 * Lets a company assign supervisors to an order: loadSupervisors fetches the candidates and
 * allotSupervisors submits the selection. Candidates arrive as SupervisorAllot records and are
 * converted to OrderPossessor so the view can reuse its possessor list. A submit reports through
 * finishAction or showActionError. Loading reports through showOrderPossessors or showError, which
 * keeps the two kinds of error apart.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderPossessor
import com.cylerio.company.model.bean.SupervisorAllot
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class SupervisorAllotPresenter(context: Any, view: OrderPossessorListContract.View2) : BasePresenter<OrderPossessorListContract.View2>(context, view) {

    fun allotSupervisors(orderId: Int, arrStr: String) {
        // The selection string is sent exactly as the caller built it, together with the order id.
        ApiHelper.api.allotSupervisor(orderId, arrStr, object : ApiCallback<BaseResult> {
            override fun onSucceed(data: BaseResult) {
                onAllotResult(data)
            }

            fun onAllotResult(result: BaseResult) {
                if (result.isSuccess) {
                    // finishAction runs only when the server marks the assignment as successful.
                    view?.finishAction()
                } else {
                    view?.showActionError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showActionError(msg)
            }
        })
    }

    fun loadSupervisors() {
        // The fixed argument 1 is passed to getCompanyObserveList on every load.
        ApiHelper.api.getCompanyObserveList(1, object : ApiCallback<BaseListResult<SupervisorAllot>> {
            override fun onSucceed(data: BaseListResult<SupervisorAllot>) {
                onSupervisorsResult(data)
            }

            fun onSupervisorsResult(result: BaseListResult<SupervisorAllot>) {
                if (result.isSuccess) {
                    if (result.data?.list?.isNotEmpty() == true) {
                        // Supervisors are shown through the same possessor list
                        val possessors = result.data!!.list!!.map { OrderPossessor(it.shopUserId, it.name, it.position) }.toMutableList()
                        view?.showOrderPossessors(possessors)
                    } else {
                        // An empty list becomes a fixed message rather than an empty list on
                        // screen.
                        view?.showError("没有符合条件的监理")
                    }
                } else {
                    // A missing notice becomes an empty message string.
                    view?.showError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
