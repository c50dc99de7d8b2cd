/*
 * Serves two screens from one class. The first constructor takes a cancellation view (View2) and
 * the second a complaint view (OrderCancelView), with the parameter order swapped. Both views are
 * stored as the base presenter's IView, and the cancelView and complaintView getters recast it on
 * each access, giving null for the other screen's type. cancelShopOrder and the no-argument
 * loadCancelTypes report only to cancelView, while loadCancelTypes(type) and submit report only to
 * complaintView. So a method called on the wrong screen's presenter makes no view call.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.networklib.api.base.BaseResult
import java.util.ArrayList
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OrderCancelResult
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class OrderCancelPresenter : BasePresenter<IView> {

    constructor(context: Any, view: OrderCancelContract.View2) : super(context, view)

    constructor(view: OrderCancelView, context: Any) : super(context, view)

    /**
     * as? returns null when the held view is not a View2, so every call through this getter does
     * nothing for a complaint screen.
     */
    private val cancelView: OrderCancelContract.View2? get() = view as? OrderCancelContract.View2

    /**
     * Null unless the second constructor was used with an OrderCancelView.
     */
    private val complaintView: OrderCancelView? get() = view as? OrderCancelView


    /**
     * Sends the cancellation with the reason id, the chosen and free-text reasons and the
     * attachment string. showCancelResult is called only when isSuccess and data are both present.
     * Otherwise the view gets msg, or a fixed retry message when msg is null.
     */
    fun cancelShopOrder(orderID: String, cause_id: String, chooseReason: String, infoReason: String, cancelAttach: String) {
        ApiHelper.api.cancleShopOrder(orderID, cause_id, chooseReason, infoReason, cancelAttach, object : ApiCallback<BaseObjResult<OrderCancelResult>> {
            override fun onSucceed(result: BaseObjResult<OrderCancelResult>) {
                handleResult(result)
            }

            fun handleResult(result: BaseObjResult<OrderCancelResult>) {
                if (result.isSuccess && result.data != null) {
                    cancelView?.showCancelResult(result.data!!)
                } else {
                    cancelView?.showError(result.msg ?: "取消失败，请重试")
                }
            }

            override fun onFail(errorCode: Int, msg: String) {
                cancelView?.showError(msg)
            }
        })
    }

    /**
     * Requests cancel reasons with the fixed value "3". A successful response with no list gives
     * an empty list, so the view always gets a list on success.
     */
    fun loadCancelTypes() {
        ApiHelper.api.getOrderCancelTypes("3",callback = object : ApiCallback<BaseListResult<OrderCancelType>> {
            override fun onSucceed(result: BaseListResult<OrderCancelType>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                cancelView?.showActionError(msg)
            }

            fun handleResult(result: BaseListResult<OrderCancelType>) {
                if (result.isSuccess) {
                    cancelView?.showCancelTypes(result.data?.list?.run { toMutableList() } ?: arrayListOf())
                } else {
                    cancelView?.showActionError(result.notice ?: "")
                }
            }
        })
    }

    /**
     * Overload for the complaint screen: it passes "16" plus the caller's type by name and reports
     * to complaintView instead of cancelView.
     */
    fun loadCancelTypes(type: String) {
        // the second parameter is left at its default value
        ApiHelper.api.getOrderCancelTypes("16", type = type, callback = object : ApiCallback<BaseListResult<OrderCancelType>> {
            override fun onSucceed(result: BaseListResult<OrderCancelType>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseListResult<OrderCancelType>) {
                if (result.isSuccess) {
                    complaintView?.let {
                        // Copies the list with toMutableList before handing it over, and falls
                        // back to a new ArrayList when data or list is null.
                        val cancelTypes: List<OrderCancelType> = result.data?.list?.toMutableList() ?: ArrayList()
                        it.showCancelTypes(cancelTypes)
                    }
                } else {
                    complaintView?.showActionError(result.notice ?: "")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                complaintView?.showActionError(errorMsg)
            }
        })
    }

    /**
     * Posts a complaint with a numeric order id, unlike the String ids elsewhere in this class.
     * images and reason_ids are passed as single strings.
     */
    fun submit(order_id: Int, type_id: String, message: String, images: String, reason_ids: String) {
        ApiHelper.api.complaintSubmit(order_id, type_id, message, images, reason_ids,
                object : ApiCallback<BaseResult> {
                    override fun onSucceed(result: BaseResult) {
                        handleResult(result)
                    }

                    // Calls finishAction for every result that reaches onSucceed, without reading
                    // isSuccess, so only onFail leads to showError.
                    private fun handleResult(result: BaseResult) {
                        complaintView?.finishAction()
                    }

                    override fun onFail(errorCode: Int, errorMsg: String) {
                        complaintView?.showError(errorMsg)
                    }
                })
    }
}
