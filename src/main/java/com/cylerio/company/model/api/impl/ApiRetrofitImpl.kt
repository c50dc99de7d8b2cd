/*
 * Implements the app's Api interface by handing each request to ApiStore, a Retrofit-generated
 * interface, through one shared instance. Most methods build a Call from the store, wrap the
 * caller's ApiCallback in RetrofitApiCallBack and enqueue it, so they return at once and the
 * result reaches the callback later. A few methods add values the caller does not pass: device
 * details, fixed arguments, or fields of the current user read from App.instance. The two
 * reporting methods instead return the unstarted Call so the caller can run it. Callers get the
 * instance through the companion factory, and the first call there decides the base URL and basic
 * parameters for all later requests.
 */
package com.cylerio.company.model.api.impl

import android.os.Build

import com.cylerio.company.App
import com.cylerio.company.model.api.Api
import com.cylerio.company.model.bean.AcceptOrderAdjustDetail
import com.cylerio.company.model.bean.AcceptOrderIngData
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.company.model.bean.AcceptOrderNumDetails
import com.cylerio.company.model.bean.AcceptOrderNumSettingDetails
import com.cylerio.company.model.bean.AcceptOrderResultData
import com.cylerio.company.model.bean.AcceptOrderTimeRankDetail
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.AdvertFeeItem
import com.cylerio.company.model.bean.AdvertFeeRecord
import com.cylerio.company.model.bean.AppointData
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.AuctionOrderData
import com.cylerio.company.model.bean.AuctionPriceData
import com.cylerio.company.model.bean.BankInfo
import com.cylerio.company.model.bean.CommentDescribeResult
import com.cylerio.company.model.bean.CommonPayInfo
import com.cylerio.company.model.bean.CompanyAlbum
import com.cylerio.company.model.bean.CompanyDesign
import com.cylerio.company.model.bean.CompanyDetailResult
import com.cylerio.company.model.bean.CompanyInfo
import com.cylerio.company.model.bean.CompanyRanks
import com.cylerio.company.model.bean.ConstructionDetail
import com.cylerio.company.model.bean.ContractLog
import com.cylerio.company.model.bean.DealRecordItem
import com.cylerio.company.model.bean.DiaryData
import com.cylerio.company.model.bean.DiaryDescribeResult
import com.cylerio.company.model.bean.DonateAmountBean
import com.cylerio.company.model.bean.ExamItem
import com.cylerio.company.model.bean.ExamTrainInfo
import com.cylerio.company.model.bean.FeedBackHistory
import com.cylerio.company.model.bean.FeedbackHot
import com.cylerio.company.model.bean.FeedbackType
import com.cylerio.company.model.bean.FundChange
import com.cylerio.company.model.bean.FundsAccount
import com.cylerio.company.model.bean.FundsFlow
import com.cylerio.company.model.bean.GrabOrderResultData
import com.cylerio.company.model.bean.GrabOrderShopData
import com.cylerio.company.model.bean.Headline
import com.cylerio.company.model.bean.HomeAdsResult
import com.cylerio.company.model.bean.HomeBusiness
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.HomeNews
import com.cylerio.company.model.bean.HomeNoticeItem
import com.cylerio.company.model.bean.HouseShowComment
import com.cylerio.company.model.bean.HouseShowCommentList
import com.cylerio.company.model.bean.HouseShowDetail
import com.cylerio.company.model.bean.HouseShowResult
import com.cylerio.company.model.bean.KaServicePackage
import com.cylerio.company.model.bean.LoginCode
import com.cylerio.company.model.bean.MessageCount
import com.cylerio.company.model.bean.MessageData
import com.cylerio.company.model.bean.MoneyOrder
import com.cylerio.company.model.bean.MonthOrderDescData
import com.cylerio.company.model.bean.MyShopData
import com.cylerio.company.model.bean.NetCall
import com.cylerio.company.model.bean.NoticeItem
import com.cylerio.company.model.bean.OfferPriceResult
import com.cylerio.company.model.bean.OrderAppealCheck
import com.cylerio.company.model.bean.OrderAppealDetail
import com.cylerio.company.model.bean.OrderCancelResult
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.company.model.bean.OrderCount
import com.cylerio.company.model.bean.OrderData
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.OrderDispatchItem
import com.cylerio.company.model.bean.OrderList
import com.cylerio.company.model.bean.OrderNotifyEmail
import com.cylerio.company.model.bean.OrderPossessor
import com.cylerio.company.model.bean.OrderRemarkData
import com.cylerio.company.model.bean.OrderUserMobile
import com.cylerio.company.model.bean.OwnerDiaryData
import com.cylerio.company.model.bean.PayInfo
import com.cylerio.company.model.bean.PayResult
import com.cylerio.company.model.bean.ProductComment
import com.cylerio.company.model.bean.ProductDetail
import com.cylerio.company.model.bean.PunishDetail
import com.cylerio.company.model.bean.PunishItem
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.RegisterSite
import com.cylerio.company.model.bean.RegisterSubmitResult
import com.cylerio.company.model.bean.RequestGrabOrder
import com.cylerio.company.model.bean.ReviewLog
import com.cylerio.company.model.bean.ScoreDetailItem
import com.cylerio.company.model.bean.ServerMarkDetailBean
import com.cylerio.company.model.bean.ServerMarkListBean
import com.cylerio.company.model.bean.ServerMarkRuleBean
import com.cylerio.company.model.bean.ServiceEvaluate
import com.cylerio.company.model.bean.ServiceScoreDetail
import com.cylerio.company.model.bean.SettleConf
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.model.bean.ShopActive
import com.cylerio.company.model.bean.ShopActiveAdd
import com.cylerio.company.model.bean.ShopCommentData
import com.cylerio.company.model.bean.ShopInviteItem
import com.cylerio.company.model.bean.ShopInviteSelfItem
import com.cylerio.company.model.bean.ShopJoinUrl
import com.cylerio.company.model.bean.ShopMeasureActive
import com.cylerio.company.model.bean.ShopQualificationsInfo
import com.cylerio.company.model.bean.ShopSubmitOrder
import com.cylerio.company.model.bean.ShopTypeName
import com.cylerio.company.model.bean.ShopWaitCommentData
import com.cylerio.company.model.bean.SigningOrder
import com.cylerio.company.model.bean.SigningOrderCount
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.company.model.bean.StoreFeeData
import com.cylerio.company.model.bean.SupervisorAllot
import com.cylerio.company.model.bean.TrainItem
import com.cylerio.company.model.bean.UnlineCode
import com.cylerio.company.model.bean.UploadSignBean
import com.cylerio.company.model.bean.User
import com.cylerio.company.model.bean.UserBank
import com.cylerio.company.model.bean.VersionInfo
import com.cylerio.company.model.bean.Vouchers
import com.cylerio.company.model.bean.WaitDiaryData
import com.cylerio.company.model.bean.WalletBill
import com.cylerio.company.model.bean.WalletBillType
import com.cylerio.networklib.api.DoBasicParams
import com.cylerio.networklib.api.HttpsUtils
import com.cylerio.networklib.api.base.BaseFinanceListResult
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.api.retrofitImpl.BaseRetrofitApi

