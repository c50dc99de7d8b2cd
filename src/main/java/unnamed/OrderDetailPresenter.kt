/*
 * Implements both NoticeListContract.Presenter and OrderDetailContract.Presenter, and the
 * constructor used decides which screen it serves. The view is held as IView, and noticeView and
 * siteView recast it on each access. So each method reaches only the view type it targets and does
 * nothing when the other type was supplied. loadOrderDetail and getNoticeList report to
 * noticeView, while submitOrderReject and submitOrderAction report to siteView. Every request goes
 * through ApiHelper.api with an anonymous ApiCallback whose onSucceed goes to a local handler.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.NoticeItem
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * 订单详情 presenter
 */
class OrderDetailPresenter : BasePresenter<IView>, NoticeListContract.Presenter, OrderDetailContract.Presenter {

    constructor(context: Any, view: NoticeListContract.View2) : super(context, view)

    /**
     * 工地详情（OrderDetailContract）使用的构造
     */
    constructor(context: Any, view: OrderDetailContract.View2) : super(context, view)

    /**
     * Null unless the constructor received a NoticeListContract.View2. siteView below works the
     * same way for OrderDetailContract.View2.
     */
    private val noticeView: NoticeListContract.View2? get() = view as? NoticeListContract.View2

    private val siteView: OrderDetailContract.View2? get() = view as? OrderDetailContract.View2

    /**
     * Passes orderId before id to getShopOrderDetail. A failed result, or a success with null
     * data, shows msg or a fixed network-error text when msg is null.
     */
    fun loadOrderDetail(id: Int, orderId: String) {
        ApiHelper.api.getShopOrderDetail(orderId, id, object : ApiCallback<BaseObjResult<OrderDetailV2>> {
            override fun onSucceed(result: BaseObjResult<OrderDetailV2>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                noticeView?.showActionError(msg)
            }

            fun handleResult(result: BaseObjResult<OrderDetailV2>) {
                when {
                    result.isSuccess && result.data != null ->
                        noticeView?.showOrderDetail(result.data!!)
                    else -> noticeView?.showActionError(result.msg ?: "网络错误")
                }
            }
        })
    }

    /**
     * On success, shows the page of notices with its pager, using an empty list when data or list
     * is null. In that case the pager passed along may be null too.
     */
    override fun getNoticeList(page: Int, status: Int) {
        ApiHelper.api.getShopSystemMsgList(page, status, object : ApiCallback<BaseListResult<NoticeItem>> {
            override fun onSucceed(result: BaseListResult<NoticeItem>) {
                handleResult(result)
            }

            override fun onFail(errorCode: Int, msg: String) {
                noticeView?.showError(msg)
            }

            fun handleResult(result: BaseListResult<NoticeItem>) {
                if (result.isSuccess) {
                    noticeView?.showNotices(result.data?.list ?: emptyList(), result.data?.pager)
                } else {
                    noticeView?.showError(result.notice ?: "")
                }
            }
        })
    }

    /**
     * Calls the same detail endpoint as loadOrderDetail, with the fixed value 2 in the id
     * position, and shows the result on siteView. A null msg becomes an empty error string.
     */
    override fun submitOrderReject(orderId: String) {
        ApiHelper.api.getShopOrderDetail(orderId, 2, object : ApiCallback<BaseObjResult<OrderDetailV2>> {
            override fun onSucceed(o: BaseObjResult<OrderDetailV2>) {
                // The callback delivers the typed result, so no cast is needed here.
                handleOrderDetail(o)
            }

            override fun onFail(i: Int, msg: String) {
                siteView?.showError(msg)
            }

            fun handleOrderDetail(result: BaseObjResult<OrderDetailV2>) {
                if (result.isSuccess && null != result.data) {
                    siteView?.showOrderDetail(result.data!!)
                } else {
                    siteView?.showError(result.msg ?: "")
                }
            }
        })
    }


    /**
     * Requests a NetCall for the order and passes its virtualNum to siteView.showActionError, or
     * an empty string when data or virtualNum is null. Both transport and server failures go to
     * showRejectError.
     */
    override fun submitOrderAction(orderId: String) {
        ApiHelper.api.webCallUser(
                orderId, object : ApiCallback<BaseObjResult<NetCall>> {
            override fun onSucceed(o: BaseObjResult<NetCall>) {
                handleNetCall(o)
            }

            override fun onFail(i: Int, msg: String) {
                siteView?.showRejectError(msg)
            }

            fun handleNetCall(result: BaseObjResult<NetCall>) {
                if (result.isSuccess) {
                    siteView?.showActionError(result.data?.virtualNum ?: "")
                } else {
                    siteView?.showRejectError(result.msg ?: "")
                }
            }
        })
    }
}
