/*
 * Serves a punish-detail view from two endpoints: one loads an order's detail by string id, the
 * other a punishment message's detail by numeric id. The two calls are independent and may finish
 * in either order, and each reports to its own success and error methods on the view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.PunishDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopOrderDetailPresenter(context: Any, view: PunishDetailContract.PunishDetailView) : BasePresenter<PunishDetailContract.PunishDetailView>(context, view) {
    fun loadShopOrderDetail(orderId: String) {
        // The request always passes 1 as its second argument.
        ApiHelper.api.getShopOrderDetail(orderId, 1,
            object : ApiCallback<BaseObjResult<OrderDetailV2>> {
                override fun onSucceed(result: BaseObjResult<OrderDetailV2>) {
                    if (result.isSuccess && result.data != null) {
                        view?.showOrderDetail(result.data!!)
                    } else {
                        // Order errors fall back to a fixed message when msg is absent, whereas
                        // punishment errors below read notice and fall back to an empty string.
                        view?.showPunishActionError(result.msg ?: "网络错误")
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    view?.showPunishActionError(msg)
                }
            })
    }

    fun loadShopPunishDetail(punishId: Int) {
        ApiHelper.api.getShopMsgDetail(punishId, object : ApiCallback<BaseObjResult<PunishDetail>> {
            override fun onSucceed(result: BaseObjResult<PunishDetail>) {
                if (result.isSuccess && result.data != null) {
                    view?.showPunishDetail(result.data!!)
                } else {
                    view?.showPunishError(result.notice ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showPunishError(msg)
            }
        })
    }
}
