package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopActiveAdd
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopActivityPresenter(o: Any?, view: SimpleActionContract.View2) : BasePresenter<SimpleActionContract.View2>(o, view) {

    fun addShopActivity(info: ShopActiveAdd) {
        ApiHelper.api.addShopActivity(info, object : ApiCallback {

            override fun onSucceed(o: Any?) {
                handleResult(o as BaseResult)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            // On success the view is only asked to refresh and gets no result object. A failure
            // without a server message falls back to a fixed text.
            fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onRefresh()
                } else {
                    view?.showError(result.msg ?: "添加失败！")
                }
            }
        })
    }
}
