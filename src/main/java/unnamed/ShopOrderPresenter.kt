package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.OrderAppealCheck
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * Names do not match the calls they make: showActionError sends confirmMeet, showEvidenceError
 * fetches appeal causes, showCancelError loads order detail. Check the API call, not the method
 * name, before reusing one.
 */
class ShopOrderPresenter(context: Any, view: ShopOrderView) : BasePresenter<ShopOrderView>(context, view) {
    /**
     * time is passed through as a Long without change; its unit is set by setMeetTime on the
     * server side.
     */
    fun setMeetTime2(orderId: String, time: Long) {
        ApiHelper.getApi().setMeetTime(orderId, time, object : ApiCallback<BaseResult>() {
            override fun onFail(code: Int, msg: String) {
                view?.showLegacyMessage(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onAppealCancelled()
                } else {
                    view?.showLegacyMessage(result.msg ?: "网络错误")
                }
            }
        })
    }

    /**
     * Both success and failure of confirmMeet are reported through the phone callbacks of the
     * view.
     */
    fun showActionError(orderId: String) {
        ApiHelper.getApi().confirmMeet(orderId, object : ApiCallback<BaseResult>() {
            override fun onFail(code: Int, msg: String) {
                view?.showPhoneError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onRefundRequested()
                } else {
                    view?.showPhoneError(result.msg ?: "网络错误")
                }
            }
        })
    }

    /**
     * A failed result shows result.notice, not result.msg, unlike the other calls here.
     */
    fun showEvidenceError(order_id: String) {
        ApiHelper.getApi().getOrderAppealCause(order_id, object : ApiCallback<BaseObjResult<OrderAppealCheck>>() {
            override fun onFail(code: Int, msg: String) {
                view?.showComplaintError(msg)
            }

            override fun onSucceed(result: BaseObjResult<OrderAppealCheck>) {
                if (result.isSuccess) {
                    // A successful result is taken to always carry data; a success with null data
                    // throws here.
                    view?.showAppealCheck(result.data!!)
                } else {
                    view?.showComplaintError(result.notice ?: "")
                }
            }
        })
    }

    /**
     * On success the virtual number is handed to showAppealError, and an empty string is passed
     * when it is missing.
     */
    fun showComplaintError(orderId: String) {
        ApiHelper.getApi().webCallUser(orderId, object : ApiCallback<BaseObjResult<NetCall>>() {
            override fun onFail(code: Int, msg: String) {
                view?.showCancelError(msg)
            }

            override fun onSucceed(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    view?.showAppealError(result.data?.virtualNum ?: "")
                } else {
                    view?.showCancelError(result.msg ?: "")
                }
            }
        })
    }

    fun addFollowTime(order_id: String, type: String, time: Long, content: String) {
        ApiHelper.getApi().followTimeAdd(order_id, type, time, content, object : ApiCallback<BaseResult>() {
            override fun onFail(code: Int, msg: String) {
                view?.showStatusError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onEvidenceUploaded()
                } else {
                    view?.showStatusError(result.msg ?: "")
                }
            }
        })
    }

    /**
     * type is passed straight to opOrderCall; its meaning is set by the server.
     */
    fun operateOrder(orderID: String, type: Int) {
        ApiHelper.getApi().opOrderCall(orderID, type, object : ApiCallback<BaseResult>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onAppealSucceeded()
                } else {
                    view?.showRefundError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showRefundError(msg)
            }
        })
    }

    /**
     * The second argument, 1, is sent on every detail request from this presenter.
     */
    fun showCancelError(orderId: String) {
        ApiHelper.getApi().getShopOrderDetail(orderId, 1, object : ApiCallback<BaseObjResult<OrderDetailV2>>() {
            override fun onFail(code: Int, msg: String) {
                view?.showEvidenceError(msg)
            }

            override fun onSucceed(result: BaseObjResult<OrderDetailV2>) {
                // Success alone is not enough: a success with null data falls through to the error
                // text, so showOrderDetail always gets non-null data.
                if (result.isSuccess && result.data != null) {
                    view?.showOrderDetail(result.data!!)
                } else {
                    view?.showEvidenceError(result.msg ?: "网络错误")
                }
            }
        })
    }

    fun showAppealError(orderId: String) {
        ApiHelper.getApi().submitQuote(orderId, object : ApiCallback<BaseResult>() {
            override fun onFail(code: Int, msg: String) {
                view?.showImageError(msg)
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onComplaintClosed()
                } else {
                    view?.showImageError(result.msg ?: "网络错误")
                }
            }
        })
    }
}
