/*
 * Fetches the order-adjustment detail and submits an adjustment setting, each through
 * ApiHelper.api with an anonymous callback that reports back to the view. Every view call is a
 * safe call, so nothing is shown while view is null. A transport failure and a response flagged
 * unsuccessful end in the same view method: showError when loading, showSubmitResult when
 * submitting. A successful submit only calls hideLoading and passes nothing else to the view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderAdjustDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptOrderAdjustPresenter(
    context: Any,
    view: AcceptOrderAdjustContract.View2
) : BasePresenter<AcceptOrderAdjustContract.View2>(context, view) {

    fun loadAdjustDetail() {
        ApiHelper.api.adjustInit(object : ApiCallback<BaseObjResult<AcceptOrderAdjustDetail>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderAdjustDetail>) {
                if (result.isSuccess) {
                    // A successful response with no data is treated as an error with a fixed
                    // message, so showAdjustDetail never receives null.
                    if (result.data == null) {
                        view?.showError("没有匹配的数据")
                        return
                    }
                    view?.showAdjustDetail(result.data!!)
                } else {
                    view?.showError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }

    fun updateAdjustSetting(setting: Int) {
        ApiHelper.api.adjustSetting(setting, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.hideLoading()
                } else {
                    view?.showSubmitResult(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showSubmitResult(msg)
            }
        })
    }
}
