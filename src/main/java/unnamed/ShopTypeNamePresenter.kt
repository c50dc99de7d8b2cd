/*
 * Fetches a single shop type name record and shows it, or else reports one fixed error text. A
 * reply counts only if it is marked successful and carries data. Anything else is replaced by the
 * fixed message, and any server notice is ignored.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopTypeName
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopTypeNamePresenter(context: Any?, view: ShopTypeContract.View2) : BasePresenter<ShopTypeContract.View2>(context, view) {

    fun loadShopTypeName() {
        ApiHelper.api.getShopTypeName(object : ApiCallback<BaseObjResult<ShopTypeName>> {
            override fun onSucceed(data: BaseObjResult<ShopTypeName>) {
                onShopTypeNameResult(data)
            }

            fun onShopTypeNameResult(result: BaseObjResult<ShopTypeName>) {
                if (result.isSuccess && result.data != null) {
                    // The condition above has just checked data for null.
                    view?.showShopType(result.data!!)
                } else {
                    // Failures raised here reuse onFail with code 0, so they reach the same
                    // showError as network failures.
                    onFail(0, "获取开户名失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
