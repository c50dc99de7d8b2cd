/*
 * Loads the shop's qualification information in one request and shows it on the view when the
 * response succeeds with data. Otherwise the server's msg, or an empty string, goes to the
 * qualification error method, as does any transport failure.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopQualificationsInfo
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.ShopQualificationsContract.ShopQualificationsView

class ShopQualificationsPresenter(context: Any, view: ShopQualificationsView) : BasePresenter<ShopQualificationsView>(context, view) {
    fun loadQualifications() {
        ApiHelper.api.requestShopQualificationsInfo(object : ApiCallback<BaseObjResult<ShopQualificationsInfo>> {
            override fun onSucceed(result: BaseObjResult<ShopQualificationsInfo>) {
                // The null check on data is what keeps result.data!! from throwing.
                if (result.isSuccess && result.data != null) {
                    view?.showQualifications(result.data!!)
                } else {
                    view?.showQualificationError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showQualificationError(msg)
            }
        })
    }
}
