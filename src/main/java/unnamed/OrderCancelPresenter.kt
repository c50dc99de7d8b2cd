package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderCancelResult
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderCancelPresenter(context: Any, view: OrderCancelContract.View2) : BasePresenter<OrderCancelContract.View2>(context, view) {


    /**
     * The cancel request takes a reason id, the chosen reason text, free text and an attachment
     * string, in that order.
     */
    fun cancelShopOrder(orderID: String, cause_id: String, chooseReason: String, infoReason: String, cancelAttach: String) {
        ApiHelper.api.cancleShopOrder(orderID, cause_id, chooseReason, infoReason, cancelAttach, object : ApiCallback<BaseObjResult<OrderCancelResult>>() {
            override fun onSucceed(result: BaseObjResult<OrderCancelResult>) {
                handleResult(result)
            }

            fun handleResult(result: BaseObjResult<OrderCancelResult>) {
                // A successful result without data is reported as a failure with a default retry
                // text.
                if (result.isSuccess && result.data != null) {
                    view?.showCancelResult(result.data!!)
                } else {
                    view?.showError(result.msg ?: "取消失败，请重试")
                }
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }

    fun loadCancelTypes() {
        // This uses type "3" and leaves out the second argument by naming callback, so that
        // argument takes its default.
        ApiHelper.api.getOrderCancelTypes("3",callback = object : ApiCallback<BaseListResult<OrderCancelType>>() {
            override fun onSucceed(result: BaseListResult<OrderCancelType>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showActionError(msg)
            }

            fun handleResult(result: BaseListResult<OrderCancelType>) {
                if (result.isSuccess) {
                    // A successful result with no list shows an empty list of choices.
                    view?.showCancelTypes(result.data?.list?.run { toMutableList() } ?: arrayListOf())
                } else {
                    // Error text comes from notice, not msg.
                    view?.showActionError(result.notice ?: "")
                }
            }
        })
    }

}
