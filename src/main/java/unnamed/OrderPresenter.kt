/*
 * Drives the server calls behind an OrderRemarkView: loading an order's detail, loading its
 * remarks, adding a remark, confirming a meeting, submitting a quote and adding a follow-up time.
 * Each request method pairs one ApiHelper.api call with one view error method. That method
 * receives both transport failures from onFail and responses whose isSuccess is false. The class
 * keeps no fields of its own, so the methods may be called in any order. Each response reaches the
 * view only through the callback object created for its own request.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.OrderRemarkData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * Each method builds its own one-shot callback and hands it to ApiHelper.api; every view call goes
 * through view?, so a result that arrives after the view is gone is dropped rather than
 * crashing.
 */
class OrderPresenter(context: Any, view: OrderRemarkContract.OrderRemarkView) : BasePresenter<OrderRemarkContract.OrderRemarkView>(context, view) {
    fun loadOrderDetail(orderId: String) {
        val callback: ApiCallback<BaseObjResult<OrderDetailV2>> = object :ApiCallback<BaseObjResult<OrderDetailV2>>{
            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showSaveError(msg)
            }

            override fun onSucceed(result: BaseObjResult<OrderDetailV2>) {
                handleDetailResult(result)
            }

            private fun handleDetailResult(result: BaseObjResult<OrderDetailV2>) {
                // Detail is shown only when isSuccess holds and data is non-null. Otherwise msg,
                // or a fixed fallback, goes to showSaveError, the same method used for transport
                // failure.
                if (result.isSuccess && result.data != null) {
                    view?.showOrderDetail(result.data!!)
                } else {
                    view?.showSaveError(result.msg ?: "网络错误")
                }
            }

        }
        ApiHelper.api.getShopOrderDetail(orderId, 1, callback)
    }

    fun submitRemark(orderId: String, content: String) {
        val callback: ApiCallback<BaseResult> = object :ApiCallback<BaseResult>{
            override fun onSucceed(result: BaseResult) {
                handleRemarkResult(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showClearError(msg)
            }

            private fun handleRemarkResult(result: BaseResult) {
                // A successful add only signals onRemarkSaved and carries no data; the remark list
                // is not reloaded here, since loadRemarkList is a separate call.
                if (result.isSuccess) {
                    view?.onRemarkSaved()
                } else {
                    // Unlike the detail handler, this reads notice rather than msg and defaults to
                    // an empty string, so showClearError may receive "".
                    view?.showClearError(result.notice ?: "")
                }
            }
        }
        ApiHelper.api.addRemark(orderId, content, callback)
    }

    fun loadRemarkList(orderId: String) {
        val callback: ApiCallback<BaseObjResult<OrderRemarkData>> = object :ApiCallback<BaseObjResult<OrderRemarkData>>{
            override fun onSucceed(result: BaseObjResult<OrderRemarkData>) {
                handleRemarkList(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showRemarkError(msg)
            }

            private fun handleRemarkList(result: BaseObjResult<OrderRemarkData>) {
                // This uses the same two-part check as the detail handler. Failures go to
                // showRemarkError with notice, or "" when notice is null.
                if (result.isSuccess && result.data != null) {
                    view?.showRemarkData(result.data!!)
                } else {
                    view?.showRemarkError(result.notice ?: "")
                }
            }

        }
        ApiHelper.api.getRemarkList(orderId, callback)
    }

    fun confirmMeet2(orderId: String) {
        val callback: ApiCallback<BaseResult> = object :ApiCallback<BaseResult>{
            override fun onSucceed(result: BaseResult) {
                handleConfirmResult(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showTagError(msg)

            }

            private fun handleConfirmResult(result: BaseResult) {
                // Success is reported through onRemarkCleared. Both failure kinds go to
                // showTagError, with msg or a fixed fallback.
                if (result.isSuccess) {
                    view?.onRemarkCleared()
                } else {
                    view?.showTagError(result.msg ?: "网络错误")
                }
            }
        }
        ApiHelper.api.confirmMeet(orderId, callback)
    }

    fun submitQuote2(orderId: String) {
        val callback: ApiCallback<BaseResult> = object :ApiCallback<BaseResult>{
            override fun onSucceed(result: BaseResult) {
                handleQuoteResult(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showRemoveError(msg)
            }

            private fun handleQuoteResult(result: BaseResult) {
                // Success is reported through onTagAdded. Failures go to showRemoveError with msg
                // or a fixed fallback.
                if (result.isSuccess) {
                    view?.onTagAdded()
                } else {
                    view?.showRemoveError(result.msg ?: "网络错误")
                }
            }

        }
        ApiHelper.api.submitQuote(orderId, callback)
    }

    /**
     * The order ID, type, followTime and content are forwarded unchanged and in this order to
     * followTimeAdd. followTime stays a Long and is neither converted nor checked here.
     */
    fun addFollowTime(
        order_id: String,
        type: String,
        followTime: Long,
        content: String
    ) {
        val callback: ApiCallback<BaseResult> = object :ApiCallback<BaseResult>{
            override fun onSucceed(result: BaseResult) {
                handleFollowTimeResult(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showUpdateError(msg)
            }

            private fun handleFollowTimeResult(result: BaseResult) {
                // Success calls onTagRemoved. A failed response sends msg, or "" when it is null,
                // to showUpdateError.
                if (result.isSuccess) {
                    view?.onTagRemoved()
                } else {
                    view?.showUpdateError(result.msg ?: "")
                }
            }


        }
        ApiHelper.api.followTimeAdd(order_id, type, followTime, content, callback)
    }
}
