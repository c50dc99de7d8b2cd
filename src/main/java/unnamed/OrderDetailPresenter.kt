package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NoticeItem
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * 订单详情 presenter
 */
class OrderDetailPresenter(context: Any, view: NoticeListContract.View2)
    : BasePresenter<NoticeListContract.View2>(context, view), NoticeListContract.Presenter {

    /**
     * Both identifiers go to the request, with the order in the call reversed (orderId first, then
     * id).
     */
    fun loadOrderDetail(id: Int, orderId: String) {
        ApiHelper.api.getShopOrderDetail(orderId, id, object : ApiCallback<BaseObjResult<OrderDetailV2?>>() {
            override fun onSucceed(result: BaseObjResult<OrderDetailV2?>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showActionError(msg)
            }

            fun handleResult(result: BaseObjResult<OrderDetailV2?>) {
                when {
                    // A successful response without data is treated as a failure, with "网络错误"
                    // shown when there is no message.
                    result.isSuccess && result.data != null ->
                        view?.showOrderDetail(result.data!!)
                    else -> view?.showActionError(result.msg ?: "网络错误")
                }
            }
        })
    }

    override fun getNoticeList(page: Int, status: Int) {
        ApiHelper.api.getShopSystemMsgList(page, status, object : ApiCallback<BaseListResult<NoticeItem>>() {
            override fun onSucceed(result: BaseListResult<NoticeItem>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                view?.showError(msg)
            }

            // The list falls back to empty, but the pager is passed through as it is and may be
            // null.
            fun handleResult(result: BaseListResult<NoticeItem>) {
                if (result.isSuccess) {
                    view?.showNotices(result.data?.list ?: emptyList(), result.data?.pager)
                } else {
                    // On failure this reads the notice field, while loadOrderDetail reads msg.
                    view?.showError(result.notice ?: "")
                }
            }
        })
    }
}
