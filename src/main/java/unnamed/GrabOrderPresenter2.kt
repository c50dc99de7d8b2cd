/*
 * Loads grab-order shop data and the grab-order result for an order id, each with its own
 * asynchronous call reporting to the grab-order view. The two calls share no state. Shop loading
 * reports through showError and showWarning, and result loading through showGrabResult and
 * showSuccess. In each call, onFail and an unsuccessful reply go to the same view method.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.GrabOrderResultData
import com.cylerio.company.model.bean.GrabOrderShopData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class GrabOrderPresenter2(context: Any, view: GrabOrderContract.View2) :
    BasePresenter<GrabOrderContract.View2>(context, view) {

    fun loadGrabOrder(order_id: String) {
        ApiHelper.api.getGrabOrder(order_id, object : ApiCallback<BaseObjResult<GrabOrderShopData>> {

            override fun onSucceed(result: BaseObjResult<GrabOrderShopData>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showWarning(msg)
            }

            fun handleResult(result: BaseObjResult<GrabOrderShopData>) {
                if (result.isSuccess) {
                    // On success the logo_img of the shop data is passed to showError. An empty
                    // string is passed instead when either data or logo_img is null.
                    view?.showError(result.data?.logo_img ?: "")
                } else {
                    view?.showWarning(result.notice ?: "")
                }
            }
        })
    }

    fun loadGrabResult(order_id: String) {
        // Besides the order id, a second argument of "" is sent on every call.
        ApiHelper.api.getAcceptOrderResult(order_id, "", object : ApiCallback<BaseObjResult<GrabOrderResultData>> {

            override fun onSucceed(result: BaseObjResult<GrabOrderResultData>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showSuccess(msg)
            }

            fun handleResult(result: BaseObjResult<GrabOrderResultData>) {
                // Copying data into a local val lets the null check smart-cast it, so no !! is
                // needed when calling showGrabResult.
                val data = result.data
                if (result.isSuccess && data != null) {
                    // A successful response without data is shown through the notice message below.
                    view?.showGrabResult(data)
                } else {
                    // The notice text, not msg, is what reaches showSuccess here.
                    view?.showSuccess(result.notice ?: "")
                }
            }
        })
    }
}
