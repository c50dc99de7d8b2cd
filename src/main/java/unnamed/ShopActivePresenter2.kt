/*
 * Drives a measurement-activity screen: one call loads the activity, the other requests share info
 * for a type and typeId pair, and each hands the server result to the ShopMeasureView. Data is
 * passed on without a null check, so the view must accept a null payload when the server reports
 * success without one. Error text falls back to an empty string when the server sends no msg.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.model.bean.ShopMeasureActive
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.ShopMeasureContract.ShopMeasurePresenter
import unnamed.ShopMeasureContract.ShopMeasureView

/**
 * 测量活动 Presenter
 */
class ShopActivePresenter2(
    context: Any,
    view: ShopMeasureView
) : BasePresenter<ShopMeasureView>(context, view), ShopMeasurePresenter {
    override fun loadMeasureActive() {
        ApiHelper.api.getShopMeasureActive(object : ApiCallback<BaseObjResult<ShopMeasureActive>> {
            override fun onSucceed(r: BaseObjResult<ShopMeasureActive>) {
                handleMeasureActiveResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                // Transport failures while loading go to showMeasureSubmitError, while server
                // rejections below go to showMeasureError, so load errors reach the view through
                // two different methods.
                view?.showMeasureSubmitError(msg)
            }

            private fun handleMeasureActiveResult(result: BaseObjResult<ShopMeasureActive>) {
                if (result.isSuccess) {
                    view?.showMeasureActive(result.data)
                } else {
                    view?.showMeasureError(result.msg ?: "")
                }
            }
        })
    }

    override fun submitMeasure(type: String, typeId: String) {
        ApiHelper.api.getShare(type, typeId, object : ApiCallback<BaseObjResult<ShareInfo>> {
            override fun onSucceed(r: BaseObjResult<ShareInfo>) {
                handleMeasureShareResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showMeasureSubmitError(msg)
            }

            private fun handleMeasureShareResult(result: BaseObjResult<ShareInfo>) {
                if (result.isSuccess) {
                    view?.showMeasureShareInfo(result.data)
                } else {
                    view?.showMeasureSubmitError(result.msg ?: "")
                }
            }
        })
    }
}
