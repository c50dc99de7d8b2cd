/*
 * Loads the shop home screen's data. loadMyShopData fetches the MyShopData summary and loadHomeAds
 * fetches the ad list, each through its own ApiCallback into MyShopContract.View2. The two calls
 * are independent and can be made in any order.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.MyShopData
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * 商家首页 presenter
 */
class ShopHomePresenter(context: Any, view: MyShopContract.View2) : BasePresenter<MyShopContract.View2>(context, view) {

    fun loadMyShopData() {
        ApiHelper.api.getMyShopData(object : ApiCallback<BaseObjResult<MyShopData>> {
            override fun onSucceed(result: BaseObjResult<MyShopData>) {
                handlerResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showError(msg)
            }

            // On success, data is passed on with !!, so the view only ever receives a non-null
            // MyShopData. A failed result shows msg, or an empty string when msg is null.
            fun handlerResult(result: BaseObjResult<MyShopData>) {
                if (result.isSuccess) {
                    view?.showMyShop(result.data!!)
                } else {
                    view?.showError(result.msg ?: "")
                }
            }
        })
    }

    /**
     * 获取首页广告
     */
    fun loadHomeAds() {
        // Requests ads with the fixed value 4.
        ApiHelper.api.getHomeAds(4, object : ApiCallback<BaseListResult<AdsItem>> {
            override fun onSucceed(result: BaseListResult<AdsItem>) {
                handlerResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                // 无广告不特殊处理
                view?.showAds(arrayListOf())
            }

            // Every path, including the transport failure above, ends in showAds. So the view
            // always gets a list, which is empty when the request failed or returned no list.
            fun handlerResult(result: BaseListResult<AdsItem>) {
                if (result.isSuccess) {
                    view?.showAds(result.data?.list?.run { toMutableList() }
                            ?: arrayListOf())
                } else view?.showAds(arrayListOf())
            }
        })
    }


}
