package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

import java.util.ArrayList

/**
 * The view comes first and the context second in this constructor, the reverse of the base class
 * order.
 */
internal class OrderCancelPresenter(view: OrderCancelView, context: Any) : BasePresenter<OrderCancelView>(context, view) {
    fun loadCancelTypes(type: String) {
        // the second parameter is left at its default value
        ApiHelper.api.getOrderCancelTypes("16", type = type, callback = object : ApiCallback<BaseListResult<OrderCancelType>>() {
            override fun onSucceed(result: BaseListResult<OrderCancelType>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseListResult<OrderCancelType>) {
                if (result.isSuccess()) {
                    view?.let {
                        // A missing data or list yields an empty list, so showCancelTypes always
                        // gets a non-null list, possibly empty.
                        val cancelTypes: List<OrderCancelType> = result.data?.list?.toMutableList() ?: ArrayList()
                        it.showCancelTypes(cancelTypes)
                    }
                } else {
                    // Failures read notice, not msg, and an absent notice becomes an empty string.
                    view?.showActionError(result.notice ?: "")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showActionError(errorMsg)
            }
        })
    }

    fun submitComplaint(order_id: Int, type_id: String, message: String, images: String, reason_ids: String) {
        ApiHelper.api.complaintSubmit(order_id, type_id, message, images, reason_ids,
                object : ApiCallback<BaseResult>() {
                    override fun onSucceed(result: BaseResult) {
                        handleResult(result)
                    }

                    // The body of the result is not checked; any reply reaching onSucceed finishes
                    // the action.
                    private fun handleResult(result: BaseResult) {
                        view?.finishAction()
                    }

                    override fun onFail(errorCode: Int, errorMsg: String) {
                        // Transport failures use showError, while cancel-type loading failures use
                        // showActionError.
                        view?.showError(errorMsg)
                    }
                })
    }
}
