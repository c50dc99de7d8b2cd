/*
 * Loads the current accept-order number setting with no parameters and hands it to the setting
 * view. The callback splits three outcomes. Success with data goes to showSettingDetails, and
 * success without data shows a fixed no-data message. onFail or an unsuccessful result passes its
 * message to showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderNumSettingDetails
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptOrderNumSettingPresenter(context: Any, view: AcceptOrderNumSettingContract.View2) :
    BasePresenter<AcceptOrderNumSettingContract.View2>(context, view) {

    fun loadSetting() {
        ApiHelper.api.getAcceptOrderNumSetting(object : ApiCallback<BaseObjResult<AcceptOrderNumSettingDetails>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderNumSettingDetails>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseObjResult<AcceptOrderNumSettingDetails>) {
                if (result.isSuccess) {
                    if (result.data != null) {
                        view?.showSettingDetails(result.data!!)
                    } else {
                        view?.showError("没有匹配的数据")
                    }
                } else {
                    // The server's msg is used here, and a null msg is shown as an empty string.
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }
}
