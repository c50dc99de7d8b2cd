package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopActiveAdd
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class CustomCouponPresenter(o: Any?, view: ShopActivityContract.View2) : BasePresenter<ShopActivityContract.View2>(o, view) {

    fun addShopActive(info: ShopActiveAdd) {
        ApiHelper.api.addShopActivity(info, object : ApiCallback<BaseResult> {

            override fun onSucceed(o: BaseResult) {
                handleResult(o)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            // On success the view is only told it succeeded and gets no result object. A failure
            // without a server message falls back to a fixed text.
            fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.showSuccess()
                } else {
                    view?.showError(result.msg ?: "添加失败！")
                }
            }
        })
    }
}
