/*
 * Drives the home screen: each public load method sends one ApiHelper.api request and turns its
 * reply into a call on HomeContract.View2, either a show method with the data or an error method
 * for that section. Every reply handler checks view for null first, so a reply with no view
 * attached is dropped. loadHomeDetail also writes the detail and a root order flag into ShopConfig
 * before it notifies the view. A main-looper Handler holds at most one pending run of
 * loadOrderNotifyInfo, which startOrderTracking schedules and stopCountdown cancels.
 * contactToManager and onDismiss act outside the view, by dialing a number and by closing the
 * current dialog.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.HomeAdsResult
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNews
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.MyShopData
import com.cylerio.company.model.bean.OrderNotifyEmail
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import android.os.Handler
import android.os.Looper

/**
 * Keeps no data between calls; the only state it owns is countdownHandler and orderTrackingTask,
 * and each reply is passed straight on to the view.
 */
class HomePresenter(context: Any, view: HomeContract.View2) : BasePresenter<HomeContract.View2>(context, view) {

    /**
     * The reply goes to EmptyResultCallback, so a failed mark-read shows nothing and is not
     * retried.
     */
    fun markNoticeRead(noticeId: Int) {
        ApiHelper.api.postHomeNoticeRead(noticeId, EmptyResultCallback())
    }

