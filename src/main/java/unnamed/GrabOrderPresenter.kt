/*
 * Fetches grab-order information on each call and passes it to the view only when the response
 * succeeds and carries data; every other outcome, including a transport failure, leaves the view
 * untouched.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.RequestGrabOrder
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class GrabOrderPresenter(context: Any, view: GrabOrderContract2.GrabOrderView) : BasePresenter<GrabOrderContract2.GrabOrderView>(context, view) {
    fun loadGrabOrderInfo() {
        ApiHelper.api.requestGrabOrderInfo(object : ApiCallback<BaseObjResult<RequestGrabOrder>> {
            override fun onSucceed(result: BaseObjResult<RequestGrabOrder>) {
                // The null check on data is what keeps the !! below from throwing.
                if (result.isSuccess && result.data != null) {
                    view?.showGrabResult(result.data!!)
                }
            }

            override fun onFail(code: Int, msg: String) {}
        })
    }
}
