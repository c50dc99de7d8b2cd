/*
 * Fetches accept-order number details for a type, and confirms a setting for a type. Each is one
 * asynchronous API call whose anonymous callback routes the answer to the details view. The two
 * calls share no state, so they can be issued in any order. They differ in which view methods
 * report problems: loadDetails uses showError, and confirmSetting2 uses showWarning.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderNumDetails
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptOrderNumDetailsPresenter(context: Any, view: AcceptOrderNumDetailsContract.View) :
    BasePresenter<AcceptOrderNumDetailsContract.View>(context, view) {

    fun loadDetails(type: String) {
        ApiHelper.api.getAcceptOrderNumDetails(type, object : ApiCallback<BaseObjResult<AcceptOrderNumDetails>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderNumDetails>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseObjResult<AcceptOrderNumDetails>) {
                if (result.isSuccess) {
                    // A successful response can still carry no data, and that case shows a fixed
                    // no-data message rather than the server's msg.
                    if (result.data != null) {
                        view?.showDetails(result.data!!)
                    } else {
                        view?.showError("没有匹配的数据")
                    }
                } else {
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }

    fun confirmSetting2(type: String) {
        ApiHelper.api.confirmSetting(type, object : ApiCallback<BaseObjResult<AcceptOrderNumDetails>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderNumDetails>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showWarning(msg)
            }

            fun handleResult(result: BaseObjResult<AcceptOrderNumDetails>) {
                // Unlike loadDetails, success without data falls into the else branch here. The
                // view then gets showWarning with the server msg, or an empty string when msg is
                // null.
                if (result.isSuccess && result.data != null) {
                    view?.showUpdatedDetails(result.data!!)
                } else {
                    view?.showWarning(result.msg ?: "")
                }
            }
        })
    }
}
