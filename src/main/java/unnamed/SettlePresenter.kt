/*
 * Loads settlement configurations for an order and submits the settlement through orderSign for a
 * SettleConfView. On loading, a response without a list takes the same error path as a transport
 * failure. On submitting, an optional NearbySearchHouse is flattened into four string fields
 * before orderSign is called.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NearbySearchHouse
import com.cylerio.company.model.bean.SettleConf
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class SettlePresenter(context:Any,view:SettleConfContract.SettleConfView): BasePresenter<SettleConfContract.SettleConfView>(context,view) {
    fun loadSettleConf(orderId: String) {
        val callback: ApiCallback<BaseListResult<SettleConf>> = object :ApiCallback<BaseListResult<SettleConf>>{
            override fun onSucceed(result: BaseListResult<SettleConf>) {
                handleSettleConf(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showConfigError(msg)
            }
            private fun handleSettleConf(result: BaseListResult<SettleConf>) {
                // isSuccess is not consulted; the presence of the list alone decides the outcome.
                // An empty list still counts as present and is passed to showSettleConfigs.
                val list = result.data?.list
                if (list != null) {
                    view?.showSettleConfigs(list.toMutableList())
                } else {
                    // Calling this callback's own onFail with code -1 reuses showConfigError. The
                    // view therefore sees a missing list and a transport failure the same way.
                    onFail(-1, "获取配置错误！")
                }
            }

        }
        ApiHelper.api.getSettleConf(orderId, callback)
    }

    fun submitSettle(
        orderId: String,
        startDate: String,
        endDate: String,
        amount: String,
        shopImgs: String,
        designer: String,
        house: NearbySearchHouse?,
        coupon_amount: String
    ) {
        val callback: ApiCallback<BaseResult> = object :ApiCallback<BaseResult>{
            override fun onSucceed(result: BaseResult) {
                handleSettleResult(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showSaveConfigError(msg)
            }

            private fun handleSettleResult(result: BaseResult) {
                // Success calls onConfigLoaded. A failed response sends msg, or a fixed fallback,
                // to showSaveConfigError.
                if (result.isSuccess) {
                    view?.onConfigLoaded()
                } else {
                    view?.showSaveConfigError(result.msg ?: "提交失败，请重试")
                }
            }

        }
        // A null house sends empty strings for name, latitude, longitude and address, so orderSign
        // always gets every positional argument. The other fields pass through unchanged.
        ApiHelper.api.orderSign(
            orderId,
            startDate,
            endDate,
            amount,
            shopImgs,
            designer,
            house?.name ?: "",
            house?.getLat() ?: "",
            house?.getLng() ?: "",
            house?.address ?: "",
            coupon_amount,
            callback
        )
    }

}
