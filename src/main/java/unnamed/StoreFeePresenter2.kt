/*
 * Loads the store fee record and passes it to the view, or passes an error message instead. Server
 * rejections use the reply's msg field, falling back to an empty string. Failed calls pass the
 * callback's message straight to showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.StoreFeeData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class StoreFeePresenter2(context: Any, view: StoreFeeContract.View2) :
    BasePresenter<StoreFeeContract.View2>(context, view) {


    fun loadStoreFee() {
        // The request takes no parameters, and each reply produces exactly one view call.
        ApiHelper.api.getStoreFee(object : ApiCallback<BaseObjResult<StoreFeeData>> {
            override fun onSucceed(data: BaseObjResult<StoreFeeData>) {
                onStoreFeeResult(data as BaseObjResult<StoreFeeData>)
            }

            fun onStoreFeeResult(result: BaseObjResult<StoreFeeData>) {
                // Only the isSuccess flag decides the branch.
                if (result.isSuccess) {
                    view?.showStoreFee(result.data!!)
                } else {
                    view?.showError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
