/*
 * Lets a shop assign an order to its staff: loadShopUsers fetches the candidates and
 * allotShopUsers submits the choice. The two paths report to separate view methods. A submit ends
 * in finishAction or showActionError, while problems loading candidates go to showError. Nothing
 * in this class enforces calling them in that order.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderPossessor
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopUserAllotPresenter(context: Any, view: OrderPossessorContract.View2) :
    BasePresenter<OrderPossessorContract.View2>(context, view) {


    fun allotShopUsers(orderId: Int, arrStr: String) {
        // The order id and the selection string are sent as given. This class neither builds nor
        // checks the string.
        ApiHelper.api.allotShopUser(orderId, arrStr, object : ApiCallback<BaseResult> {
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

    fun loadShopUsers() {
        ApiHelper.api.getAllotUsersByShop(object : ApiCallback<BaseListResult<OrderPossessor>> {
            override fun onSucceed(data: BaseListResult<OrderPossessor>) {
                onShopUsersResult(data)
            }

            fun onShopUsersResult(result: BaseListResult<OrderPossessor>) {
                if (result.isSuccess) {
                    if (result.data?.list?.isNotEmpty() == true) {
                        // This branch runs only when the list was found non-null and non-empty
                        // just above. The copy gives the view a mutable list.
                        view?.showOrderPossessors(result.data!!.list!!.toMutableList())
                    } else {
                        // An empty candidate list is shown as a fixed message instead of an empty
                        // list.
                        view?.showError("没有符合条件的接单员")
                    }
                } else {
                    view?.showError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
