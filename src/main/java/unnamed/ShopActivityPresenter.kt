/*
 * Submits a new shop activity and tells the view whether it was accepted; on success only
 * onBaseLoaded is called, with no data passed back.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopActiveAdd
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class VouchersAddPresenter(context: Any?, view: ShopActivityContract.ShopActivityView) : BasePresenter<ShopActivityContract.ShopActivityView>(context, view) {

    /**
     * 新增门店活动
     */
    fun addShopActivity2(addInfo: ShopActiveAdd) {
        ApiHelper.api.addShopActivity(addInfo, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onBaseLoaded()
                } else {
                    // Server rejections and transport failures share showCommonError; a rejection
                    // without a message uses a fixed fallback text.
                    view?.showCommonError(result.msg ?: "代金券添加失败！")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showCommonError(msg)
            }
        })
    }
}
