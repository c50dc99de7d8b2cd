/*
 * Submits a shop's bank account details and document picture references for audit. It then tells a
 * ShopAuditView whether the request reached the server, through onPageRefreshed on a response and
 * showPageError on a transport failure.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopAuditPresenter(companion: Any?, view: ShopAuditView): BasePresenter<ShopAuditView>(companion, view) {
    fun submitAudit2(
        account_name: String,
        bank_id: String,
        bank_name: String,
        bank_branch: String,
        bank_card_no: String,
        pic_business_license: String,
        pic_account_permit: String,
        pic_admin_id: String,
        pic_legal_id: String,
        pic_attorney: String,
        accountType: Int,
        bank_city: String
    ) {
        val callback: ApiCallback<BaseResult> = object :ApiCallback<BaseResult>{
            override fun onSucceed(result: BaseResult) {
                handleAuditResult(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showPageError(msg)
            }

            private fun handleAuditResult(result: BaseResult) {
                // The result body is not inspected. Any response that reaches onSucceed, whatever
                // its isSuccess, calls onPageRefreshed, and only onFail reaches showPageError.
                view?.onPageRefreshed()
            }
        }
        // The twelve fields go to submitAudit unchanged and in declaration order. accountType is
        // the only non-string argument and is passed as an Int.
        ApiHelper.api.submitAudit(
            account_name,
            bank_id,
            bank_name,
            bank_branch,
            bank_card_no,
            pic_business_license,
            pic_account_permit,
            pic_admin_id,
            pic_legal_id,
            pic_attorney,
            accountType,
            bank_city,
            callback
        )
    }
}
