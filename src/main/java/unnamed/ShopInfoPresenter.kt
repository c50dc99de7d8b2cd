/*
 * Fetches the shop information and reports it through an optional callback rather than a view.
 * With a null callback the response is ignored.
 */
package unnamed

import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CompanyInfo
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopInfoPresenter(val callback: CompanyInfoCallback?) {

    fun loadShopInfo() {
        ApiHelper.api.getShopInformation(object : ApiCallback<BaseObjResult<CompanyInfo>> {
            override fun onSucceed(result: BaseObjResult<CompanyInfo>) {
                // isSuccess is not checked, so data is forwarded for any result that is delivered.
                callback?.onCompanyInfo(result.data)
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                callback?.onError(errorMsg)
            }
        })
    }
}