import retrofit2.Call

// Only non-online environments use the unchecked SSL socket factory
class ApiRetrofitImpl(val baseUrl: String, doBasicParams: DoBasicParams) : BaseRetrofitApi(baseUrl, doBasicParams, if ("online" == "online") null else HttpsUtils.getSslSocketFactory(HttpsUtils.unSafeTrustManager, null, null, null)), Api {

    /**
     * Holds the single shared instance and the factory that builds it lazily.
     */
    companion object {
        /**
         * Stays null until the first getApiRetrofitImpl call; no shown code resets it, so one
         * instance serves the rest of the process.
         */
        private var apiRetrofitImpl: ApiRetrofitImpl? = null

        /**
         * Double-checked creation. The outer null check skips the lock once an instance exists.
         * The inner check, made while holding the class-object lock, stops two threads that both
         * saw null from each building an instance. Only the first caller's baseUrl and
         * doBasicParams take effect. For example, a call with base URL "a" followed by one with
         * "b" returns the instance built with "a" both times.
         */
        fun getApiRetrofitImpl(baseUrl: String, doBasicParams: DoBasicParams): ApiRetrofitImpl {
            if (apiRetrofitImpl == null) {
                synchronized(ApiRetrofitImpl::class.java) {
                    if (apiRetrofitImpl == null) {
                        apiRetrofitImpl = ApiRetrofitImpl(baseUrl, doBasicParams)
                    }
                }
            }
            // The elvis is needed because a mutable companion property cannot be smart-cast to
            // non-null. It throws only if the field reads null at this point.
            return apiRetrofitImpl?: throw NullPointerException()
        }
    }

    /**
     * Created once per instance from the base class's mRetrofit. Property initializers run after
     * the BaseRetrofitApi constructor, so the Retrofit object configured with baseUrl, the basic
     * parameters and the socket factory already exists here. Every method below sends its request
     * through this proxy.
     */
    private val mApiStore: ApiStore = mRetrofit.create(ApiStore::class.java)

    /**
     * Unlike the callback-style methods, this returns the Call without starting it. The caller
     * must execute or enqueue it, and a Retrofit Call can be run only once.
     */
    override fun report(data: String): Call<BaseResult> {
        return mApiStore.report(data)
    }

    /**
     * Same shape as report: the caller gets the unstarted Call and chooses how to run it.
     */
    override fun monitorPush(data: String): Call<BaseResult> {
        return mApiStore.monitorPush(data)
    }

