/*
 * Fetches the construction details for one order id and shows them on the bound view. A result is
 * treated as a success only when isSuccess is true and data is non-null. Anything else, including
 * a transport failure, ends in showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import unnamed.ConstructionDetailContract.ConstructionDetailView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ConstructionDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

internal class ConstructionDetailPresenter(context: Any, view: ConstructionDetailView) : BasePresenter<ConstructionDetailView>(context, view) {

    fun loadConstructionDetail(orderId: String) {
        ApiHelper.api.getConstructionDetails(orderId, object : ApiCallback<BaseObjResult<ConstructionDetail>> {
            override fun onSucceed(result: BaseObjResult<ConstructionDetail>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseObjResult<ConstructionDetail>) {
                if (result.isSuccess && result.data != null) {
                    view?.showConstructionDetail(result.data!!)
                } else {
                    // A null server message is replaced by a fixed Chinese fallback text, so the
                    // view always has something to display on this branch.
                    view?.showError(result.msg ?: "网络错误")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showError(errorMsg)
            }
        })
    }
}
