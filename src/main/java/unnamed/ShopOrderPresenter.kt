/*
 * Runs the shop order screen's server calls: meeting time, meet confirmation, appeal cause, call
 * number, follow-up entries, order operations, order detail and quote submission. Each method
 * sends one request through ApiHelper.api and reports back only through the view's callbacks, with
 * a success method and an error method for each call. The calls share no state except the view,
 * which is read with ?. so a late callback with no view does nothing. Where the server gives no
 * message, errors fall back to an empty string or a fixed text.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.OrderAppealCheck
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopOrderPresenter(context: Any, view: OrderAppealContract.ShopOrderView) : BasePresenter<OrderAppealContract.ShopOrderView>(context, view) {
    /**
     * Sends the meeting time as a Long to setMeetTime; success is reported through
     * onAppealCancelled.
     */
    fun setMeetTime2(orderId: String, time: Long) {
        ApiHelper.api.setMeetTime(orderId, time, object : ApiCallback<BaseResult> {
            override fun onFail(code: Int, msg: String) {
                view?.showRequestError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onAppealCancelled()
                } else {
                    view?.showRequestError(result.msg ?: "网络错误")
                }
            }
        })
    }

    /**
     * confirmMeet reports success through onRefundRequested and failure through
     * showRequestError.
     */
    fun showActionError(orderId: String) {
        ApiHelper.api.confirmMeet(orderId, object : ApiCallback<BaseResult> {
            override fun onFail(code: Int, msg: String) {
                view?.showRequestError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onRefundRequested()
                } else {
                    view?.showRequestError(result.msg ?: "网络错误")
                }
            }
        })
    }

    /**
     * Loads the appeal cause for the order; a successful result passes its data to
     * showAppealCheck, and the error text comes from notice rather than msg.
     */
    fun showEvidenceError(order_id: String) {
        ApiHelper.api.getOrderAppealCause(order_id, object : ApiCallback<BaseObjResult<OrderAppealCheck>> {
            override fun onFail(code: Int, msg: String) {
                view?.showAppealCheckError(msg)
            }

            override fun onSucceed(result: BaseObjResult<OrderAppealCheck>) {
                if (result.isSuccess) {
                    view?.showAppealCheck(result.data!!)
                } else {
                    view?.showAppealCheckError(result.notice ?: "")
                }
            }
        })
    }

    /**
     * Requests a call number through webCallUser; the virtual number, or an empty string, goes to
     * showAppealError and failures go to showCallError.
     */
    fun showComplaintError(orderId: String) {
        ApiHelper.api.webCallUser(orderId, object : ApiCallback<BaseObjResult<NetCall>> {
            override fun onFail(code: Int, msg: String) {
                view?.showCallError(msg)
            }

            override fun onSucceed(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    view?.showAppealError(result.data?.virtualNum ?: "")
                } else {
                    view?.showCallError(result.msg ?: "")
                }
            }
        })
    }

    /**
     * Adds a follow-up entry of the given type, time and content; success is reported through
     * onEvidenceUploaded and failures through showFollowError.
     */
    fun addFollowTime(order_id: String, type: String, time: Long, content: String) {
        ApiHelper.api.followTimeAdd(order_id, type, time, content, object : ApiCallback<BaseResult> {
            override fun onFail(code: Int, msg: String) {
                view?.showFollowError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onEvidenceUploaded()
                } else {
                    view?.showFollowError(result.msg ?: "")
                }
            }
        })
    }

    /**
     * Runs an order operation of the given type; success calls onAppealSucceeded and failures call
     * showOperateError.
     */
    fun operateOrder(orderID: String, type: Int) {
        ApiHelper.api.opOrderCall(orderID, type, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onAppealSucceeded()
                } else {
                    view?.showOperateError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showOperateError(msg)
            }
        })
    }

    /**
     * Loads the shop order detail with a fixed second argument of 1; the detail is shown only when
     * the result succeeded and carries data, and anything else goes to showPhoneError.
     */
    fun showCancelError(orderId: String) {
        ApiHelper.api.getShopOrderDetail(orderId, 1, object : ApiCallback<BaseObjResult<OrderDetailV2>> {
            override fun onFail(code: Int, msg: String) {
                view?.showPhoneError(msg)
            }

            override fun onSucceed(result: BaseObjResult<OrderDetailV2>) {
                if (result.isSuccess && result.data != null) {
                    view?.showOrderDetail(result.data!!)
                } else {
                    view?.showPhoneError(result.msg ?: "网络错误")
                }
            }
        })
    }

    /**
     * Sends submitQuote; success calls onComplaintClosed and failures call showSubmitError, with a
     * fixed fallback text when msg is null.
     */
    fun showAppealError(orderId: String) {
        ApiHelper.api.submitQuote(orderId, object : ApiCallback<BaseResult> {
            override fun onFail(code: Int, msg: String) {
                view?.showSubmitError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onComplaintClosed()
                } else {
                    view?.showSubmitError(result.msg ?: "网络错误")
                }
            }
        })
    }
}
