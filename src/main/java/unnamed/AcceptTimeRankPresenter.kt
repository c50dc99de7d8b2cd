/*
 * Requests the accept-order time ranking for a month and shows it in the time rank view. The
 * caller's flag is passed through untouched to showTimeRank alongside the data.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AcceptOrderTimeRankDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class AcceptTimeRankPresenter(context: Any, view: AcceptOrderTimeRankContract.View2) : BasePresenter<AcceptOrderTimeRankContract.View2>(context, view) {
    fun loadTimeRanks(month: String, flag: Boolean) {
        ApiHelper.api.getAcceptTimeRanks(month, object : ApiCallback<BaseObjResult<AcceptOrderTimeRankDetail>> {
            override fun onSucceed(result: BaseObjResult<AcceptOrderTimeRankDetail>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseObjResult<AcceptOrderTimeRankDetail>) {
                // Success without data counts as a failure here and falls into showError.
                if (result.isSuccess && result.data != null) {
                    view?.showTimeRank(result.data!!, flag)
                } else {
                    // This presenter reads notice, not msg, for the error text, and a null notice
                    // is shown as an empty string.
                    view?.showError(result.notice ?: "")
                }
            }
        })
    }
}
