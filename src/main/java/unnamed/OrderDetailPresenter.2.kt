package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderDetailPresenter(context: Any, view: OrderDetailContract.View2)
    : BasePresenter<OrderDetailContract.View2>(context, view), OrderDetailContract.Presenter {

    override fun submitOrderReject(orderId: String) {
        // Loads the order detail for this order with the fixed argument 2. A success with data
        // goes to showOrderDetail; anything else goes to showError.
        ApiHelper.api.getShopOrderDetail(orderId, 2, object : ApiCallback {
            override fun onSucceed(o: Any?) {
                // The callback delivers an untyped result, so it is cast here. A response of
                // another shape fails with ClassCastException.
                handleOrderDetail(o as BaseObjResult<OrderDetailV2>)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleOrderDetail(result: BaseObjResult<OrderDetailV2>) {
                if (result.isSuccess && null != result.data) {
                    view?.showOrderDetail(result.data!!)
                } else {
                    // A failure without a server message shows an empty string rather than null.
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }


    override fun submitOrderAction(orderId: String) {
        ApiHelper.api.webCallUser(
                orderId, object : ApiCallback {
            override fun onSucceed(o: Any?) {
                handleNetCall(o as BaseObjResult<NetCall>)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showRejectError(msg)
            }

            // Success is passed on even when data or virtualNum is null, and an empty string is
            // sent in that case.
            fun handleNetCall(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    view?.showActionError(result.data?.virtualNum ?: "")
                } else {
                    view?.showRejectError(result.msg ?: "")
                }
            }
        })
    }

}
