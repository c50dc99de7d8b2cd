/*
 * Backs an appeal form for OrderAppealView: loadAppealCause fetches an OrderAppealCheck for an
 * order, and submitAppeal posts the completed appeal. Both use anonymous ApiCallbacks whose
 * onSucceed goes to a local handleResult. Server failures are reported with the result's notice
 * rather than its msg.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderAppealCheck
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * 【申诉】Presenter
 */
class OrderAppealPresenter(context: Any, view: OrderAppealCheckContract.OrderAppealView) : BasePresenter<OrderAppealCheckContract.OrderAppealView>(context, view) {


    /**
     * All five arguments go to orderAppealSubmit unchanged, in the same order. Success calls
     * finishLoad. A failed result shows its notice through showError, or an empty string when
     * notice is null.
     */
    fun submitAppeal(order_id: String, reason_name: String, reason_id: String, desc: String, appeal_img: String) {
        ApiHelper.api.orderAppealSubmit(order_id, reason_name, reason_id, desc, appeal_img, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.finishLoad()
                } else {
                    view?.showError(result.notice ?: "")
                }
            }
        })
    }

    /**
     * 根据订单获取能发起申诉的原因
     */
    fun loadAppealCause(order_id: String) {
        ApiHelper.api.getOrderAppealCause(order_id, object : ApiCallback<BaseObjResult<OrderAppealCheck>> {
            override fun onSucceed(result: BaseObjResult<OrderAppealCheck>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showActionError(msg)
            }

            // The check needs both isSuccess and non-null data. A successful result with null data
            // goes to showActionError like a failure, with an empty message if notice is also
            // null.
            fun handleResult(result: BaseObjResult<OrderAppealCheck>) {
                when {
                    result.isSuccess && result.data != null -> view?.showAppealCheck(result.data!!)
                    else -> view?.showActionError(result.notice ?: "")
                }
            }
        })
    }


}
