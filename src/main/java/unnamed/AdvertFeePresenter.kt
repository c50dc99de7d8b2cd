/*
 * Loads one page of usable advert fees and delivers the list to the fee view together with the
 * requested page number.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AdvertFeeItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class AdvertFeePresenter(context: Any, view: AdvertFeeContract.View2) :
    BasePresenter<AdvertFeeContract.View2>(context, view), AdvertFeeContract.Presenter {
    
    override fun loadAdvertFees(page: Int, pageSize: Int) {
        // The first argument is a fixed 2 on every call, and only page and pageSize vary.
        ApiHelper.api.getAdvertFeeUsableList(2, page, pageSize, object : ApiCallback<BaseListResult<AdvertFeeItem>> {

            override fun onSucceed(result: BaseListResult<AdvertFeeItem>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseListResult<AdvertFeeItem>) {
                if (result.isSuccess) {
                    // A success with null data or a null list is shown as an empty page rather
                    // than as an error.
                    view?.showAdvertFees(page, result.data?.list ?: emptyList())
                } else {
                    // Errors here read notice instead of msg.
                    view?.showError(result.notice ?: "")
                }
            }
        })
    }
}