    fun loadNoticeList() {
        ApiHelper.api.getHomeNoticeList(131, object : ApiCallback<BaseListResult<HomeNoticeItem>> {
            override fun onSucceed(result: BaseListResult<HomeNoticeItem>) {
                // Only a successful reply with at least one notice reaches showNotices; a
                // successful reply with an empty or missing list is treated as an error and sends
                // result.msg, or an empty string, to showCaseError.
                if (result.isSuccess && result.data != null && result.data!!.list != null && result.data!!.list!!.size > 0) {
                    if (view != null) {
                        view!!.showNotices(if (result.data != null && result.data!!.list != null) result.data!!.list!! else CollectionUtils.getEmptyList())
                    }
                } else {
                    if (view != null) {
                        view!!.showCaseError(result.msg ?: "")
                    }
                }
            }

            // A failure takes the same showCaseError path as an empty reply.
            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showCaseError(message)
                }
            }
        })
    }

    fun loadRealTimeOrder() {
        ApiHelper.api.gerRealTimeOrderList(object : ApiCallback<BaseObjResult<RealTimeOrder>> {
            override fun onSucceed(result: BaseObjResult<RealTimeOrder>) {
                // Success needs non-null data; otherwise showServiceError gets result.msg, or an
                // empty string when msg is null.
                if (result.isSuccess && result.data != null) {
                    if (view != null) {
                        view!!.showRealTimeOrder(result.data!!)
                    }
                } else {
                    if (view != null) {
                        view!!.showServiceError(result.msg ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showServiceError(message)
                }
            }
        })
    }

    fun loadMonthOrderDesc() {
        ApiHelper.api.getMonthOrderDesc(object : ApiCallback<BaseObjResult<MonthOrderDescData>> {
            override fun onSucceed(result: BaseObjResult<MonthOrderDescData>) {
                // Same handling as loadRealTimeOrder, but errors go to showMenuError.
                if (result.isSuccess && result.data != null) {
                    if (view != null) {
                        view!!.showMonthOrderDesc(result.data!!)
                    }
                } else {
                    if (view != null) {
                        view!!.showMenuError(result.msg ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showMenuError(message)
                }
            }
        })
    }

    fun loadHomeAds() {
        ApiHelper.api.getHomeAds(1, object : ApiCallback<BaseListResult<AdsItem>> {
            override fun onSucceed(result: BaseListResult<AdsItem>) {
                // The ads strip never gets an error call: an unsuccessful reply, a failure or a
                // missing list each show an empty list instead, so the view only has to handle
                // showAds.
                if (result.isSuccess) {
                    if (view != null) {
                        view!!.showAds(if (result.data != null && result.data!!.list != null) CollectionUtils.copyList(result.data!!.list!!) else ArrayList<AdsItem>())
                    }
                } else {
                    if (view != null) {
                        view!!.showAds(ArrayList<AdsItem>())
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showAds(ArrayList<AdsItem>())
                }
            }
        })
    }

    fun loadArticles() {
        ApiHelper.api.getArticleList(1, 1, 3, object : ApiCallback<BaseListResult<ArticleItem>> {
            override fun onSucceed(result: BaseListResult<ArticleItem>) {
                // An empty list counts as an error here, and the error text comes from
                // result.notice rather than from result.msg as in loadNoticeList.
                if (result.isSuccess && result.data != null && result.data!!.list != null && !result.data!!.list!!.isEmpty()) {
                    if (view != null) {
                        view!!.showArticles(
                                if (result.data != null) result.data!!.total else 0,
                                if (result.data != null && result.data!!.list != null) CollectionUtils.copyList(result.data!!.list!!) else ArrayList<ArticleItem>()
                        )
                    }
                } else {
                    if (view != null) {
                        view!!.showError(result.notice ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showError(message)
                }
            }
        })
    }

    fun loadNewsArticles() {
        // Same handling as loadArticles; only the first and third arguments of getArticleList and
        // the view methods, showNewsArticles and showNewsError, differ.
        ApiHelper.api.getArticleList(2, 1, 4, object : ApiCallback<BaseListResult<ArticleItem>> {
            override fun onSucceed(result: BaseListResult<ArticleItem>) {
                if (result.isSuccess && result.data != null && result.data!!.list != null && !result.data!!.list!!.isEmpty()) {
                    if (view != null) {
                        view!!.showNewsArticles(
                                if (result.data != null) result.data!!.total else 0,
                                if (result.data != null && result.data!!.list != null) CollectionUtils.copyList(result.data!!.list!!) else ArrayList<ArticleItem>()
                        )
                    }
                } else {
                    if (view != null) {
                        view!!.showNewsError(result.notice ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showNewsError(message)
                }
            }
        })
    }

    fun loadNoticeArticles() {
        // As loadArticles, with first argument 6 and results routed to showNoticeArticles or
        // showNoticeError.
        ApiHelper.api.getArticleList(6, 1, 3, object : ApiCallback<BaseListResult<ArticleItem>> {
            override fun onSucceed(result: BaseListResult<ArticleItem>) {
                if (result.isSuccess && result.data != null && result.data!!.list != null && !result.data!!.list!!.isEmpty()) {
                    if (view != null) {
                        view!!.showNoticeArticles(
                                if (result.data != null) result.data!!.total else 0,
                                if (result.data != null && result.data!!.list != null) CollectionUtils.copyList(result.data!!.list!!) else ArrayList<ArticleItem>()
                        )
                    }
                } else {
                    if (view != null) {
                        view!!.showNoticeError(result.notice ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showNoticeError(message)
                }
            }
        })
    }

    fun loadHotArticles() {
        // As loadNewsArticles, with first argument 5 and results routed to showHotArticles or
        // showHotError.
        ApiHelper.api.getArticleList(5, 1, 4, object : ApiCallback<BaseListResult<ArticleItem>> {
            override fun onSucceed(result: BaseListResult<ArticleItem>) {
                if (result.isSuccess && result.data != null && result.data!!.list != null && !result.data!!.list!!.isEmpty()) {
                    if (view != null) {
                        view!!.showHotArticles(
                                if (result.data != null) result.data!!.total else 0,
                                if (result.data != null && result.data!!.list != null) CollectionUtils.copyList(result.data!!.list!!) else ArrayList<ArticleItem>()
                        )
                    }
                } else {
                    if (view != null) {
                        view!!.showHotError(result.notice ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showHotError(message)
                }
            }
        })
    }

    fun loadArticlesPage(page: Int) {
        // Passes the caller's page straight through as the second argument, with 10 as the third.
        ApiHelper.api.getArticleList(3, page, 10, object : ApiCallback<BaseListResult<ArticleItem>> {
            override fun onSucceed(result: BaseListResult<ArticleItem>) {
                // Unlike the other article loaders, a successful reply with an empty or missing
                // list is not an error: loadArticlesPage(3) on such a reply calls
                // showArticlesPage(3, total or 0, empty list). page is echoed in both branches so
                // the view can tell which request a reply belongs to.
                if (result.isSuccess) {
                    if (view != null) {
                        view!!.showArticlesPage(
                                page,
                                if (result.data != null) result.data!!.total else 0,
                                if (result.data != null && result.data!!.list != null) CollectionUtils.copyList(result.data!!.list!!) else ArrayList<ArticleItem>()
                        )
                    }
                } else {
                    if (view != null) {
                        view!!.showArticleError(page, result.notice ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showArticleError(page, message)
                }
            }
        })
    }

    fun loadHomeDetail() {
        ApiHelper.api.getHomeData(object : ApiCallback<BaseObjResult<HomeDetail>> {
            override fun onSucceed(result: BaseObjResult<HomeDetail>) {
                if (result.isSuccess) {
                    // op_order is read from root_list and falls back to 0 when data or root_list
                    // is missing.
                    val op_order: Int = if (result.data != null && result.data!!.root_list != null) result.data!!.root_list!!.op_order else 0
                    // ShopConfig is updated before the view is told, and even when view is null,
                    // so anything reading ShopConfig during showHomeDetail already sees this
                    // reply; setHomeDetail may receive null here.
                    ShopConfig.setHomeDetail(result.data)
                    // Only the exact value 1 sets the flag; 0, 2 or a missing root_list all store
                    // false.
                    ShopConfig.setRootOpOrder(op_order == 1)
                    if (view != null) {
                        // Falls back to an all-defaults detail when the server sends none
                        view!!.showHomeDetail(if (result.data != null) result.data!! else HomeDetail())
                    }
                } else {
                    // An unsuccessful reply leaves ShopConfig unchanged and reports result.notice
                    // through showTopError.
                    if (view != null) {
                        view!!.showTopError(result.notice ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showTopError(message)
                }
            }
        })
    }

    fun loadBattleReports() {
        ApiHelper.api.getShopBattleReports(object : ApiCallback<BaseListResult<HomeNews>> {
            override fun onSucceed(result: BaseListResult<HomeNews>) {
                // Battle reports are shown through showNews and need a non-empty list; an empty
                // list or an unsuccessful reply goes to showBannerError with result.notice.
                if (result.isSuccess && result.data != null && result.data!!.list != null && !result.data!!.list!!.isEmpty()) {
                    if (view != null) {
                        view!!.showNews(if (result.data != null && result.data!!.list != null) CollectionUtils.copyList(result.data!!.list!!) else ArrayList<HomeNews>())
                    }
                } else {
                    if (view != null) {
                        view!!.showBannerError(result.notice ?: "")
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showBannerError(message)
                }
            }
        })
    }

    fun checkStaff() {
        ApiHelper.api.checkAcceptUser(object : ApiCallback<BaseObjResult<StaffCheck>> {
            override fun onSucceed(result: BaseObjResult<StaffCheck>) {
                // Only a successful reply with data reaches the view; unsuccessful replies and
                // failures are silent, so the view gets no error for this check.
                if (result.isSuccess && result.data != null) {
                    if (view != null) {
                        view!!.showStaffCheck(result.data!!)
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {}
        })
    }

    fun loadOrderNotifyInfo() {
        ApiHelper.api.orderNotifyInfo(object : ApiCallback<BaseObjResult<OrderNotifyEmail>> {
            override fun onSucceed(result: BaseObjResult<OrderNotifyEmail>) {
                // A successful reply with no data is ignored. A reply that is not successful is
                // ignored too, and only onFail reaches showPromoError.
                if (result.isSuccess && result.data != null) {
                    if (view != null) {
                        view!!.showOrderNotifyEmail(result.data!!)
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showPromoError(message)
                }
            }
        })
    }

    fun sendOrderNotifyEmail() {
        // The outcome is reported as a toast by OrderNotifyEmailCallback rather than through the
        // view, so it is shown even when view is null.
        ApiHelper.api.orderNotifyEmail(OrderNotifyEmailCallback())
    }

    fun loadHomeAdsResult() {
        // homeAds is a different request from getHomeAds in loadHomeAds, and its result goes to
        // showHomeAds rather than showAds.
        ApiHelper.api.homeAds(object : ApiCallback<BaseObjResult<HomeAdsResult>> {
            override fun onSucceed(result: BaseObjResult<HomeAdsResult>) {
                // As above, a successful reply with no data is ignored. An unsuccessful reply shows
                // nothing, and only a transport failure calls showOtherError.
                if (result.isSuccess && result.data != null) {
                    if (view != null) {
                        view!!.showHomeAds(result.data!!)
                    }
                }
            }

            override fun onFail(statusCode: Int, message: String) {
                if (view != null) {
                    view!!.showOtherError(message)
                }
            }
        })
    }

    /**
     * After a logged-in home detail: the ads strip and the brand cases.
     */
    fun loadAll() {
        // Both requests are started back to back, and each reply reaches the view through its own
        // callback, so neither depends on the other.
        loadHomeAds()
        loadArticles()
    }

    /**
     * Bound to the main looper, so orderTrackingTask, and the request it starts, runs on the main
     * thread whatever thread calls startOrderTracking.
     */
    private val countdownHandler = Handler(Looper.getMainLooper())

    /**
     * Kept as one instance because Handler.removeCallbacks matches by identity; a new lambda per
     * call could not be cancelled by startOrderTracking or stopCountdown.
     */
    private val orderTrackingTask = Runnable { loadOrderNotifyInfo() }

    /**
     * A shop with no paid orders yet is shown a sample order (showOrderNotifyEmail) once the
     * countdown of [ORDER_TRACKING_DELAY] ms has run; a new start restarts the countdown.
     */
    fun startOrderTracking() {
        // Removing first keeps at most one run pending: calling start at 0 s and again at 4 s
        // leads to a single loadOrderNotifyInfo at 14 s.
        countdownHandler.removeCallbacks(orderTrackingTask)
        countdownHandler.postDelayed(orderTrackingTask, ORDER_TRACKING_DELAY)
    }

    fun stopCountdown() {
        // Cancels only a run that has not started; a loadOrderNotifyInfo request already sent
        // still delivers its reply. Until it is cancelled or run, the queued Runnable keeps this
        // presenter reachable from the main looper.
        countdownHandler.removeCallbacks(orderTrackingTask)
    }

    /**
     * Dials the shop's exclusive manager: the operator whose id is [systemAssignedId] (or any
     * operator with an id), else the sales manager, as the my-shop data names them.
     */
    fun contactToManager(systemAssignedId: String?) {
        ApiHelper.api.getMyShopData(object : ApiCallback<BaseObjResult<MyShopData>> {
            override fun onSucceed(result: BaseObjResult<MyShopData>) {
                val data = result.data
                // A failed request, an unsuccessful reply or null data dials nothing and shows no
                // error.
                if (!result.isSuccess || data == null) return
                // The operator is chosen only when its inner_uid is non-empty and either no id was
                // given or the ids match; for example, with systemAssignedId "7" and inner_uid "9"
                // the sales manager is dialed, while a null id picks any operator that has a uid.
                val manager = if (data.operator.inner_uid.isNotEmpty() &&
                        (systemAssignedId.isNullOrEmpty() || data.operator.inner_uid == systemAssignedId)) data.operator else data.sale
                // An empty mobile on the chosen manager means no call, with no fallback to the
                // other contact.
                if (manager.mobile.isNotEmpty()) {
                    CallUtil.callPhone(manager.mobile, false)
                }
            }

            override fun onFail(statusCode: Int, message: String) {}
        })
    }

    /**
     * A home dialog was closed by the user: the dialog manager drops it and shows the next queued
     * one.
     */
    fun onDismiss() {
        // Closes whatever DialogManager.current() returns when this runs, not a dialog tied to
        // this presenter.
        DialogManager.dismiss(DialogManager.current())
    }

    companion object {
        /**
         * Delay for postDelayed in milliseconds, so 10 seconds.
         */
        const val ORDER_TRACKING_DELAY = 10_000L
    }
}
