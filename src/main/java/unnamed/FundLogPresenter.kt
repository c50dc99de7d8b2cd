/*
 * Fetches the fund change log once via ApiHelper and hands it to the view: a non-empty list goes
 * to showFundChanges, while an empty or missing list or a request failure ends in showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.FundChange
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class FundLogPresenter(context: Any?, view: FundChangeContract.View2) : BasePresenter<FundChangeContract.View2>(context, view) {

    /**
     * 加载资金变更日志
     */
    fun loadFundLog() {
        ApiHelper.api.getFundLog("3", 1, 1000, object : ApiCallback<BaseListResult<FundChange>> {
            override fun onSucceed(result: BaseListResult<FundChange>) {
                handleResult(result)
            }

            // Only a non-empty list counts as success, and result.isSuccess is not read; otherwise
            // onFail gets code -1, which onFail ignores.
            private fun handleResult(result: BaseListResult<FundChange>) {
                //显示数据
                val list = result.data?.list
                if (list != null && list.isNotEmpty()) {
                    view?.showFundChanges(CollectionUtils.toMutableList(list))
                } else {
                    onFail(-1, "暂无相关记录！")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
