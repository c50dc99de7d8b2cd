/*
 * Requests one page of advert fee items and hands the result to the view. Each reply leads to
 * exactly one view call: showAdvertFees with the requested page on success, and showError when the
 * server rejects the request or the call itself fails.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AdvertFeeItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class AdvertFeePresenter2(context: Any, view: AdvertFeeContract.View2) :
    BasePresenter<AdvertFeeContract.View2>(context, view), AdvertFeeContract.Presenter {

    override fun loadAdvertFees(page: Int, pageSize: Int) {
        // The first argument is fixed at 1, while page and pageSize come from the caller
        // unchanged.
        ApiHelper.api.getAdvertFeeUsableList(1, page, pageSize, object : ApiCallback<BaseListResult<AdvertFeeItem>> {
            override fun onSucceed(data: BaseListResult<AdvertFeeItem>) {
                onAdvertFeeResult(data as BaseListResult<AdvertFeeItem>)
            }

            fun onAdvertFeeResult(result: BaseListResult<AdvertFeeItem>) {
                if (result.isSuccess) {
                    // The page number is passed back so the view can place the rows. A missing
                    // list shows as an empty page, not as an error.
                    view?.showAdvertFees(page, result.data?.list ?: emptyList())
                } else {
                    view?.showError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
