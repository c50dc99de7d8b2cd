/*
 * Declares the app's backend requests as one Kotlin interface. Every method but two returns
 * nothing and takes a final ApiCallback as the only channel for its response. The callback's type
 * argument names the wrapper the caller handles: BaseObjResult for one object, BaseListResult or
 * BaseFinanceListResult for lists, and plain BaseResult for calls with no payload. The two
 * exceptions, report and monitorPush, instead return a retrofit2 Call that the caller owns and
 * must execute or enqueue. All callback parameters use the `in` projection, so a callback declared
 * for a supertype of the named wrapper is also accepted.
 */
package com.cylerio.company.model.api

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
import com.cylerio.networklib.api.base.BaseFinanceListResult
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import retrofit2.Call

interface Api {

    /**
     * 订单列表
     */
    fun getOrderList(
        searchRange: Int,
        page: Int,
        type: Int,
        slaveType: Int,
        callback: ApiCallback<in BaseListResult<OrderList>>
    )

    /**
     * 提交审核
     */
    fun submitAudit(
        orderId: String,
        area: String,
        detail: String,
        style: String,
        content: String,
        total: String,
        totalDetail: String,
        mobile: String,
        extra: String,
        remark: String,
        status: Int,
        images: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * All eleven request values are Strings, including the flag-like isSign and isCall and the
     * date, so the caller formats them. Any two swapped arguments still compile, so naming the
     * arguments is the safer way to call it. callType is a String here but an Int in opOrderCall.
     */
    fun orderSign(
        orderId: String,
        mon: String,
        isSign: String,
        isCall: String,
        callType: String,
        riskType: String,
        number: String,
        reason: String,
        date: String,
        intention: String,
        wan: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Takes only the order id. The BaseResult callback means the response carries no payload
     * object.
     */
    fun opReport(
        orderId: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 订单详情
     */
    fun getOrderDetailInfo(
        orderId: String,
        callback: ApiCallback<in BaseObjResult<OrderData>>
    )

    /**
     * Four adjacent String parameters (orderId, area, payment, remark) can be swapped without a
     * compile error. The result carries no payload.
     */
    fun keepData(
        orderId: String,
        area: String,
        payment: String,
        remark: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 拨打电话
     */
    fun opOrderCall(
        orderId: String,
        callType: Int,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 申诉提交
     */
    fun orderAppealSubmit(
        orderId: String,
        mobile: String,
        type: String,
        name: String,
        address: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Keyed by the same String order id as orderAppealSubmit and getOrderAppealDetail. Its result
     * is an OrderAppealCheck rather than an OrderAppealDetail, so each needs its own handling.
     */
    fun getOrderAppealCause(
        orderId: String,
        callback: ApiCallback<in BaseObjResult<OrderAppealCheck>>
    )


    /**
     * 申诉详情
     */
    fun getOrderAppealDetail(
        orderId: String,
        callback: ApiCallback<in BaseObjResult<OrderAppealDetail>>
    )

    /**
     * 门店提交订单
     */
    fun addShopOrder(
        city: String,
        name: String,
        mobile: String,
        area: String,
        content: String,
        area2: String,
        style: String,
        budget: String,
        taste: String,
        promotion: String,
        extra: String,
        remark: String,
        callback: ApiCallback<in BaseObjResult<ShopSubmitOrder>>
    )

    /**
     * 取消订单列表
     */
    fun getOrderCancelTypes(
        orderId: String,
        type: String = "4",
        keyword: String = "",
        callback: ApiCallback<in BaseListResult<OrderCancelType>>
    )

    /**
     * 验证码登录
     */
    fun getLoginCode(
        mobile: String, type: String = "login",
        callback: ApiCallback<in BaseObjResult<LoginCode>>
    )

    /**
     * 用户登录
     */
    fun userLogin(
        mobile: String,
        password: String,
        openId: String,
        type: Int,
        callback: ApiCallback<in BaseObjResult<User>>
    )

    /**
     * 获取活动个人信息
     */
    fun getActivityData(callback: ApiCallback<in BaseObjResult<ActivityData>>)

    /**
     * The only argument is the callback, so the caller cannot choose through this signature which
     * product detail comes back.
     */
    fun getProductDetail(
        callback: ApiCallback<in BaseObjResult<ProductDetail>>
    )

    /**
     * 设为无效订单
     */
    fun setNotEffective(
        orderId: Int, callback: ApiCallback<in BaseResult>
    )

    /**
     * 获取银行列表
     */
    fun getBankList(callback: ApiCallback<in BaseFinanceListResult<BankInfo>>)

    /**
     * 申请提现
     */
    fun applyWithdraw(
        amount: Long,
        type: Int,
        accountType: Int,
        password: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 获取用户绑定的银行卡
     */
    fun getBindBankList(callback: ApiCallback<in BaseFinanceListResult<UserBank>>)

    /**
     * The response is a BaseFinanceListResult, as in getBankList and getBindBankList, not a
     * BaseListResult. A callback written for BaseListResult therefore will not fit. All three
     * filters are Strings.
     */
    fun getSites(
        type: String,
        mark: String,
        parentId: String,
        callback: ApiCallback<in BaseFinanceListResult<RegisterSite>>
    )

    /**
     * Takes a page number but no page size, unlike getShopSystemMsgList and getShopPunishMsgList,
     * which take both.
     */
    fun getHomeNoticeList(page: Int, callback: ApiCallback<in BaseListResult<HomeNoticeItem>>)

    /**
     * 用户注册
     */
    fun userRegister(
        source: String,
        mobile: String,
        password: String,
        code: String,
        openId: String,
        callback: ApiCallback<in BaseObjResult<RegisterSubmitResult>>
    )

    /**
     * 获取账户信息
     */
    fun getFundsAccount(id: String, callback: ApiCallback<in BaseObjResult<FundsAccount>>)


    /**
     * 财务记录
     */
    fun getFundsFlow(id: String, page: Int, callback: ApiCallback<in BaseListResult<FundsFlow>>)


    /**
     * 流水记录
     */
    fun getFundLog(id: String, page: Int, size: Int, callback: ApiCallback<in BaseListResult<FundChange>>)

    /**
     * 处理历史
     */
    fun getRecordLis(
        orderId: String,
        category: String,
        page: Int,
        callback: ApiCallback<in BaseListResult<FeedBackHistory>>
    )

    /**
     * 版本更新
     */
    fun fixApp(
        version: String,
        platform: String,
        auth: String,
        deviceInfo: String,
        channels: String,
        versionCode: String,
        callback: ApiCallback<in BaseObjResult<VersionInfo>>
    )


    /**
     * 获取抢单信息
     */
    fun requestGrabOrderInfo(callback: ApiCallback<in BaseObjResult<RequestGrabOrder>>)

    /**
     * 获取抢单商家列表
     */
    fun getGrabOrder(orderId: String, callback: ApiCallback<in BaseObjResult<GrabOrderShopData>>)

    /**
     * Needs only the String order id, and the response carries no payload.
     */
    fun orderGrabNo(orderId: String, callback: ApiCallback<in BaseResult>)

    /**
     * Returns a whole list with no page or size parameter.
     */
    fun getReviewLog(orderId: String, callback: ApiCallback<in BaseListResult<ReviewLog>>)

    /**
     * 返回抢单商家订单取消（报名取消）
     */
    fun cancleShopOrder(
        orderId: String,
        shopUserId: String,
        shopId: String,
        cause: String,
        type: String,
        callback: ApiCallback<in BaseObjResult<OrderCancelResult>>
    )

    /**
     * 申请打款
     */
    fun applyPay(
        orderId: String,
        mobile: String,
        intention: String,
        remark: String,
        payDesc: String,
        extra: String,
        callback: ApiCallback<in BaseObjResult<CommonPayInfo>>
    )


    /**
     * 轮询订单支付状态
     */
    fun getPayResult(
        urge: String,
        callback: ApiCallback<in BaseObjResult<PayResult>>
    )

    /**
     * 订单佣金查看
     */
    fun getMoneyOrders(
        orderId: String,
        page: Int,
        callback: ApiCallback<in BaseListResult<MoneyOrder>>
    )

    /**
     * 支付赏单
     */
    fun payInfo(
        urge_id: String,
        price: String,
        source_number: String,
        callback: ApiCallback<in BaseObjResult<PayInfo>>
    )

    /**
     * Takes the order id plus three String delivery fields in the order name, bank, location.
     * Positional callers must keep that order, because a mix-up still compiles.
     */
    fun submitMobileInfo(
        orderId: String,
        deliverName: String,
        deliverBank: String,
        deliverLocation: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Keyed by urgeId and a remark, whereas getMoneyOrders is keyed by orderId and page. An id
     * from one call cannot be assumed to fit the other.
     */
    fun cancelMoneyOrders(
        urgeId: String,
        remark: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 取消跟进设置
     */
    fun cancelSetting(
        id: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 修改有效时间
     */
    fun editOverTime(
        urgeId: String,
        effectiveTime: Long,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 店长评价详情
     */
    fun getServiceScoreDetail(
        id: String,
        callback: ApiCallback<in BaseObjResult<ServiceScoreDetail>>
    )

    /**
     * 添加跟进时间
     */
    fun followTimeAdd(
        urgeId: String,
        userId: String,
        effectiveTime: Long,
        remark: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Returns the same AcceptOrderNumDetails type as getAcceptOrderNumDetails, so one result
     * handler can serve both calls.
     */
    fun confirmSetting(
        id: String,
        callback: ApiCallback<in BaseObjResult<AcceptOrderNumDetails>>
    )


    /**
     * 继续跟进
     */
    fun conitnueFollow(
        urgeId: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 评价结算配置
     */
    fun getSettleConf(
        id: String,
        callback: ApiCallback<in BaseListResult<SettleConf>>
    )

    /**
     * 得分明细列表
     */
    fun getServiceScoreList(
        id: String,
        callback: ApiCallback<in BaseListResult<ScoreDetailItem>>
    )


    /**
     * 财务流水类型
     */
    fun getLogTypeList(
        callback: ApiCallback<in BaseListResult<WalletBillType>>
    )

    /**
     * 完成见面
     */
    fun confirmMeet(
        urgeId: String,
        callback: ApiCallback<in BaseResult>
    )


    /**
     * Takes only the urgeId, and the result carries no payload.
     */
    fun addAcceptUser(
        urgeId: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Takes no paging arguments, so the whole voucher list comes back in one response.
     */
    fun getReceiveShopCoupon(
        callback: ApiCallback<in BaseListResult<Vouchers>>
    )

    /**
     * 留资备注列表
     */
    fun getRemarkList(
        urgeId: String,
        callback: ApiCallback<in BaseObjResult<OrderRemarkData>>
    )


    /**
     * The time is passed as a Long, as are effectiveTime in editOverTime and followTimeAdd. Every
     * other request value in these follow-up calls is a String.
     */
    fun setMeetTime(
        urgeId: String,
        clickedTime: Long,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Takes the urgeId and a free-text remark. The result carries no payload.
     */
    fun submitNotSolved(
        urgeId: String,
        remark: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 添加留资备注
     */
    fun addRemark(
        urgeId: String,
        content: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Takes no arguments and returns an AcceptOrderAdjustDetail. The companion write,
     * adjustSetting, takes only an Int status.
     */
    fun adjustInit(callback: ApiCallback<in BaseObjResult<AcceptOrderAdjustDetail>>)


    /**
     * urgeId is an Int here and in allotShopUser, while most other methods take urgeId as a
     * String. Callers holding a String id must convert it, and a conversion failure happens before
     * the request is made.
     */
    fun allotSupervisor(
        urgeId: Int,
        userId: String,
        callback: ApiCallback<in BaseResult>
    )


    /**
     * nowPrice and beforePrice are adjacent Strings, so swapping them compiles silently. Unlike
     * most write calls, it returns an OfferPriceResult object rather than a bare BaseResult.
     */
    fun addOfferPrice(
        urgeId: String,
        nowPrice: String,
        beforePrice: String,
        remark: String,
        callback: ApiCallback<in BaseObjResult<OfferPriceResult>>
    )

    /**
     * 是否调整时间
     */
    fun adjustSetting(
        status: Int,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Takes no arguments and returns no payload. The OrderNotifyEmail type is read back by
     * orderNotifyInfo, not by this call.
     */
    fun orderNotifyEmail(callback: ApiCallback<in BaseResult>)


    /**
     * Has exactly the same parameter types as allotSupervisor (Int urgeId, String userId,
     * BaseResult callback). Calling the wrong one of the two still compiles.
     */
    fun allotShopUser(
        urgeId: Int,
        userId: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Unlike the two allot calls, urgeId here is a String. shopUserId and shopId are adjacent
     * Strings that must not be swapped.
     */
    fun setShopObserve(
        urgeId: String,
        shopUserId: String,
        shopId: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 签单列表
     */
    fun getShopOrderList(
        page: Int,
        size: Int,
        type: String,
        callback: ApiCallback<in BaseListResult<SigningOrder>>
    )

    /**
     * 签单数量
     */
    fun getCountOfOrders(callback: ApiCallback<in BaseObjResult<List<OrderCount>>>)


    /**
     * Takes the String order id and returns an OrderUserMobile object.
     */
    fun getOrderUserMobile(
        orderId: String,
        callback: ApiCallback<in BaseObjResult<OrderUserMobile>>
    )

    /**
     * 签单日志
     */
    fun getContractInfo(
        orderId: String,
        callback: ApiCallback<in BaseObjResult<ContractLog>>
    )

    /**
     * 门店签单
     */
    fun getShopOrderCount(
        shopId: String,
        callback: ApiCallback<in BaseObjResult<SigningOrderCount>>
    )


    /**
     * 获取公司排名
     */
    fun getCompanyRanks(callback: ApiCallback<in BaseObjResult<CompanyRanks>>)


    /**
     * 实时订单列表
     */
    fun gerRealTimeOrderList(callback: ApiCallback<in BaseObjResult<RealTimeOrder>>)

    /**
     * Paged by page number only, with no size argument.
     */
    fun getOrderDispatchRecord(page: Int, callback: ApiCallback<in BaseListResult<OrderDispatchItem>>)

    /**
     * 指派订单列表
     */
    fun getAllotOrderList(page: Int, size: Int, status: Int, callback: ApiCallback<in BaseListResult<OrderList>>)

    /**
     * serial, page and size are all Ints, and area and mobile are both Strings. Positional
     * arguments in the wrong order still compile.
     */
    fun getSearch(
        serial: Int,
        area: String,
        mobile: String,
        page: Int,
        size: Int,
        callback: ApiCallback<in BaseListResult<OrderList>>
    )

    /**
     * Takes only the callback and returns a single AppointData object.
     */
    fun appointData(
        callback: ApiCallback<in BaseObjResult<AppointData>>
    )

    /**
     * 门店指派师傅
     */
    fun getAllotUsersByShop(callback: ApiCallback<in BaseListResult<OrderPossessor>>)

    /**
     * Takes an Int type and returns a list of AdsItem. homeAds, by contrast, takes no type and
     * returns a single HomeAdsResult object.
     */
    fun getHomeAds(type: Int, callback: ApiCallback<in BaseListResult<AdsItem>>)


    /**
     * 打款
     */
    fun costApply(urgeId: String, Price: String, callback: ApiCallback<in BaseResult>)

    /**
     * 监理列表
     */
    fun getCompanyObserveList(page: Int, callback: ApiCallback<in BaseListResult<SupervisorAllot>>)


    /**
     * 获取接单状态
     */
    fun checkAcceptUser(callback: ApiCallback<in BaseObjResult<StaffCheck>>)


    /**
     * The comment id is an Int here, unlike the String ids that most other calls take.
     */
    fun replyComment(id: Int, reply: String, callback: ApiCallback<in BaseResult>)

    /**
     * 删除已领取的门店优惠券
     */
    fun delCoupon(id: String, callback: ApiCallback<in BaseResult>)

    /**
     * 系统消息
     */
    fun getShopSystemMsgList(
        page: Int,
        size: Int,
        callback: ApiCallback<in BaseListResult<NoticeItem>>
    )

    /**
     * 门店奖惩消息列表
     */
    fun getShopPunishMsgList(
        page: Int,
        size: Int,
        callback: ApiCallback<in BaseListResult<PunishItem>>
    )

    /**
     * 门店奖惩消息详细
     */
    fun getShopMsgDetail(
        id: Int,
        callback: ApiCallback<in BaseObjResult<PunishDetail>>
    )

    /**
     * 用户确认拨打报备
     */
    fun webCallUser(
        mobile: String,
        callback: ApiCallback<in BaseObjResult<NetCall>>
    )

    /**
     * 获取工位
     */
    fun getAcceptOrder(
        urgeId: String,
        shopId: String,
        callback: ApiCallback<in BaseObjResult<AcceptOrderResultData>>
    )


    /**
     * 获取工位经济人个数对应文称
     */
    fun getMonthOrderDesc(
        callback: ApiCallback<in BaseObjResult<MonthOrderDescData>>
    )


    /**
     * 跟进订单详情
     */
    fun getAcceptOrderResult(
        urgeId: String,
        shopId: String,
        callback: ApiCallback<in BaseObjResult<GrabOrderResultData>>
    )

    /**
     * 提交接单配置
     */
    fun submitAcceptOrderNumSetting(
        type: String,
        amount: String,
        id: String,
        start: String,
        end: String,
        force: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 获取接单配置
     */
    fun getAcceptOrderNumSetting(
        callback: ApiCallback<in BaseObjResult<AcceptOrderNumSettingDetails>>
    )

    /**
     * 接单基础信息
     */
    fun getAcceptOrderNumBaseData(
        id: String,
        callback: ApiCallback<in BaseObjResult<AcceptOrderNumBaseData>>
    )

    /**
     * 接单详情信息
     */
    fun getAcceptOrderNumDetails(
        id: String,
        callback: ApiCallback<in BaseObjResult<AcceptOrderNumDetails>>
    )

    /**
     * 修改接单配置
     */
    fun modifyAcceptServiceArea(
        id: String,
        area: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * 获取时间段详情
     */
    fun getAcceptTimeRanks(
        id: String,
        callback: ApiCallback<in BaseObjResult<AcceptOrderTimeRankDetail>>
    )

    /**
     * 获取可用地区
     */
    fun getAcceptServiceArea(callback: ApiCallback<in BaseListResult<AcceptOrderNumBaseData.Area>>)

    /**
     * Uses begin and end where submitAcceptOrderNumSetting uses start and end. Named arguments
     * must match each method's own parameter names. All five values are Strings.
     */
    fun changeAcceptOrderNumSetting(
        id: String,
        period: String,
        limit: String,
        begin: String,
        end: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * Takes no arguments and returns one KaServicePackage object.
     */
    fun getKaServicePackage(
        callback: ApiCallback<in BaseObjResult<KaServicePackage>>
    )

    /**
     * 接单数量，时间段配置
     */
    fun submitAcceptOrderNumDefault(id: String, callback: ApiCallback<in BaseResult>)

    /**
     * Takes one String id, and the result carries no payload.
     */
    fun readMsgOne(id: String, callback: ApiCallback<in BaseResult>)


    /**
     * 入驻信息
     */
    fun requestShopQualificationsInfo(
        callback: ApiCallback<in BaseObjResult<ShopQualificationsInfo>>
    )

    /**
     * Takes a page number but returns one MessageData object rather than a list wrapper. Any
     * per-page content is therefore found inside that object.
     */
    fun getShopMsgIndex(
        page: Int,
        callback: ApiCallback<in BaseObjResult<MessageData>>
    )


    /**
     * 今日详情
     */
    fun getBusinessData(
        page: Int,
        callback: ApiCallback<in BaseObjResult<HomeBusiness>>
    )


    /**
     * Returns a CompanyInfo.
     */
    fun getShopInformation(callback: ApiCallback<in BaseObjResult<CompanyInfo>>)


    /**
     * Returns the same User type as userLogin, so existing User handling can consume it.
     */
    fun getShopInfo(callback: ApiCallback<in BaseObjResult<User>>)

    /**
     * Keyed by urgeId and paged by page number only.
     */
    fun getDealRecords(
        urgeId: String,
        page: Int,
        callback: ApiCallback<in BaseListResult<DealRecordItem>>
    )

    /**
     * 门店施工明细
     */
    fun getConstructionDetails(
        orderId: String,
        callback: ApiCallback<in BaseObjResult<ConstructionDetail>>
    )

    /**
     * Takes only the callback.
     */
    fun getStoreFee(callback: ApiCallback<in BaseObjResult<StoreFeeData>>)

    /**
     * 首页数据
     */
    fun getHomeData(callback: ApiCallback<in BaseObjResult<HomeDetail>>)

    /**
     * 首页头条
     */
    fun getHomeHeadline(callback: ApiCallback<in BaseListResult<Headline>>)

    /**
     * 门店训练
     */
    fun examTrainInfo(callback: ApiCallback<in BaseObjResult<ExamTrainInfo>>)

    /**
     * 门店考试
     */
    fun getExamList(page: Int, callback: ApiCallback<in BaseListResult<ExamItem>>)

    /**
     * 门店训练
     */
    fun getTrainList(page: Int, callback: ApiCallback<in BaseListResult<TrainItem>>)

    /**
     * Takes no arguments and returns a HomeAdsResult object, separate from the typed AdsItem list
     * returned by getHomeAds.
     */
    fun homeAds(callback: ApiCallback<in BaseObjResult<HomeAdsResult>>)

    /**
     * 商家战报
     */
    fun getShopBattleReports(callback: ApiCallback<in BaseListResult<HomeNews>>)

    /**
     * 阅读首页公告
     */
    fun postHomeNoticeRead(id: Int, callback: ApiCallback<in BaseResult>)

    /**
     * parentId is nullable and has a default value, but it sits before the required userId and
     * callback. A Kotlin caller who omits it must pass userId and callback as named arguments. The
     * response includes the HouseShowComment object.
     */
    fun sendHouseShowReply(
        id: String, content: String, parentId: String? = "", userId: String, callback: ApiCallback<in BaseObjResult<HouseShowComment>>
    )

    /**
     * Takes a page number but returns a single WaitDiaryData object, not a list wrapper.
     */
    fun getWaitDiaryList(page: Int, callback: ApiCallback<in BaseObjResult<WaitDiaryData>>)

    /**
     * 获取监理已写日志
     */
    fun getShopDiaryList(page: Int, callback: ApiCallback<in BaseObjResult<OwnerDiaryData>>)

    /**
     * 门店活动列表
     */
    fun activeShopList(callback: ApiCallback<in BaseListResult<ShopActive>>)

    /**
     * 户型拾趣-列表
     */
    fun getHouseShowList(page: Int, callback: ApiCallback<in BaseObjResult<HouseShowResult>>)

    /**
     * 户型拾趣-详情
     */
    fun getHouseShowDetail(id: String, callback: ApiCallback<in BaseObjResult<HouseShowDetail>>)

    /**
     * Takes only the callback and returns one ShopTypeName object.
     */
    fun getShopTypeName(callback: ApiCallback<in BaseObjResult<ShopTypeName>>)

    /**
     * 问题反馈主分类
     */
    fun getFeedbackTypes(version: String,platform: String,callback: ApiCallback<in BaseListResult<FeedbackType>>)

    /**
     * 监理日志上传签名
     */
    fun getUploadSign(callback: ApiCallback<in BaseObjResult<UploadSignBean>>)

    /**
     * Takes the urgeId alone, and the result carries no payload.
     */
    fun submitQuote(urgeId: String, callback: ApiCallback<in BaseResult>)

    /**
     * Takes only the callback and returns one DiaryDescribeResult object.
     */
    fun getDiaryDescribe(callback: ApiCallback<in BaseObjResult<DiaryDescribeResult>>)

    /**
     * 拾趣逛一逛推荐页面 评论
     */
    fun getCommentBySite(siteId: Int, callback: ApiCallback<in BaseListResult<ProductComment>>)

    /**
     * Reads back the OrderNotifyEmail type.
     */
    fun orderNotifyInfo(callback: ApiCallback<in BaseObjResult<OrderNotifyEmail>>)

    /**
     * Returns a HouseShowCommentList object rather than a BaseListResult, so it needs an
     * object-result callback.
     */
    fun getHouseShowCommentList(id:String,callback: ApiCallback<in BaseObjResult<HouseShowCommentList>>)

    /**
     * Takes the String diary id and returns one DiaryData object.
     */
    fun getDiaryDetail(diaryId: String,callback: ApiCallback<in BaseObjResult<DiaryData>>)

    /**
     * Returns the whole AuctionPriceData list with no arguments.
     */
    fun getAuctionConfig(callback: ApiCallback<in BaseListResult<AuctionPriceData>>)

    /**
     * page comes before status, and both are Ints, so swapping them compiles silently.
     */
    fun getAuctionOrderList(page:Int,status:Int,callback: ApiCallback<in BaseObjResult<AuctionOrderData>>)

    /**
     * page sits between status and status2, and all three are Ints. Named arguments avoid sending
     * a status in place of a page.
     */
    fun getCompanyAlbum(status: Int, page: Int, status2: Int, callback: ApiCallback<in BaseObjResult<CompanyAlbum>>)

    /**
     * Three Int filters and no page parameter, so the whole list returns in one response.
     */
    fun getArticleList(type:Int,status:Int,status2: Int,callback: ApiCallback<in BaseListResult<ArticleItem>>)

    /*shareInfo*/
    fun getShare(category:String, site: String,callback:ApiCallback<in BaseObjResult<ShareInfo>>)

    /**
     * Takes only the callback.
     */
    fun getShopMeasureActive(callback: ApiCallback<in BaseObjResult<ShopMeasureActive>>)
    /**
     * Takes one String type and returns a single ShopJoinUrl object.
     */
    fun getShopJoinUrl(type: String, callback: ApiCallback<in BaseObjResult<ShopJoinUrl>>)

    /**
     * orderId is an Int here but a String in getAdvertFeeRecordList. Code moving an id between the
     * two must convert it.
     */
    fun getAdvertFeeUsableList(page:Int,size:Int,orderId: Int,
                               callback: ApiCallback<in BaseListResult<AdvertFeeItem>>)

    /**
     * Returns the full record list for one String order id, with no paging.
     */
    fun getAdvertFeeRecordList(orderId:String,callback: ApiCallback<in BaseListResult<AdvertFeeRecord>>)

    /**
     * The only request here built from a bean object (ShopActiveAdd) instead of separate primitive
     * arguments.
     */
    fun addShopActivity(active: ShopActiveAdd, callback: ApiCallback<in BaseResult>)

    /**
     * type is an Int while amount is a String, so the amount text is formatted by the caller.
     */
    fun contractManager(orderId: String, type: Int, amount: String, remark: String, callback: ApiCallback<in BaseResult>)

    /**
     * This overload, with only an order id, returns a DonateAmountBean object. The other overload
     * also takes an amount and returns no payload. Kotlin picks between them by argument count.
     */
    fun donateDiscounts(orderId: String, callback: ApiCallback<in BaseObjResult<DonateAmountBean>>)

    /**
     * This overload adds the amount String and returns a plain BaseResult. Dropping the amount
     * argument switches the call to the other overload and its callback type.
     */
    fun donateDiscounts(orderId: String, amount: String, callback: ApiCallback<in BaseResult>)

    /**
     * Takes the urgeId alone and returns an AcceptOrderIngData object.
     */
    fun getAcceptOrderIngResult(urgeId: String, callback: ApiCallback<in BaseObjResult<AcceptOrderIngData>>)

    /**
     * type is a String here, with Int page and size.
     */
    fun getBillLog(type: String, page: Int, size: Int, callback: ApiCallback<in BaseListResult<WalletBill>>)

    /**
     * Paged by page number only.
     */
    fun getCompanyDesignList(page: Int, callback: ApiCallback<in BaseListResult<CompanyDesign>>)

    /**
     * Takes only a mobile and returns no payload. getLoginCode, by contrast, takes a type with a
     * default value and returns a LoginCode object.
     */
    fun getLoginCallCode(mobile: String, callback: ApiCallback<in BaseResult>)

    /**
     * Takes only the callback and returns one MyShopData object.
     */
    fun getMyShopData(callback: ApiCallback<in BaseObjResult<MyShopData>>)

    /**
     * Takes only the callback and returns one ServerMarkDetailBean object.
     */
    fun getServerMarkDetail(callback: ApiCallback<in BaseObjResult<ServerMarkDetailBean>>)

    /**
     * Returns a paged list of ServerMarkListBean, keyed by page number only.
     */
    fun getServerMarkList(page: Int, callback: ApiCallback<in BaseListResult<ServerMarkListBean>>)

    /**
     * Takes only the callback and returns one ServerMarkRuleBean object.
     */
    fun getServerMarkRule(callback: ApiCallback<in BaseObjResult<ServerMarkRuleBean>>)

    /**
     * A String type sits between the two Int parameters page and size. Swapping page and size
     * still compiles. The result is a ShopCommentData object, not a list wrapper.
     */
    fun getShopCommentList(page: Int, type: String, size: Int, callback: ApiCallback<in BaseObjResult<ShopCommentData>>)

    /**
     * Returns the full list with no paging arguments.
     */
    fun getShopInviteList(callback: ApiCallback<in BaseListResult<ShopInviteItem>>)

    /**
     * Returns the full list with no paging arguments.
     */
    fun getShopInviteSelfList(callback: ApiCallback<in BaseListResult<ShopInviteSelfItem>>)

    /**
     * Takes only the callback and returns one MessageCount object.
     */
    fun getShopMsgCount(callback: ApiCallback<in BaseObjResult<MessageCount>>)

    /**
     * Returns OrderDetailV2, a different type from the OrderData returned by getOrderDetailInfo.
     * Views built on one do not accept the other.
     */
    fun getShopOrderDetail(orderId: String, type: Int, callback: ApiCallback<in BaseObjResult<OrderDetailV2>>)

    /**
     * Takes a page number and returns one ShopWaitCommentData object.
     */
    fun getShopWaitCommentList(page: Int, callback: ApiCallback<in BaseObjResult<ShopWaitCommentData>>)

    /**
     * mobile, orderId and type are three adjacent Strings, so their order must be kept by hand.
     */
    fun sendUnlineCode(mobile: String, orderId: String, type: String, callback: ApiCallback<in BaseObjResult<UnlineCode>>)

    /**
     * Takes only the callback and returns one ServiceEvaluate object.
     */
    fun serviceEvaluate(callback: ApiCallback<in BaseObjResult<ServiceEvaluate>>)

    /**
     * images is a single String, as in submitAudit, so any set of images must be encoded into one
     * value by the caller.
     */
    fun submitAcceptance(orderId: String, status: Int, content: String, images: String, callback: ApiCallback<in BaseResult>)


    /**
     * Returns a Retrofit Call instead of taking a callback. Nothing is sent until the caller runs
     * execute() or enqueue(). A Call runs only once, so a retry needs clone().
     */
    fun report(data: String): Call<BaseResult>

    /**
     * Like report, this returns a Retrofit Call that the caller must execute or enqueue, and clone
     * to send again.
     */
    fun monitorPush(data: String): Call<BaseResult>

    /**
     * Takes only the callback and returns a CompanyDetailResult object.
     */
    fun getCompanyDetail(
        callback: ApiCallback<in BaseObjResult<CompanyDetailResult>>
    )

    /**
     * Takes only the callback and returns a CommentDescribeResult object.
     */
    fun getCommentDescribe(
        callback: ApiCallback<in BaseObjResult<CommentDescribeResult>>
    )

    /**
     * All seven request values are Strings. The snake_case name ap_id must be written exactly as
     * it is when passed by name.
     */
    fun feedbackSubmit(
        category: String,
        title: String,
        content: String,
        mobile: String,
        image: String,
        ap_id: String,
        call: String,
        callback: ApiCallback<in BaseResult>
    )

    /**
     * page and size are Strings here, unlike the Int paging used almost everywhere else.
     * status_platform must be written exactly as it is when passed by name.
     */
    fun feedbackList(
        status_platform:String,
        page: String,
        size: String,
        key: String,
        callback: ApiCallback<in BaseListResult<FeedbackHot>>
    )

    /**
     * category is an Int here, while feedbackSubmit takes category as a String. style_name keeps
     * its snake_case spelling for named arguments.
     */
    fun complaintSubmit(
        category: Int,
        address1: String,
        address2: String,
        mobile: String,
        style_name: String,
        callback: ApiCallback<in BaseResult>
    )

}
