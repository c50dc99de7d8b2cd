/*
 * Fetches one page of company designs and routes the list to the bound view. A successful result
 * reaches showDesigns, and every other outcome reaches showError with a message. It uses the same
 * callback shape as the album presenter and keeps no state between calls.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CompanyDesign
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.CompanyDesignContract.CompanyDesignActions
import unnamed.CompanyDesignContract.CompanyDesignView

internal class CompanyDesignPresenter(context: Any, view: CompanyDesignView) : BasePresenter<CompanyDesignView>(context, view), CompanyDesignActions {
    override fun loadDesigns(page: Int) {
        ApiHelper.api.getCompanyDesignList(page, object : ApiCallback<BaseListResult<CompanyDesign>> {
            override fun onSucceed(companyDesignBaseResult: BaseListResult<CompanyDesign>) {
                handleResult(companyDesignBaseResult)
            }

            private fun handleResult(companyDesignBaseResult: BaseListResult<CompanyDesign>) {
                if (companyDesignBaseResult.isSuccess) {
                    view?.showDesigns(companyDesignBaseResult.data)
                } else {
                    view?.showError(companyDesignBaseResult.msg ?: "")
                }
            }

            // Only errorMsg is passed on and errorCode is dropped, so the view cannot tell
            // transport failures apart by code.
            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showError(errorMsg)
            }
        })
    }

}
