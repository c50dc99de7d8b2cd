/*
 * Saves an accept-order number setting and loads the base data a setting form uses, both through
 * asynchronous API calls whose callbacks report to the submit view. Saving picks one of two
 * endpoints by isChange but handles both replies the same way. Success calls showEmpty, and onFail
 * or an unsuccessful result calls showWarning. Loading base data reports problems with showError
 * instead, including a fixed message when a successful reply has no data.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptOrderNumSubmitPresenter(context: Any, view: AcceptOrderNumContract.View2) :
    BasePresenter<AcceptOrderNumContract.View2>(context, view) {

    /**
     * Every setting field is forwarded as a string exactly as given, and this method checks none
     * of them.
     */
    fun saveAcceptOrderNumSetting(
        type: String,
        orderNum: String,
        acceptMaxDay: String,
        serviceArea: String,
        decorateType: String,
        structureType: String,
        isChange: Boolean
    ) {
        // An existing setting is changed without a type; a new one is submitted with it
        if (isChange) {
            // The change endpoint takes only the five setting fields and the callback, so the type
            // argument goes unused on this path.
            ApiHelper.api.changeAcceptOrderNumSetting(
                orderNum,
                acceptMaxDay,
                serviceArea,
                decorateType,
                structureType,
                object : ApiCallback<BaseResult> {
                    override fun onSucceed(result: BaseResult) {
                        handleResult(result)
                    }

                    override fun onFail(code: Int, msg: String) {
                        view?.showWarning(msg)
                    }

                    fun handleResult(result: BaseResult) {
                        if (result.isSuccess) {
                            // Success passes nothing to the view, and showEmpty is the only signal
                            // that the save went through.
                            view?.showEmpty()
                        } else {
                            view?.showWarning(result.msg ?: "")
                        }
                    }
                })
        } else {
            // The submit endpoint receives type first, followed by the same five fields the change
            // path sends.
            ApiHelper.api.submitAcceptOrderNumSetting(
                type,
                orderNum,
                acceptMaxDay,
                serviceArea,
                decorateType,
                structureType,
                object : ApiCallback<BaseResult> {
                    override fun onSucceed(result: BaseResult) {
                        handleResult(result)
                    }

                    override fun onFail(code: Int, msg: String) {
                        view?.showWarning(msg)
                    }

                    fun handleResult(result: BaseResult) {
                        if (result.isSuccess) {
                            view?.showEmpty()
                        } else {
                            view?.showWarning(result.msg ?: "")
                        }
                    }
                })
        }
    }

    /**
     * Base data is requested per type, and its problems go to showError, whereas saving uses
     * showWarning.
     */
    fun loadBaseData(type: String) {
        ApiHelper.api.getAcceptOrderNumBaseData(type, object : ApiCallback<BaseObjResult<AcceptOrderNumBaseData>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderNumBaseData>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseObjResult<AcceptOrderNumBaseData>) {
                if (result.isSuccess) {
                    if (result.data != null) {
                        view?.showNumData(result.data!!)
                    } else {
                        view?.showError("没有匹配的数据")
                    }
                } else {
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }
}
