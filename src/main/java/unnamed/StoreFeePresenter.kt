/*
 * Requests the store fee data once and passes it to the StoreFeeView, or shows the server's msg,
 * or an empty string, when the request fails or is rejected.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.StoreFeeData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.StoreFeeContract2.StoreFeeView

class StoreFeePresenter(context: Any, view: StoreFeeView) :
    BasePresenter<StoreFeeView>(context, view) {
    fun loadStoreFee() {
        ApiHelper.api.getStoreFee(object : ApiCallback<BaseObjResult<StoreFeeData>> {
            override fun onSucceed(r: BaseObjResult<StoreFeeData>) {
                handleStoreFeeResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showStoreFeeError(msg)
            }

            private fun handleStoreFeeResult(result: BaseObjResult<StoreFeeData>) {
                if (result.isSuccess) {
                    // Success is assumed to carry data; the !! assertion throws a
                    // NullPointerException if data is null.
                    view?.showStoreFee(result.data!!)
                } else {
                    view?.showStoreFeeError(result.msg ?: "")
                }
            }
        })
    }
}
