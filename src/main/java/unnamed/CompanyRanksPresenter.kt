/*
 * Loads the company ranks with a single request that takes no parameters, shows them on the bound
 * view and sends any failure to showError. A result counts as a success only when data is also
 * present, which is why the later non-null assertion holds.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CompanyRanks
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.CompanyRanksContract.CompanyRanksView

internal class CompanyRanksPresenter(context: Any, view: CompanyRanksView) : BasePresenter<CompanyRanksView>(context, view) {

    fun loadRanks() {
        ApiHelper.api.getCompanyRanks(object : ApiCallback<BaseObjResult<CompanyRanks>> {
            override fun onSucceed(result: BaseObjResult<CompanyRanks>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseObjResult<CompanyRanks>) {
                if (result.isSuccess && result.data != null) {
                    view?.showRanks(result.data!!)
                } else {
                    // Unlike the other presenters, this branch reads notice rather than msg, with
                    // an empty string as the fallback.
                    view?.showError(result.notice ?: "")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showError(errorMsg)
            }
        })
    }
}