    /**
     * Shows the pattern most methods follow. The store builds a fresh Call, RetrofitApiCallBack
     * adapts the ApiCallback to Retrofit's callback, and enqueue sends the request asynchronously.
     * Because the parameter is declared `ApiCallback<in ...>`, a callback for any supertype of
     * BaseListResult<FeedBackHistory> is also accepted.
     */
    override fun getRecordLis(role: String, mobile: String, page: Int, callback: ApiCallback<in BaseListResult<FeedBackHistory>>) {
        mApiStore.feedbackRecord(role, mobile, page).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends the fixed value "420" as the first argument ahead of the phone number and cate_type,
     * so callers cannot change it. The explicit type argument pins the wrapper to
     * BaseObjResult<LoginCode>; elsewhere it is inferred from the Call.
     */
    override fun getLoginCode(phoneNum: String, cate_type: String, apiCallback: ApiCallback<in BaseObjResult<LoginCode>>) {
        mApiStore.getLoginCode("420", phoneNum, cate_type).enqueue(
                RetrofitApiCallBack<BaseObjResult<LoginCode>>(apiCallback)
        )
    }

    /**
     * Forwards only the phone number, using the store's sendCallCode call rather than
     * getLoginCode.
     */
    override fun getLoginCallCode(phoneNum: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.sendCallCode(phoneNum).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Appends Build.VERSION.RELEASE (the Android release string) and Build.MODEL (the device
     * model) after the caller's four values, so every login request carries device details the
     * caller never supplies.
     */
    override fun userLogin(phoneNum: String, code: String,
                                    token: String,
                                    loginType: Int, apiCallback: ApiCallback<in BaseObjResult<User>>) {
        mApiStore.userLogin(phoneNum, code, token, loginType, Build.VERSION.RELEASE, Build.MODEL).enqueue(
                RetrofitApiCallBack<BaseObjResult<User>>(apiCallback)
        )
    }

    /**
     * Arguments go to the store in the order page, shopID, pageSize. getShopOrderList below uses a
     * different order, so check each store signature before reordering.
     */
    override fun getShopCommentList(page: Int, shopID: String, pageSize: Int, apiCallback: ApiCallback<in BaseObjResult<ShopCommentData>>) {
        mApiStore.getShopCommentList(page, shopID, pageSize).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Here pageSize comes before shopID, unlike getShopCommentList.
     */
    override fun getShopOrderList(page: Int, pageSize: Int, shopID: String, callback: ApiCallback<in BaseListResult<SigningOrder>>) {
        mApiStore.getShopOrderList(page, pageSize, shopID).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Returns one count object for the given shop rather than a list.
     */
    override fun getShopOrderCount(shopID: String, callback: ApiCallback<in BaseObjResult<SigningOrderCount>>) {
        mApiStore.getShopOrderCount(shopID).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Both filter strings pass through unchanged; the result is a plain list of types.
     */
    override fun getFeedbackTypes(role: String, distinguish_type: String, callback: ApiCallback<in BaseListResult<FeedbackType>>) {
        mApiStore.feedbackType(role, distinguish_type).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * All seven strings are forwarded positionally, and the store's parameter order must match
     * exactly. imgs is a single string, so any combining of several images happens before this
     * call.
     */
    override fun feedbackSubmit(contact: String, message: String, imgs: String, iphone_type: String, role: String,
                                     feed_type_id: String, shop_id: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.feedbackSubmit(contact, message, imgs, iphone_type, role,
                feed_type_id, shop_id).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments; the callback receives a list result.
     */
    override fun getHomeHeadline(callback: ApiCallback<in BaseListResult<Headline>>) {
        mApiStore.getHomeHeadline().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The integer type selects which ads the server returns and is passed through unchanged.
     */
    override fun getHomeAds(type: Int, callback: ApiCallback<in BaseListResult<AdsItem>>) {
        mApiStore.getHomeAds(type).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The three string filters are forwarded as given, with no defaults applied here.
     */
    override fun getOrderCancelTypes(type: String, apply: String, extended: String, callback: ApiCallback<in BaseListResult<OrderCancelType>>) {
        mApiStore.getOrderCancelTypes(type, apply, extended).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Paging is left to the caller; only the page number is sent.
     */
    override fun getOrderDispatchRecord(page: Int, callback: ApiCallback<in BaseListResult<OrderDispatchItem>>) {
        mApiStore.getOrderDispatchRecord(page).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Returns the score summary object for one shop; getServiceScoreList below fetches the item
     * list for the same shop_id.
     */
    override fun getServiceScoreDetail(shop_id: String, callback: ApiCallback<in BaseObjResult<ServiceScoreDetail>>) {
        mApiStore.getServiceScoreDetail(shop_id).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * List counterpart of getServiceScoreDetail for the same shop_id.
     */
    override fun getServiceScoreList(shop_id: String, callback: ApiCallback<in BaseListResult<ScoreDetailItem>>) {
        mApiStore.getServiceScoreList(shop_id).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Although the result is paged by page, it arrives as a single BaseObjResult wrapping
     * OwnerDiaryData rather than a BaseListResult.
     */
    override fun getShopDiaryList(page: Int, callback: ApiCallback<in BaseObjResult<OwnerDiaryData>>) {
        mApiStore.getShopDiaryList(page).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Note that page is a String here, unlike the Int page of most other list methods.
     */
    override fun feedbackList(typeId: String, distinguish_type: String, role: String, page: String, apiCallback: ApiCallback<in BaseListResult<FeedbackHot>>) {
        mApiStore.feedbackList(typeId, distinguish_type, role, page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * All four integers are forwarded in the interface's order: searchRange, page, type,
     * slaveType.
     */
    override fun getOrderList(searchRange: Int, page: Int, type: Int, slaveType: Int, callback: ApiCallback<in BaseListResult<OrderList>>) {
        mApiStore.getOrderList(searchRange, page, type, slaveType).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Status and both paging values come from the caller.
     */
    override fun getAllotOrderList(status: Int, page: Int, pageSize: Int, callback: ApiCallback<in BaseListResult<OrderList>>) {
        mApiStore.getAllotOrderList(status, page, pageSize).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Fetches one order's details as an object result.
     */
    override fun getOrderDetailInfo(orderID: String, callback: ApiCallback<in BaseObjResult<OrderData>>) {
        mApiStore.getOrderDetailInfo(orderID).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The list of counts is wrapped in BaseObjResult<List<OrderCount>> rather than BaseListResult,
     * so callbacks read it as a single object holding a list.
     */
    override fun getCountOfOrders(callback: ApiCallback<in BaseObjResult<List<OrderCount>>>) {
        mApiStore.getCountOfOrders().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Forwards the order id and nothing else.
     */
    override fun getConstructionDetails(orderId: String, callback: ApiCallback<in BaseObjResult<ConstructionDetail>>) {
        mApiStore.getConstructionDetails(orderId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The store method keeps the name cancleShopOrder as it stands. All five strings are passed
     * positionally, and the result is an OrderCancelResult object rather than a bare BaseResult.
     */
    override fun cancleShopOrder(orderID: String, cause_id: String, chooseReason: String,
                                          cancelReason: String, cancelAttach: String, callback: ApiCallback<in BaseObjResult<OrderCancelResult>>) {
        mApiStore.cancleShopOrder(orderID, cause_id, chooseReason, cancelReason, cancelAttach).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * time is a Long and is forwarded without any unit conversion here.
     */
    override fun editOverTime(orderId: String, time: Long, callback: ApiCallback<in BaseResult>) {
        mApiStore.editOverTime(orderId, time).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Looks up a diary by the diary user's id.
     */
    override fun getDiaryDetail(diaryUserId: String, callback: ApiCallback<in BaseObjResult<DiaryData>>) {
        mApiStore.getDiaryDetail(diaryUserId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * urlkey is forwarded as given; the returned object carries the join URL.
     */
    override fun getShopJoinUrl(urlkey: String, callback: ApiCallback<in BaseObjResult<ShopJoinUrl>>) {
        mApiStore.getShopJoinUrl(urlkey).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments; the single home detail object comes back through the callback.
     */
    override fun getHomeData(callback: ApiCallback<in BaseObjResult<HomeDetail>>) {
        mApiStore.getHomeData().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Eleven values are forwarded positionally, including lat and lng as strings. Any parsing or
     * validation of dates, amounts and coordinates happens before this point or on the server.
     */
    override fun orderSign(orderId: String, startDate: String, endDate: String, amount: String, shopImgs: String,
                                    designer: String, houseName: String, lat: String,
                                    lng: String, address: String, coupon_amount: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.orderSign(orderId, startDate, endDate, amount, shopImgs,
                designer, houseName, lat, lng, address, coupon_amount).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The six values are forwarded unchanged, and a VersionInfo object is returned.
     */
    override fun fixApp(siteId: String, version: String, appType: String,
                                 channelName: String, phone: String, appId: String, callback: ApiCallback<in BaseObjResult<VersionInfo>>) {
        mApiStore.fixApp(siteId, version, appType,
                channelName, phone, appId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * type is an Int distinguishing the call operation; it is passed on unchanged.
     */
    override fun opOrderCall(orderID: String, type: Int, callback: ApiCallback<in BaseResult>) {
        mApiStore.opOrderCall(orderID,type).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Both values are strings and are forwarded in the order solved, id.
     */
    override fun submitNotSolved(solved: String, id: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.submitNotSolved(solved,id).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Returns the pay information object for dataId, paySystem and orderType.
     */
    override fun payInfo(dataId: String, paySystem: String, orderType: String, callback: ApiCallback<in BaseObjResult<PayInfo>>) {
        mApiStore.payInfo(dataId,paySystem,orderType).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * amount and walletAmount are strings and are sent as given; any split between them is decided
     * by the caller.
     */
    override fun applyPay(dataId: String, paySystem: String, pay_type: String, amount: String, walletAmount: String, partPayid: String, callback: ApiCallback<in BaseObjResult<CommonPayInfo>>) {
        mApiStore.applyPay(dataId,paySystem,pay_type,amount,walletAmount,partPayid).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Twelve string arguments are forwarded in the same order as the interface. forceAdd and
     * orderType are plain strings, so their allowed values are not checked here.
     */
    override fun addShopOrder(shopId: String, shopUserId: String, amount: String, depositData: String, techData: String, allotData: String, kaData: String, walletData: String, forceAdd: String, orderType: String, operator: String, operatorId: String, callback: ApiCallback<in BaseObjResult<ShopSubmitOrder>>) {
        mApiStore.addShopOrder(shopId, shopUserId, amount, depositData, techData, allotData, kaData, walletData, forceAdd, orderType, operator, operatorId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Uses the same dataId, paySystem and partPayid as applyPay and returns an UnlineCode object.
     */
    override fun sendUnlineCode(dataId: String, paySystem: String, partPayid: String, callback: ApiCallback<in BaseObjResult<UnlineCode>>) {
        mApiStore.sendUnlineCode(dataId, paySystem, partPayid).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The parameter keeps the name peyId as it stands.
     */
    override fun getPayResult(peyId: String, callback: ApiCallback<in BaseObjResult<PayResult>>) {
        mApiStore.getPayResult(peyId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends the order id together with an Int type and returns the OrderDetailV2 shape, distinct
     * from getOrderDetailInfo's OrderData.
     */
    override fun getShopOrderDetail(orderId: String, type: Int, callback: ApiCallback<in BaseObjResult<OrderDetailV2>>) {
        mApiStore.getShopOrderDetail(orderId, type).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends only the order id.
     */
    override fun confirmMeet(orderId: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.confirmMeet(orderId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Like editOverTime, this forwards the Long time unchanged.
     */
    override fun setMeetTime(orderId: String, time: Long, callback: ApiCallback<in BaseResult>) {
        mApiStore.setMeetTime(orderId, time).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Five registration strings are forwarded, with the explicit wrapper type fixed to
     * BaseObjResult<RegisterSubmitResult>.
     */
    override fun userRegister(mobile: String, code: String,
                                       contact: String, area: String, shopname: String, apiCallback: ApiCallback<in BaseObjResult<RegisterSubmitResult>>) {
        mApiStore.userRegister(mobile, code, contact, area, shopname).enqueue(
                RetrofitApiCallBack<BaseObjResult<RegisterSubmitResult>>(apiCallback)
        )
    }

    /**
     * Takes no arguments; the shop data object comes back through the callback.
     */
    override fun getMyShopData(callback: ApiCallback<in BaseObjResult<MyShopData>>) {
        mApiStore.getMyShopData().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends the fixed value "20" between mode_type and page, so callers can choose the page but
     * not this value.
     */
    override fun getDealRecords(mode_type: String, page: Int, callback: ApiCallback<in BaseListResult<DealRecordItem>>) {
        mApiStore.getDealRecords(mode_type, "20", page).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns a list of HomeNews.
     */
    override fun getShopBattleReports(callback: ApiCallback<in BaseListResult<HomeNews>>) {
        mApiStore.getShopBattleReports().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * type is forwarded unchanged.
     */
    override fun getBusinessData(type: Int, callback: ApiCallback<in BaseObjResult<HomeBusiness>>) {
        mApiStore.getBusinessData(type).enqueue(RetrofitApiCallBack(callback))
    }
    /**
     * Takes no arguments and returns a single ServiceEvaluate object.
     */
    override fun serviceEvaluate(callback: ApiCallback<in BaseObjResult<ServiceEvaluate>>) {
        mApiStore.serviceEvaluate().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Forwards to the store's productDetail call.
     */
    override fun getProductDetail(apiCallback: ApiCallback<in BaseObjResult<ProductDetail>>) {
        mApiStore.productDetail().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Only the page number is sent.
     */
    override fun getCommentBySite(page: Int, apiCallback: ApiCallback<in BaseListResult<ProductComment>>) {
        mApiStore.getCommentBySite(page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * The result uses BaseFinanceListResult, a list wrapper distinct from BaseListResult, and the
     * callback must match it. The three strings are passed unchanged.
     */
    override fun getSites(type: String, is_all: String, is_shop: String, callback: ApiCallback<in BaseFinanceListResult<RegisterSite>>) {
        mApiStore.getSites(type, is_all, is_shop).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns one package object.
     */
    override fun getKaServicePackage(callback: ApiCallback<in BaseObjResult<KaServicePackage>>) {
        mApiStore.getKaServicePackage().enqueue(RetrofitApiCallBack(callback))
    }
    /**
     * Fetches the mobile number object for one order.
     */
    override fun getOrderUserMobile(orderId: String, callback: ApiCallback<in BaseObjResult<OrderUserMobile>>) {
        mApiStore.getOrderUserMobile(orderId).enqueue(RetrofitApiCallBack(callback))
    }
    /**
     * Same order id input as getOrderUserMobile, but it goes to a separate endpoint and returns an
     * NetCall object.
     */
    override fun webCallUser(orderId: String, callback: ApiCallback<in BaseObjResult<NetCall>>) {
        mApiStore.webCallUser(orderId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The interface receives (status, page), but the store is called with (page, status), so this
     * swap must be kept if either signature changes.
     */
    override fun getMoneyOrders(status: String, page: Int, apiCallback: ApiCallback<in BaseListResult<MoneyOrder>>) {
        mApiStore.getMoneyOrders(page, status).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Fetches the grab-order shop data for one order_id.
     */
    override fun getGrabOrder(order_id: String, apiCallback: ApiCallback<in BaseObjResult<GrabOrderShopData>>) {
        mApiStore.getGrabOrder(order_id).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes the same arguments as getAcceptOrder below but calls a different store method and
     * returns GrabOrderResultData instead of AcceptOrderResultData.
     */
    override fun getAcceptOrderResult(order_id: String, realData: String, apiCallback: ApiCallback<in BaseObjResult<GrabOrderResultData>>) {
        mApiStore.getAcceptOrderResult(order_id, realData).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Reads the current user from App.instance. If that user is null, no request is sent and
     * apiCallback is never invoked, so callers waiting on it get no response. Otherwise the user's
     * role, numeric shop_user_id converted to text, and name follow the order and reason ids.
     */
    override fun cancelMoneyOrders(orderID: String, reasonID: String, apiCallback: ApiCallback<in BaseResult>) {
        App.instance.user?.let { user ->
            mApiStore.cancelMoneyOrders(orderID, reasonID, user.shop_user_role, user.shop_user_id.toString(), user.name)
                    .enqueue(RetrofitApiCallBack(apiCallback))
        }
    }

    /**
     * Takes no arguments and returns a single description object.
     */
    override fun getCommentDescribe(callback: ApiCallback<in BaseObjResult<CommentDescribeResult>>) {
        mApiStore.getCommentDescribe().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The paged result arrives as one BaseObjResult wrapping ShopWaitCommentData.
     */
    override fun getShopWaitCommentList(page: Int, apiCallback: ApiCallback<in BaseObjResult<ShopWaitCommentData>>) {
        mApiStore.getShopWaitCommentList(page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Same object-wrapped paging shape as getShopWaitCommentList.
     */
    override fun getWaitDiaryList(page: Int, callback: ApiCallback<in BaseObjResult<WaitDiaryData>>) {
        mApiStore.getWaitDiaryList(page).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * usersJson is sent as a single string, so it must already be serialized by the caller.
     */
    override fun addAcceptUser(usersJson: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.addAcceptUser(usersJson).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns one StaffCheck object.
     */
    override fun checkAcceptUser(callback: ApiCallback<in BaseObjResult<StaffCheck>>) {
        mApiStore.checkAcceptUser().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns one description object.
     */
    override fun getDiaryDescribe(callback: ApiCallback<in BaseObjResult<DiaryDescribeResult>>) {
        mApiStore.getDiaryDescribe().enqueue(RetrofitApiCallBack(callback))
    }


    /**
     * The interface method takes no shop argument; the store's getShopScore always receives an
     * empty string as its first argument.
     */
    override fun getServerMarkDetail(apiCallback: ApiCallback<in BaseObjResult<ServerMarkDetailBean>>) {
        mApiStore.getShopScore("").enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * As with getServerMarkDetail, an empty string is passed as the store's first argument, and
     * only the page comes from the caller.
     */
    override fun getServerMarkList(page: Int, apiCallback: ApiCallback<in BaseListResult<ServerMarkListBean>>) {
        mApiStore.getScoreList("", page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Passes an empty string to getRuleList, just like the other two server-mark methods.
     */
    override fun getServerMarkRule(apiCallback: ApiCallback<in BaseObjResult<ServerMarkRuleBean>>) {
        mApiStore.getRuleList("").enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * commentId is an Int and the reply text keeps the parameter name replay_content as it stands.
     */
    override fun replyComment(commentId: Int, replay_content: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.replyComment(commentId,replay_content).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The page size is fixed at 10 here, while getShopSystemMsgList and getShopPunishMsgList let
     * the caller choose it.
     */
    override fun getShopMsgIndex(page: Int, callback: ApiCallback<in BaseObjResult<MessageData>>) {
        mApiStore.getShopMsgIndex(page, 10).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Fetches one message by its Int id, returning a PunishDetail object.
     */
    override fun getShopMsgDetail(id: Int, callback: ApiCallback<in BaseObjResult<PunishDetail>>) {
        mApiStore.getShopMsgDetail(id).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Both paging values come from the caller.
     */
    override fun getShopSystemMsgList(page: Int, pageSize: Int,
                                               callback: ApiCallback<in BaseListResult<NoticeItem>>) {
        mApiStore.getShopSystemMsgList(page, pageSize).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Both paging values come from the caller here as well.
     */
    override fun getShopPunishMsgList(page: Int, pageSize: Int,
                                               callback: ApiCallback<in BaseListResult<PunishItem>>) {
        mApiStore.getShopPunishMsgList(page, pageSize).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns the message count object.
     */
    override fun getShopMsgCount(callback: ApiCallback<in BaseObjResult<MessageCount>>) {
        mApiStore.getShopMsgCount().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends one log id as a string.
     */
    override fun readMsgOne(logID: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.readMsgOne(logID).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Builds the shop id from App.instance.user. With `user?.shop_id.toString()`, a null user
     * yields the four-character text "null" rather than an empty string, unlike appointData's `?:
     * ""` fallback.
     */
    override fun getExamList(page: Int, apiCallback: ApiCallback<in BaseListResult<ExamItem>>) {
        val user = App.instance.user
        mApiStore.getExamList(user?.shop_id.toString(),page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Uses the same user lookup as getExamList, so a null user also sends the text "null".
     */
    override fun getTrainList(page: Int, apiCallback: ApiCallback<in BaseListResult<TrainItem>>) {
        val user = App.instance.user
        mApiStore.getTrainList(user?.shop_id.toString(),page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * The same shop-id derivation as getExamList, with no page argument.
     */
    override fun examTrainInfo(apiCallback: ApiCallback<in BaseObjResult<ExamTrainInfo>>) {
        val user = App.instance.user
        mApiStore.examTrainInfo(user?.shop_id.toString()).enqueue(RetrofitApiCallBack(apiCallback))

    }

    /**
     * Takes no arguments and returns a CompanyRanks object.
     */
    override fun getCompanyRanks(apiCallback: ApiCallback<in BaseObjResult<CompanyRanks>>) {
        mApiStore.getCompanyRanks().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes no arguments and returns an ActivityData object.
     */
    override fun getActivityData(apiCallback: ApiCallback<in BaseObjResult<ActivityData>>) {
        mApiStore.getActivityData().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * All four device strings come from the caller, unlike userLogin, which reads Build values
     * itself.
     */
    override fun submitMobileInfo(device: String, brand: String, model: String, appId: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.submitMobileInfo(device, brand, model, appId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Arguments are forwarded as page, type, search, pageSize, status, matching the interface
     * order.
     */
    override fun getSearch(page: Int, type: String, search: String, pageSize: Int, status: Int, apiCallback: ApiCallback<in BaseListResult<OrderList>>) {
        mApiStore.getSearch(page,type,search, pageSize, status).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes no arguments and returns the list of users who can be allotted.
     */
    override fun getAllotUsersByShop(apiCallback: ApiCallback<in BaseListResult<OrderPossessor>>) {
        mApiStore.getAllotUsersByShop().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * orderArr is a single string holding the orders to assign, and it is sent to the given
     * shopUserId.
     */
    override fun allotShopUser(shopUserId: Int, orderArr: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.allotShopUser(shopUserId,orderArr).enqueue(RetrofitApiCallBack<BaseResult>(apiCallback))
    }

    /**
     * Calls getAcceptOrder and yields AcceptOrderResultData. Compare getAcceptOrderResult, which
     * takes the same inputs but returns a different result shape.
     */
    override fun getAcceptOrder(order_id: String, realData: String, apiCallback: ApiCallback<in BaseObjResult<AcceptOrderResultData>>) {
        mApiStore.getAcceptOrder(order_id, realData).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes only order_id and returns an AcceptOrderIngData object.
     */
    override fun getAcceptOrderIngResult(order_id: String, apiCallback: ApiCallback<in BaseObjResult<AcceptOrderIngData>>) {
        mApiStore.getAcceptOrderIngResult(order_id).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Forwards to the store's requestGrabOrder call.
     */
    override fun requestGrabOrderInfo(apiCallback: ApiCallback<in BaseObjResult<RequestGrabOrder>>) {
        mApiStore.requestGrabOrder().enqueue(RetrofitApiCallBack(apiCallback))
    }
    /**
     * Takes no arguments and returns the qualifications object.
     */
    override fun requestShopQualificationsInfo(apiCallback: ApiCallback<in BaseObjResult<ShopQualificationsInfo>>) {
        mApiStore.requestShopQualificationsInfo().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * type, page and pageSize are forwarded, but the album comes back as one object rather than a
     * list result.
     */
    override fun getCompanyAlbum(type: Int, page: Int, pageSize: Int, apiCallback: ApiCallback<in BaseObjResult<CompanyAlbum>>) {
        mApiStore.getCompanyAlbum(type,page,pageSize).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes no arguments and returns a CompanyDetailResult object.
     */
    override fun getCompanyDetail(apiCallback: ApiCallback<in BaseObjResult<CompanyDetailResult>>) {
        mApiStore.getCompanyDetail().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes no arguments and returns a CompanyInfo object.
     */
    override fun getShopInformation(apiCallback: ApiCallback<in BaseObjResult<CompanyInfo>>) {
        mApiStore.getShopInformation().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Only the page is sent.
     */
    override fun getCompanyDesignList(page: Int, apiCallback: ApiCallback<in BaseListResult<CompanyDesign>>) {
        mApiStore.getCompanyDesignList(page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes no arguments and returns the list of shop activities.
     */
    override fun activeShopList(apiCallback: ApiCallback<in BaseListResult<ShopActive>>) {
        mApiStore.activeShopList().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Marks one activity by Int id; the callback receives only a BaseResult.
     */
    override fun setNotEffective(id: Int, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.setNotEffective(id).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Unpacks the ShopActiveAdd fields in a fixed order (type, content, the two discount texts,
     * discount_amount, enough_amount, coupon_num, day). Adding a field to ShopActiveAdd does not
     * send it until it is added here and to the store.
     */
    override fun addShopActivity(activeInfo: ShopActiveAdd, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.addShopActivity(activeInfo.type, activeInfo.content, activeInfo.discount_txt,
                activeInfo.discount_content_txt, activeInfo.discount_amount, activeInfo.enough_amount, activeInfo.coupon_num, activeInfo.day).enqueue(
                RetrofitApiCallBack<BaseResult>(apiCallback)
        )
    }

    /**
     * Takes no arguments and returns the list of Vouchers.
     */
    override fun getReceiveShopCoupon(apiCallback: ApiCallback<in BaseListResult<Vouchers>>) {
        mApiStore.getReceiveShopCoupon().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * The coupon key is forwarded under the parameter name cKet as it stands.
     */
    override fun delCoupon(cKet: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.delCoupon(cKet).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Returns the shop info in the same User shape that userLogin produces.
     */
    override fun getShopInfo(apiCallback: ApiCallback<in BaseObjResult<User>>) {
        mApiStore.getShopInfo().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Sends four of the five registration fields, leaving out the code that userRegister requires.
     */
    override fun keepData(mobile: String, contact: String, area: String, shopname: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.keepData(mobile, contact, area, shopname).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Returns a list of settlement configs for one order.
     */
    override fun getSettleConf(orderId: String, apiCallback: ApiCallback<in BaseListResult<SettleConf>>) {
        mApiStore.getSettleConf(orderId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Appends the fixed string "148" after the paging values; getFundLog uses a different fixed
     * value in the same position.
     */
    override fun getBillLog(mode_type: String, page: Int, pageSize: Int, apiCallback: ApiCallback<in BaseListResult<WalletBill>>) {
        mApiStore.getBillLog(mode_type, page, pageSize, "148").enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Sends the current user's shop_id as text, or an empty string when there is no user or shop
     * id, followed by the fixed value 6.
     */
    override fun appointData(apiCallback: ApiCallback<in BaseObjResult<AppointData>>) {
        mApiStore.appointData(App.instance.user?.shop_id?.toString() ?: "", 6).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * This overload takes an amount and calls sendUserReceiveCoupon. The single-argument overload
     * below reads finance info instead; the two are told apart only by their parameters.
     */
    override fun donateDiscounts(orderId: String, amount: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.sendUserReceiveCoupon(orderId, amount).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Only the page is sent, and the result is a list of SupervisorAllot.
     */
    override fun getCompanyObserveList(page: Int, apiCallback: ApiCallback<in BaseListResult<SupervisorAllot>>) {
        mApiStore.getCompanyObserveList(page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes no arguments and returns the list of bill types.
     */
    override fun getLogTypeList(apiCallback: ApiCallback<in BaseListResult<WalletBillType>>) {
        mApiStore.getLogTypeList().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Both the observer id and name are sent along with the order id.
     */
    override fun setShopObserve(orderId: String, observeID: String, observeName: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.setShopObserve(orderId, observeID,observeName).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Despite sharing its name with the coupon-sending overload, this calls getStageFinanceInfo
     * and returns a DonateAmountBean object.
     */
    override fun donateDiscounts(orderId: String, apiCallback: ApiCallback<in BaseObjResult<DonateAmountBean>>) {
        mApiStore.getStageFinanceInfo(orderId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Uses the same shop-id fallback as appointData: an empty string when there is no user or no
     * shop id.
     */
    override fun getBindBankList(apiCallback: ApiCallback<in BaseFinanceListResult<UserBank>>) {
        mApiStore.getBindBankList(App.instance.user?.shop_id?.toString() ?: "").enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Sends the shop id, with an empty-string fallback, ahead of the caller's Long amount, bank
     * id, type and code.
     */
    override fun applyWithdraw(amount: Long, bankId: Int, type: Int, code: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.applyWithdraw(App.instance.user?.shop_id?.toString() ?: "", amount, bankId, type, code).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * items is a single string, so it must be serialized before this call.
     */
    override fun costApply(orderID: String, items: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.costApply(orderID, items).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Returns a list of review log entries for the order.
     */
    override fun getReviewLog(orderId: String, apiCallback: ApiCallback<in BaseListResult<ReviewLog>>) {
        mApiStore.getReviewLog(orderId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Works like getBillLog but appends the fixed string "140" instead.
     */
    override fun getFundLog(mode_type: String, page: Int, pageSize: Int, apiCallback: ApiCallback<in BaseListResult<FundChange>>) {
        mApiStore.getFundLog(mode_type, page, pageSize, "140").enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * type is an Int, and the images are sent as one JSON string.
     */
    override fun submitAcceptance(orderId: String, type: Int, content: String, imgJson: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.submitAcceptance(orderId, type, content, imgJson).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Returns the contract log object for one order.
     */
    override fun getContractInfo(orderId: String, apiCallback: ApiCallback<in BaseObjResult<ContractLog>>) {
        mApiStore.getContractInfo(orderId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    override fun getUploadSign(apiCallback: ApiCallback<in BaseObjResult<UploadSignBean>>) {

    }

    /**
     * Returns one FundsAccount object for the order.
     */
    override fun getFundsAccount(orderId: String, apiCallback: ApiCallback<in BaseObjResult<FundsAccount>>) {
        mApiStore.getFundsAccount(orderId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Pages the funds flow for one order.
     */
    override fun getFundsFlow(orderId: String, page: Int, apiCallback: ApiCallback<in BaseListResult<FundsFlow>>) {
        mApiStore.getFundsFlow(orderId, page).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Uses the same shape as allotShopUser, but the target is a supervisor id.
     */
    override fun allotSupervisor(supervisorId: Int, orderArr: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.allotSupervisor(supervisorId,orderArr).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Like getSites, the result uses the BaseFinanceListResult wrapper.
     */
    override fun getBankList(apiCallback: ApiCallback<in BaseFinanceListResult<BankInfo>>) {
        mApiStore.getBankList().enqueue(RetrofitApiCallBack(apiCallback))
    }
    /**
     * Takes no arguments and returns a ShopTypeName object.
     */
    override fun getShopTypeName(apiCallback: ApiCallback<in BaseObjResult<ShopTypeName>>) {
        mApiStore.getShopTypeName().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Twelve values are forwarded positionally, with accountType the only Int. Because they share
     * a type, misordering any of the string arguments would still compile.
     */
    override fun submitAudit(account_name: String, bank_id: String, bank_name: String, bank_branch: String, bank_card_no: String, pic_business_license: String, pic_account_permit: String, pic_admin_id: String, pic_legal_id: String, pic_attorney: String, accountType: Int, bank_city: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.submitAudit(account_name, bank_id, bank_name, bank_branch, bank_card_no, pic_business_license, pic_account_permit, pic_admin_id, pic_legal_id, pic_attorney, accountType, bank_city).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * The paged auction list arrives as a single AuctionOrderData object.
     */
    override fun getAuctionOrderList(page: Int, pageSize: Int, apiCallback: ApiCallback<in BaseObjResult<AuctionOrderData>>) {
        mApiStore.getAuctionOrderList(page, pageSize).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Takes no arguments and returns the list of auction price configs.
     */
    override fun getAuctionConfig(apiCallback: ApiCallback<in BaseListResult<AuctionPriceData>>) {
        mApiStore.getAuctionConfig().enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * The four strings are sent in the order orderId, offerPrice, addPrice, auctionID, and the
     * result is an OfferPriceResult object.
     */
    override fun addOfferPrice(orderId: String, offerPrice: String, addPrice: String, auctionID: String,
                                        apiCallback: ApiCallback<in BaseObjResult<OfferPriceResult>>) {
        mApiStore.addOfferPrice(orderId, offerPrice, addPrice, auctionID).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * The interface name conitnueFollow and the store name coneitueFollow differ and are used as
     * they stand.
     */
    override fun conitnueFollow(orderId: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.coneitueFollow(orderId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * type and typeId are forwarded, and a ShareInfo object is returned.
     */
    override fun getShare(type: String, typeId: String, apiCallback: ApiCallback<in BaseObjResult<ShareInfo>>) {
        mApiStore.getShare(type, typeId).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Like the other accept-order-number methods below, this names the wrapper type explicitly
     * rather than relying on inference.
     */
    override fun getAcceptOrderNumSetting(apiCallback: ApiCallback<in BaseObjResult<AcceptOrderNumSettingDetails>>) {
        mApiStore.getAcceptOrderNumSetting().enqueue(RetrofitApiCallBack<BaseObjResult<AcceptOrderNumSettingDetails>>(apiCallback))
    }

    /**
     * type selects the base data and is passed through unchanged.
     */
    override fun getAcceptOrderNumBaseData(type: String, apiCallback: ApiCallback<in BaseObjResult<AcceptOrderNumBaseData>>) {
        mApiStore.getAcceptOrderNumBaseData(type).enqueue(RetrofitApiCallBack<BaseObjResult<AcceptOrderNumBaseData>>(apiCallback))
    }

    /**
     * Returns the details object for the given type.
     */
    override fun getAcceptOrderNumDetails(type: String, apiCallback: ApiCallback<in BaseObjResult<AcceptOrderNumDetails>>) {
        mApiStore.getAcceptOrderNumDetails(type).enqueue(RetrofitApiCallBack<BaseObjResult<AcceptOrderNumDetails>>(apiCallback))
    }

    /**
     * Only a BaseResult comes back, so callers receive success or failure without data.
     */
    override fun cancelSetting(type: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.cancelSetting(type).enqueue(RetrofitApiCallBack<BaseResult>(apiCallback))
    }

    /**
     * Returns the same AcceptOrderNumDetails shape as getAcceptOrderNumDetails.
     */
    override fun confirmSetting(type: String, apiCallback: ApiCallback<in BaseObjResult<AcceptOrderNumDetails>>) {
        mApiStore.confirmSetting(type).enqueue(RetrofitApiCallBack<BaseObjResult<AcceptOrderNumDetails>>(apiCallback))
    }

    /**
     * All six values are strings, including orderNum and acceptMaxDay, and they are forwarded in
     * order.
     */
    override fun submitAcceptOrderNumSetting(type: String, orderNum: String, acceptMaxDay: String, serviceArea: String, decorateType: String, structureType: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.submitAcceptOrderNumSetting(type, orderNum, acceptMaxDay, serviceArea, decorateType, structureType).enqueue(RetrofitApiCallBack<BaseResult>(apiCallback))
    }

    /**
     * Takes the same fields as submitAcceptOrderNumSetting minus type.
     */
    override fun changeAcceptOrderNumSetting(orderNum: String, acceptMaxDay: String, serviceArea: String, decorateType: String, structureType: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.changeAcceptOrderNumSetting(orderNum, acceptMaxDay, serviceArea, decorateType, structureType).enqueue(RetrofitApiCallBack<BaseResult>(apiCallback))
    }

    /**
     * Takes no arguments and returns the adjust detail object.
     */
    override fun adjustInit(apiCallback: ApiCallback<in BaseObjResult<AcceptOrderAdjustDetail>>) {
        mApiStore.adjustInit().enqueue(RetrofitApiCallBack<BaseObjResult<AcceptOrderAdjustDetail>>(apiCallback))
    }

    /**
     * Sends the chosen Int id.
     */
    override fun adjustSetting(id: Int, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.adjustSetting(id).enqueue(RetrofitApiCallBack<BaseResult>(apiCallback))
    }

    /**
     * Sends only orderNum.
     */
    override fun submitAcceptOrderNumDefault(orderNum: String, apiCallback: ApiCallback<in BaseResult>) {
        mApiStore.submitAcceptOrderNumDefault(orderNum).enqueue(RetrofitApiCallBack<BaseResult>(apiCallback))
    }

    /**
     * Page-based, yet the result is a single HouseShowResult object.
     */
    override fun getHouseShowList(page: Int,callback: ApiCallback<in BaseObjResult<HouseShowResult>>) {
        mApiStore.getHouseShowList(page).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Fetches the comment list object for one card.
     */
    override fun getHouseShowCommentList(cardId: String, callback: ApiCallback<in BaseObjResult<HouseShowCommentList>>) {
        mApiStore.getHouseShowCommentList(cardId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * replyCommentId is the only nullable parameter, and null is forwarded to the store as is.
     */
    override fun sendHouseShowReply(card_id: String, reply_user_id: String,
                                             replyCommentId: String?, content: String, callback: ApiCallback<in BaseObjResult<HouseShowComment>>) {
        mApiStore.sendHouseShowReply(card_id, reply_user_id, replyCommentId, content).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Fetches the detail object for one card.
     */
    override fun getHouseShowDetail(cardid: String, callback: ApiCallback<in BaseObjResult<HouseShowDetail>>) {
        mApiStore.getHouseShowDetail(cardid).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns the store fee object.
     */
    override fun getStoreFee(callback: ApiCallback<in BaseObjResult<StoreFeeData>>) {
        mApiStore.getStoreFee().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns the month order description object.
     */
    override fun getMonthOrderDesc(callback: ApiCallback<in BaseObjResult<MonthOrderDescData>>) {
        mApiStore.getMonthOrderDesc().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends only the order id.
     */
    override fun submitQuote(orderId: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.submitQuote(orderId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Returns the remark data object for the order.
     */
    override fun getRemarkList(orderId: String, callback: ApiCallback<in BaseObjResult<OrderRemarkData>>) {
        mApiStore.getRemarkList(orderId).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The remark text is sent with the order id.
     */
    override fun addRemark(orderId: String, content: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.addRemark(orderId,content).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The interface name gerRealTimeOrderList is kept as it stands and forwards to
     * getRealTimeOrderList.
     */
    override fun gerRealTimeOrderList(callback: ApiCallback<in BaseObjResult<RealTimeOrder>>) {
        mApiStore.getRealTimeOrderList().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * month is a string passed through unchanged.
     */
    override fun getAcceptTimeRanks( month: String, apiCallback: ApiCallback<in BaseObjResult<AcceptOrderTimeRankDetail>>) {
        mApiStore.getAcceptTimeRanks(month).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Fetches the appeal detail object for one order.
     */
    override fun getOrderAppealDetail(order_id: String, apiCallback: ApiCallback<in BaseObjResult<OrderAppealDetail>>) {
        mApiStore.getOrderAppealDetail(order_id).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * Returns the appeal-check object for one order.
     */
    override fun getOrderAppealCause(order_id: String, apiCallback: ApiCallback<in BaseObjResult<OrderAppealCheck>>) {
        mApiStore.getOrderAppealCause(order_id).enqueue(RetrofitApiCallBack(apiCallback))
    }

    /**
     * The five strings are forwarded positionally; appeal_img is a single string.
     */
    override fun orderAppealSubmit(order_id: String, reason_name: String, reason_id: String, desc: String, appeal_img: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.orderAppealSubmit(order_id,reason_name,reason_id,desc,appeal_img).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * type, page and pageSize all come from the caller.
     */
    override fun getAdvertFeeUsableList(type: Int, page: Int, pageSize: Int, callback: ApiCallback<in BaseListResult<AdvertFeeItem>>) {
        mApiStore.getAdvertFeeUsableList(type,page,pageSize).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends the fixed numbers 1000 and 1 after the advert id, so callers cannot page this list.
     */
    override fun getAdvertFeeRecordList(advert_id: String, callback: ApiCallback<in BaseListResult<AdvertFeeRecord>>) {
        mApiStore.getAdvertFeeRecordList(advert_id,1000,1).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns only a BaseResult.
     */
    override fun orderNotifyEmail(callback: ApiCallback<in BaseResult>) {
        mApiStore.orderNotifyEmail().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns the OrderNotifyEmail object.
     */
    override fun orderNotifyInfo(callback: ApiCallback<in BaseObjResult<OrderNotifyEmail>>) {
        mApiStore.orderNotifyInfo().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * time is a Long and is sent alongside order_id, type and content.
     */
    override fun followTimeAdd(order_id: String, type: String, time: Long, content: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.followTimeAdd(order_id,type,time,content).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Only the page is sent.
     */
    override fun getHomeNoticeList(page: Int, callback: ApiCallback<in BaseListResult<HomeNoticeItem>>) {
        mApiStore.getHomeNoticeList(page).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Marks one notice by Int id.
     */
    override fun postHomeNoticeRead(id: Int, callback: ApiCallback<in BaseResult>) {
        mApiStore.postHomeNoticeRead(id).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * type, page and pageSize are forwarded unchanged.
     */
    override fun getArticleList(type: Int, page: Int, pageSize: Int, callback: ApiCallback<in BaseListResult<ArticleItem>>) {
        mApiStore.getArticleList(type,page,pageSize).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Sends only order_id.
     */
    override fun orderGrabNo(order_id: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.orderGrabNo(order_id).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * json is sent as one string, so it must be serialized already.
     */
    override fun opReport(json: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.opReport(json).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * id is an Int; images and reason_ids are single strings built by the caller.
     */
    override fun complaintSubmit(id: Int, type_id: String, message: String, images: String, reason_ids: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.complaintSubmit(id,type_id,message,images,reason_ids).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * The list elements are the nested AcceptOrderNumBaseData.Area type.
     */
    override fun getAcceptServiceArea(callback: ApiCallback<in BaseListResult<AcceptOrderNumBaseData.Area>>) {
        mApiStore.getAcceptServiceArea().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Both strings are forwarded in the order service_area, shop_user_name.
     */
    override fun modifyAcceptServiceArea(service_area: String, shop_user_name: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.modifyAcceptServiceArea(service_area,shop_user_name).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments, unlike getHomeAds above, and returns a HomeAdsResult object.
     */
    override fun homeAds(callback: ApiCallback<in BaseObjResult<HomeAdsResult>>) {
        mApiStore.homeAds().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns the list of invites.
     */
    override fun getShopInviteList(callback: ApiCallback<in BaseListResult<ShopInviteItem>>) {
        mApiStore.getShopInviteList().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns the self-invite list.
     */
    override fun getShopInviteSelfList(callback: ApiCallback<in BaseListResult<ShopInviteSelfItem>>) {
        mApiStore.getShopInviteSelfList().enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * contractType is an Int; the other three values are forwarded as strings.
     */
    override fun contractManager(shop_area: String, contractType: Int, number_designer: String, remark: String, callback: ApiCallback<in BaseResult>) {
        mApiStore.contractManager(shop_area,contractType,number_designer,remark).enqueue(RetrofitApiCallBack(callback))
    }

    /**
     * Takes no arguments and returns the ShopMeasureActive object.
     */
    override fun getShopMeasureActive(callback: ApiCallback<in BaseObjResult<ShopMeasureActive>>) {
        mApiStore.getShopMeasureActive().enqueue(RetrofitApiCallBack(callback))
    }
}
