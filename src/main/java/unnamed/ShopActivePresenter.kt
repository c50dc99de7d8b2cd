/*
 * Wraps three shop activity requests on ApiHelper.api and reports each outcome to the view from
 * BasePresenter. Each method pairs one success callback with one error callback. The error
 * callback is shared between a transport failure and a rejected result, and it falls back to a
 * fixed message when msg is null. No state is kept.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopActive
import com.cylerio.company.model.bean.ShopActiveAdd
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopActivePresenter(o: Any?, view: ShopActiveContract.ShopActiveView) : BasePresenter<ShopActiveContract.ShopActiveView>(o, view) {

    // 屏蔽商家活动
    fun disableActivity(i: Int) {
        // i is passed unchanged to setNotEffective, and success is signalled with onActiveLoaded.
        ApiHelper.api.setNotEffective(i, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showRefreshActiveError(msg)
            }

            private fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onActiveLoaded()
                } else {
                    view?.showRefreshActiveError(result.msg ?: "设置失败，请重试！")
                }
            }
        })
    }

    // 添加活动
    fun addActivity(i: Int, content: String) {
        // i and content are bundled into a ShopActiveAdd body, and success triggers
        // onActiveRefresh.
        ApiHelper.api.addShopActivity(ShopActiveAdd(i, content), object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showActiveDeleteError(msg)
            }

            private fun handleResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onActiveRefresh()
                } else {
                    view?.showActiveDeleteError(result.msg ?: "活动编辑失败！")
                }
            }
        })
    }

    // 加载商家活动展示列表
    fun listActiveShops() {
        ApiHelper.api.activeShopList(object : ApiCallback<BaseListResult<ShopActive>> {
            override fun onSucceed(result: BaseListResult<ShopActive>) {
                handleResult(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showActiveError(msg)
            }

            private fun handleResult(result: BaseListResult<ShopActive>) {
                // A null data or list becomes an empty mutable list, so the check below treats
                // missing and empty alike.
                val list = result.data?.list?.toMutableList() ?: arrayListOf()
                // A successful response with no items is still reported as an error, using msg if
                // present.
                if (result.isSuccess && list.isNotEmpty()) {
                    view?.showActiveList(list)
                } else {
                    view?.showActiveError(result.msg ?: "暂无活动信息！")
                }
            }
        })
    }

}
