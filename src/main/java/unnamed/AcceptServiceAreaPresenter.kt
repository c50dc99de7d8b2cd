/*
 * Loads the list of accepted service areas and submits a changed area for a shop user name,
 * reporting to an AcceptOrderAreaContract view. Loads and updates report problems differently: a
 * failed load goes to showError, while a failed update goes to showMessage. Both paths use msg,
 * falling back to an empty string when it is null. A successful update only calls hideLoading and
 * passes nothing else back.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptServiceAreaPresenter(context: Any, view: AcceptOrderAreaContract.View2) :
    BasePresenter<AcceptOrderAreaContract.View2>(context, view) {

    fun loadAcceptServiceArea() {
        ApiHelper.api.getAcceptServiceArea(object : ApiCallback<BaseListResult<AcceptOrderNumBaseData.Area>> {
            override fun onSucceed(result: BaseListResult<AcceptOrderNumBaseData.Area>) {
                if (result.isSuccess) {
                    // The list is handed to the view as the response holds it, without filtering
                    // or copying.
                    view?.showAreas(result.data)
                } else {
                    view?.showError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }

    fun updateAcceptServiceArea(service_area: String, shop_user_name: String) {
        ApiHelper.api.modifyAcceptServiceArea(service_area,shop_user_name,object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.hideLoading()
                } else {
                    view?.showMessage(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showMessage(msg)
            }
        })
    }
}
