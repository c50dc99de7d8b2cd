/*
 * Declares the shop app's HTTP API as a Retrofit service interface. Every method maps to one POST
 * path and returns an unexecuted Call, which the caller must execute or enqueue; a Call runs only
 * once and needs clone() to retry. Methods that take @Field parameters carry @FormUrlEncoded, so
 * their arguments go out as a URL-encoded form body, while parameterless methods send no body.
 * Responses come back in one of four shared wrappers: BaseObjResult for one payload,
 * BaseListResult or BaseFinanceListResult for lists, and BaseResult when there is no payload. Some
 * paths are shared by several methods, such as workbench.do, emailManager.do and
 * Account/Logs/shop.do, which differ only in the fields they send or the type they parse.
 */
package com.cylerio.company.model.api.impl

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

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * @file ApiStore
 * @description 请求接口
 */
interface ApiStore {

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("accountapi/login/index/codeLogin.do")
    fun userLogin(@Field("mobile") mobile: String,
                  @Field("code") code: String,
                  @Field("token") token: String,
                  @Field("re_login") reLogin: Int,
                  @Field("os_version") osVersion: String,
                  @Field("phone_type") phoneType: String
    ): Call<BaseObjResult<User>>

    /**
     * 获取用户基本信息
     */
    @POST("shopapi/user/Personal/getShopUserInfo.do")
    fun getShopInfo(): Call<BaseObjResult<User>>

    @POST("shopapi/order/Auction/getAuctionConfig.do")
    fun getAuctionConfig(): Call<BaseListResult<AuctionPriceData>>

    /**
     * 获取批量抢单/分单列表
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/workbench.do")
    fun getAllotOrderList(@Field("search_range") searchRange: Int,
                          @Field("pagesize") pagesize: Int, @Field("type") type: Int
    ): Call<BaseListResult<OrderList>>

    /**
     * 设置其他首席设计师
     *
     * @param orderId 订单ID
     * @param observeId 首席设计师ID
     * @param observeName 首席设计师姓名
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/setShopObserve.do")
    fun setShopObserve(@Field("order_id") orderId: String,
                       @Field("observe_id") observeId: String,
                       @Field("observe_name") observeName: String
    ): Call<BaseResult>

    /**
     * 继续跟单
     *
     * @param orderId 订单ID
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/trackBeforeMeet.do")
    fun coneitueFollow(@Field("order_id") orderId: String): Call<BaseResult>

    /**
     * 再次跟单时间设置
     */
    @FormUrlEncoded
    @POST("shopapi/order/Index/addRemark.do")
    fun followTimeAdd(@Field("order_id") orderId: String,
                      @Field("type") type: String,
                      @Field("tracking_time") trackingTime: Long,
                      @Field("content") content: String
    ): Call<BaseResult>

    /**
     * 获取评价统计
     */
    @POST("commentapi/shop/CommentShop/scoreDistribution.do")
    fun getCommentDescribe(): Call<BaseObjResult<CommentDescribeResult>>


    /**
     * 获取家装日记统计
     */
    @POST("circle2/diary/index/getBaseDiaryByShop.do")
    fun getDiaryDescribe(): Call<BaseObjResult<DiaryDescribeResult>>

    /**
     * Sends no form body, so the reply depends only on the path and on whatever the shared
     * Retrofit client attaches to every request. The single ProductDetail payload is wrapped in
     * BaseObjResult. Its path sits under the same Homepage group as getBusinessData and
     * serviceEvaluate.
     */
    @POST("shopapi/index/Homepage/productDetailV3.do")
    fun productDetail(): Call<BaseObjResult<ProductDetail>>

    /**
     * 申请支付定金
     */
    @FormUrlEncoded
    @POST("orderapi/shoporder/index/addShopOrder.do")
    fun addShopOrder(@Field("shop_id") shopId: String,
                     @Field("shop_user_id") shopUserId: String,
                     @Field("amount") amount: String,
                     @Field("deposit_data") depositData: String,
                     @Field("tech_data") techData: String,
                     @Field("allot_data") allotData: String,
                     @Field("ka_data") kaData: String,
                     @Field("wallet_data") walletData: String,
                     @Field("force_add") forceAdd: String,
                     @Field("order_type") orderType: String,
                     @Field("operator") operator: String,
                     @Field("operator_id") operatorId: String
    ): Call<BaseObjResult<ShopSubmitOrder>>

    /**
     * 获取支付信息
     *
     * @param dataId 相关订单ID
     * @param paySystem 支付方式
     * @param orderType 订单类型
     */
    @FormUrlEncoded
    @POST("financeapi2/pay/Pay/payInfo.do")
    fun payInfo(@Field("data_id") dataId: String,
                @Field("pay_system") paySystem: String,
                @Field("order_type") orderType: String
    ): Call<BaseObjResult<PayInfo>>

    /**
     * 获取支付结果
     *
     * @param payId 支付ID
     */
    @FormUrlEncoded
    @POST("financeapi2/pay/pay/successCall.do")
    fun getPayResult(@Field("pay_id") payId: String): Call<BaseObjResult<PayResult>>

    /**
     * 获取订单备注列表
     */
    @FormUrlEncoded
    @POST("shopapi/order/Index/getRemarkList.do")
    fun getRemarkList(@Field("order_id") orderId: String,
                      @Field("pagesize") pagesize: Int = 10000
    ): Call<BaseObjResult<OrderRemarkData>>

    @FormUrlEncoded
    @POST("shopapi/enter/FillInInfo/addBasicInfo.do")
    fun keepData(@Field("mobile") mobile: String,
                 @Field("applyer_name") applyer_name: String,
                 @Field("site_id") site_id: String,
                 @Field("company_name") company_name: String
    ): Call<BaseResult>

    /**
     * The Kotlin parameter is called userType but is sent under the form key user_role, as an Int
     * that form encoding writes out as decimal digits. Each returned HomeNoticeItem can be marked
     * read through postHomeNoticeRead, which posts to the sibling Notice/read.do path with an Int
     * notice_id.
     */
    @FormUrlEncoded
    @POST("messageapi/common/Notice/get.do")
    fun getHomeNoticeList(
            @Field("user_role") userType: Int
    ): Call<BaseListResult<HomeNoticeItem>>

    /**
     * 网络电话
     */
    @FormUrlEncoded
    @POST("shopapi/common/common/webCallUser.do")
    fun webCallUser(@Field("order_id") orderId: String
    ): Call<BaseObjResult<NetCall>>

    /**
     * 公告设为已读
     */
    @FormUrlEncoded
    @POST("messageapi/common/Notice/read.do")
    fun postHomeNoticeRead(@Field("notice_id") noticeId: Int
    ): Call<BaseResult>

    /**
     * 修改接单服务区域
     */
    @FormUrlEncoded
    @POST("/shopapi/order/index/modifyServiceArea.do")
    fun modifyAcceptServiceArea(@Field("service_area") serviceArea: String,
                                @Field("shop_user_name") nickName: String
    ): Call<BaseResult>

    /**
     * 挂单中-抢单成功
     */
    @POST("shopapi/show/Order/getShopBattleReports.do")
    fun getShopBattleReports(): Call<BaseListResult<HomeNews>>

    /**
     * 得分明细列表
     */
    @FormUrlEncoded
    @POST("shopapi/user/index/getScoreList.do")
    fun getScoreList(@Field("state") state: String,
                     @Field("page") page: Int
    ): Call<BaseListResult<ServerMarkListBean>>

    /**
     *  系统 KA服务包列表
     */
    @POST("shopapi/show/index/myKaShopList.do")
    fun getKaServicePackage(): Call<BaseObjResult<KaServicePackage>>

    /**
     * 服务分规则详情
     */
    @FormUrlEncoded
    @POST("shopapi/user/index/getRuleList.do")
    fun getRuleList(@Field("state") state: String): Call<BaseObjResult<ServerMarkRuleBean>>

    /**
     * 获取分所站点域名
     */
    @FormUrlEncoded
    @POST("commonapi/common/Index/getSites.do")
    fun getSites(@Field("type") type: String,
                 @Field("is_all") is_all: String,
                 @Field("is_shop") is_shop: String
    ): Call<BaseFinanceListResult<RegisterSite>>

    /**
     * 服务分详情
     */
    @FormUrlEncoded
    @POST("shopapi/user/index/getShopScore.do")
    fun getShopScore(@Field("state") state: String
    ): Call<BaseObjResult<ServerMarkDetailBean>>

    /**
     * A bodiless POST whose reply is one ActivityData object in BaseObjResult. Because it takes no
     * arguments, callers cannot narrow or page the result from this side. Any such selection has
     * to happen on the server or in the client configuration.
     */
    @POST("shopapi/user/index/activityData.do")
    fun getActivityData(): Call<BaseObjResult<ActivityData>>

    /**
     * 首页-强势业务员
     */
    @FormUrlEncoded
    @POST("shopapi/index/Homepage/getBusinessData.do")
    fun getBusinessData(@Field("data_type") type: Int): Call<BaseObjResult<HomeBusiness>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("messageapi/common/Common/sendCode.do")
    fun getLoginCode(@Field("type") type: String,
                     @Field("mobile") mobile: String,
                     @Field("cate_type") cate_type: String
    ): Call<BaseObjResult<LoginCode>>

    /**
     * Bodiless POST to the BaseInfo group. It returns one ShopQualificationsInfo object inside
     * BaseObjResult, so callers should check the wrapper's status before reading the payload.
     */
    @POST("shopapi/show/BaseInfo/shopQualificationsInfo.do")
    fun requestShopQualificationsInfo(): Call<BaseObjResult<ShopQualificationsInfo>>

    /**
     * Another bodiless POST under BaseInfo. Unlike its neighbour requestShopQualificationsInfo, it
     * parses a list of ShopActive entries through BaseListResult rather than a single object.
     */
    @POST("shopapi/show/BaseInfo/activeShopList.do")
    fun activeShopList(): Call<BaseListResult<ShopActive>>

    /**
     * Paged list request in which type, page and pagesize are all Ints sent as decimal text. For
     * example, getArticleList(2, 1, 20) posts type=2&page=1&pagesize=20. Nothing here limits the
     * page size or checks the page number, so range checks are up to the caller and the server.
     */
    @FormUrlEncoded
    @POST("shopapi/show/Article/getArticleList.do")
    fun getArticleList(@Field("type") type: Int,
                       @Field("page") page: Int,
                       @Field("pagesize") pagesize: Int
    ): Call<BaseListResult<ArticleItem>>

    /**
     * 列表
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/workbench.do")
    fun getOrderList(@Field("search_range") searchRange: Int,
                     @Field("page") page: Int,
                     @Field("type") type: Int,
                     @Field("slave_type") slaveType: Int
    ): Call<BaseListResult<OrderList>>

    /**
     * Posts to the same Account/Logs/shop.do path as getBillLog. The two differ only in the
     * element type the reply is parsed into: FundChange here, WalletBill there. The parameter
     * named type goes to the mode_type key, and finance_type goes to the type key. So
     * getFundLog("a", 1, 20, "b") sends mode_type=a&page=1&pagesize=20&type=b.
     */
    @FormUrlEncoded
    @POST("financeapi2/Account/Logs/shop.do")
    fun getFundLog(@Field("mode_type") type: String,
                   @Field("page") page: Int,
                   @Field("pagesize") pagesize: Int,
                   @Field("type") finance_type: String): Call<BaseListResult<FundChange>>

    /**
     * Bodiless POST under the same Account/Logs group as getFundLog and getBillLog. It returns a
     * list of WalletBillType entries. Nothing in this interface links those entries to the type
     * field of the log calls; any such mapping is done by callers.
     */
    @POST("financeapi2/Account/Logs/getLogTypeList.do")
    fun getLogTypeList(): Call<BaseListResult<WalletBillType>>

    /**
     * Targets the financeapi prefix rather than financeapi2, which the other withdraw and bank
     * calls use. The reply is parsed with BaseFinanceListResult, not BaseListResult, so its
     * envelope shape can differ from ordinary list replies.
     */
    @POST("financeapi/Withdraw/BankCard/getBankList.do")
    fun getBankList(): Call<BaseFinanceListResult<BankInfo>>

    /**
     * Sends account_id and parses the reply as BaseFinanceListResult of UserBank. costApply
     * declares the same return type even though it posts to an order path.
     */
    @FormUrlEncoded
    @POST("financeapi2/Withdraw/BankCard/getBindBankList.do")
    fun getBindBankList(@Field("account_id") accountId: String)
            : Call<BaseFinanceListResult<UserBank>>

    @FormUrlEncoded
    @POST("financeapi2/Withdraw/Apply/applyWithdraw.do")
    fun applyWithdraw(@Field("account_id") accountId: String,
                      @Field("amount") amount: Long,
                      @Field("card_id") cardId: Int,
                      @Field("no_code") noCode: Int,
                      @Field("code") code: String
    ): Call<BaseResult>

    /**
     * Uses the same data_id and pay_system keys as applyPay and payInfo. The Kotlin payId
     * parameter is sent as part_payid, the same key applyPay uses. The reply is one UnlineCode
     * object inside BaseObjResult.
     */
    @FormUrlEncoded
    @POST("financeapi2/pay/Pay/sendUnlineCode.do")
    fun sendUnlineCode(@Field("data_id") dataId: String,
                       @Field("pay_system") paySystem: String,
                       @Field("part_payid") payId: String
    ): Call<BaseObjResult<UnlineCode>>

    /**
     * Both amount and wallet_amount are Strings, so the server receives them exactly as the caller
     * formats them; only URL encoding is applied. For example, "12.50" is sent as amount=12.50.
     * The part_payid key carries payId, matching sendUnlineCode, and the reply is a CommonPayInfo
     * object.
     */
    @FormUrlEncoded
    @POST("financeapi2/pay/Pay/applyPay.do")
    fun applyPay(@Field("data_id") dataId: String,
                 @Field("pay_system") paySystem: String,
                 @Field("pay_type") payType: String,
                 @Field("amount") amount: String,
                 @Field("wallet_amount") walletAmount: String,
                 @Field("part_payid") payId: String
    ): Call<BaseObjResult<CommonPayInfo>>

    /**
     * Same path and same four form keys as getFundLog, with logType sent as type and type sent as
     * mode_type. The reply is parsed as a list of WalletBill entries instead of FundChange.
     * Changing a key in one of these two methods does not change the other.
     */
    @FormUrlEncoded
    @POST("financeapi2/Account/Logs/shop.do")
    fun getBillLog(@Field("mode_type") type: String,
                   @Field("page") page: Int,
                   @Field("pagesize") pagesize: Int,
                   @Field("type") logType: String): Call<BaseListResult<WalletBill>>

    /**
     * Paged by type and page only, with no pagesize key. Unlike most paged calls here, the reply
     * is a single AuctionOrderData object in BaseObjResult rather than a BaseListResult. Any list
     * and paging data therefore sit inside that object.
     */
    @FormUrlEncoded
    @POST("shopapi/order/Auction/getAuctionOrderList.do")
    fun getAuctionOrderList(@Field("type") type: Int,
                            @Field("page") page: Int
    ): Call<BaseObjResult<AuctionOrderData>>

    /**
     * Every argument is a String, including offer_price and add_price. No numeric check happens on
     * this side; the values are sent as written and URL-encoded. The reply is one OfferPriceResult
     * inside BaseObjResult, not a bare BaseResult.
     */
    @FormUrlEncoded
    @POST("shopapi/order/Auction/addOfferPrice.do")
    fun addOfferPrice(@Field("order_id") orderId: String,
                      @Field("offer_price") offerPrice: String,
                      @Field("add_price") addPrice: String,
                      @Field("auction_id") auctionId: String
    ): Call<BaseObjResult<OfferPriceResult>>

    /**
     * 评价详情
     */
    @FormUrlEncoded
    @POST("commentapi/shop/CommentShop/getCommentList.do")
    fun getShopCommentList(
            @Field("page") page: Int,
            @Field("shop_id") shopId: String,
            @Field("type") type: Int
    ): Call<BaseObjResult<ShopCommentData>>

    /**
     * 所属公司
     */
    @POST("shopapi/show/Index/getShopInformation.do")
    fun getShopInformation(): Call<BaseObjResult<CompanyInfo>>


    /**
     * 获取需要签约的订单列表
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/getShopOrderList.do")
    fun getShopOrderList(@Field("page") page: Int,
                         @Field("type") type: Int,
                         @Field("shop_id") shopId: String
    ): Call<BaseListResult<SigningOrder>>

    /**
     * 订单签约
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/orderSign.do")
    fun orderSign(@Field("order_id") orderId: String,
                  @Field("contract_work_time") contract_work_time: String,
                  @Field("contract_word_end_time") contract_word_end_time: String,
                  @Field("contract_amount") contract_amount: String,
                  @Field("shop_imgs") shop_imgs: String,
                  @Field("designer") designer: String,
                  @Field("housing_name") housing_name: String,
                  @Field("lat") lat: String,
                  @Field("lng") lng: String,
                  @Field("address") address: String,
                  @Field("coupon_amount") coupon_amount: String
    ): Call<BaseResult>

    /**
     * 待日记列表
     */
    @FormUrlEncoded
    @POST("circle2/diary/index/getToWriteDiary.do")
    fun getWaitDiaryList(@Field("page") page: Int): Call<BaseObjResult<WaitDiaryData>>

    /**
     * 业主家装日记
     */
    @FormUrlEncoded
    @POST("circle2/index/Diary/getDiaryDetial.do")
    fun getDiaryDetail(@Field("diary_user_id") diary_user_id: String): Call<BaseObjResult<DiaryData>>

    /**
     * 公司家装日记列表
     */
    @FormUrlEncoded
    @POST("circle2/diary/index/getShopUserDiaryList.do")
    fun getShopDiaryList(@Field("page") page: Int): Call<BaseObjResult<OwnerDiaryData>>

    /**
     * 删除优惠券
     */
    @FormUrlEncoded
    @POST("shopapi/show/Index/delCoupon.do")
    fun delCoupon(@Field("c_key") c_key: String): Call<BaseResult>

    /**
     * 获取微信成交奖励
     */
    @POST("shopapi/show/BaseInfo/getReceiveShopCoupon.do")
    fun getReceiveShopCoupon(): Call<BaseListResult<Vouchers>>

    /**
     * 分享的地址
     */
    @FormUrlEncoded
    @POST("shopapi/index/Share/getShare.do")
    fun getShare(@Field("type") type: String, @Field("type_id") id: String): Call<BaseObjResult<ShareInfo>>

    /**
     * 获取被拒订单最新
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/getReviewLog.do")
    fun getReviewLog(@Field("order_id") orderId: String): Call<BaseListResult<ReviewLog>>

    /**
     * 获取个人中心数据
     */
    @POST("shopapi/show/index/personalCenter.do")
    fun getMyShopData(): Call<BaseObjResult<MyShopData>>

    /**
     * 获取本月、历史成交签约数
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/getShopOrderCount.do ")
    fun getShopOrderCount(@Field("shop_id") shopId: String): Call<BaseObjResult<SigningOrderCount>>

    /**
     * 回复评价
     */
    @FormUrlEncoded
    @POST("commentapi/shop/CommentShop/replayShopComment.do")
    fun replyComment(@Field("comment_id") commentId: Int,
                     @Field("replay_content") replay_content: String): Call<BaseResult>

    /**
     * 费用申请
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/costApply.do")
    fun costApply(@Field("order_id") order_id: String,
                  @Field("items") items: String
    ): Call<BaseFinanceListResult<UserBank>>

    /**
     * 检查版本更新
     */
    @FormUrlEncoded
    @POST("hz/common/AppUpdate/fixApp.do")
    fun fixApp(@Field("site_id") siteId: String,
               @Field("version") version: String,
               @Field("app_type") appId: String,
               @Field("channel_name") appChannel: String,
               @Field("phone") mobile: String,
               @Field("app_id") appName: String
    ): Call<BaseObjResult<VersionInfo>>

    /**
     * Posts shop_id to a foreman path under commonapi and returns one ServiceScoreDetail object.
     * The path differs from getShopScore, which posts state to shopapi and parses a
     * ServerMarkDetailBean.
     */
    @FormUrlEncoded
    @POST("commonapi/user/foreman/getForemanScore.do")
    fun getServiceScoreDetail(@Field("shop_id") shop_id: String): Call<BaseObjResult<ServiceScoreDetail>>

    /**
     * Sends the same shop_id key as getServiceScoreDetail on the same foreman path group. The
     * reply is a list of ScoreDetailItem entries. It has no page parameter, so the whole list
     * comes back in one reply.
     */
    @FormUrlEncoded
    @POST("commonapi/user/foreman/getScoreList.do")
    fun getServiceScoreList(@Field("shop_id") shop_id: String): Call<BaseListResult<ScoreDetailItem>>

    /**
     * 公装 开工单
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/startCheck.do")
    fun submitAcceptance(@Field("order_id") orderId: String,
                         @Field("node_id") nodeId: Int,
                         @Field("content") content: String,
                         @Field("imgJson") imgJson: String
    ): Call<BaseResult>

    /**
     * 公装 实时订单
     */
    @POST("shopapi/show/Order/getSiteAllotOrder.do")
    fun getRealTimeOrderList(): Call<BaseObjResult<RealTimeOrder>>

    /**
     * 设置工程约期
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/setMeetTime.do")
    fun setMeetTime(@Field("order_id") orderId: String,
                    @Field("meet_time") meet_time: Long
    ): Call<BaseResult>

    /**
     * 派单记录
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/getAssionListByShopId.do")
    fun getOrderDispatchRecord(@Field("page") page: Int
    ): Call<BaseListResult<OrderDispatchItem>>

    /**
     * The path starts with a slash. Retrofit resolves such a path against the host root of the
     * base URL rather than appending it to any path segments the base URL carries. It is a
     * bodiless POST returning ShopInviteSelfItem entries, and it sits next to getShopInviteList
     * under the same user/index group.
     */
    @POST("/shopapi/user/index/getNewShopClue.do")
    fun getShopInviteSelfList(): Call<BaseListResult<ShopInviteSelfItem>>

    /**
     * 获取二维码加入链接
     */
    @FormUrlEncoded
    @POST("shopapi/show/order/getUrlByKey.do")
    fun getShopJoinUrl(@Field("urlkey") type: String): Call<BaseObjResult<ShopJoinUrl>>

    /**
     * 获取分单补贴
     */
    @POST("shopapi/user/Personal/getAllotFee.do")
    fun getStoreFee(): Call<BaseObjResult<StoreFeeData>>

    /**
     * 获取签约统计
     */
    @POST("shopapi/user/index/statsMonthOrder.do")
    fun getMonthOrderDesc(): Call<BaseObjResult<MonthOrderDescData>>

    /**
     * 修改超期时间
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/editOverTime.do")
    fun editOverTime(@Field("order_id") orderId: String,
                     @Field("contract_word_end_time") contract_word_end_time: Long
    ): Call<BaseResult>

    /**
     * Sends order_id as a String and type as an Int. The reply is a bare BaseResult, so the only
     * outcome the caller sees is the wrapper's success or failure; no data comes back.
     */
    @FormUrlEncoded
    @POST("shopapi/show/order/opOrderCall.do")
    fun opOrderCall(@Field("order_id") order_id: String,
                    @Field("type") type: Int
    ): Call<BaseResult>

    /**
     * 首页-头条
     */
    @POST("shopapi/show/Index/getTheHeadlines.do")
    fun getHomeHeadline(): Call<BaseListResult<Headline>>

    /**
     * 通过类别获取评价
     */
    @FormUrlEncoded
    @POST("shopapi/show/Index/getShopComment.do")
    fun getCommentBySite(@Field("page") page: Int,
                         @Field("pageper") pageper: Int = 10
    ): Call<BaseListResult<ProductComment>>

    /**
     * 公司订单详情
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/getShopOrderDetial.do")
    fun getShopOrderDetail(
            @Field("order_id") order_id: String,
            @Field("new_process") new_process: Int
    ): Call<BaseObjResult<OrderDetailV2>>


    /**
     * 意见反馈
     */

    /**
     * 常见问题
     */
    @FormUrlEncoded
    @POST("commonapi/user/Feedback/getList.do")
    fun feedbackList(@Field("type") type: String,
                     @Field("distinguish_type") distinguish_type: String,
                     @Field("role") role: String,
                     @Field("page") page: String
    ): Call<BaseListResult<FeedbackHot>>

    /**
     * 反馈记录
     */
    @FormUrlEncoded
    @POST("commonapi/user/feedback/getFeedBackList.do")
    fun feedbackRecord(@Field("role") role: String,
                       @Field("mobile") mobile: String,
                       @Field("page") page: Int
    ): Call<BaseListResult<FeedBackHistory>>

    /**
     * 反馈类型
     */
    @FormUrlEncoded
    @POST("commonapi/user/feedback/typeList.do")
    fun feedbackType(@Field("role") role: String,
                     @Field("distinguish_type") distinguish_type: String
    ): Call<BaseListResult<FeedbackType>>

    /**
     * 反馈提交
     */
    @FormUrlEncoded
    @POST("commonapi/user/feedback/add.do")
    fun feedbackSubmit(
            @Field("contact") contact: String,
            @Field("message") message: String,
            @Field("imgs") imgs: String,
            @Field("iphone_type") iphone_type: String,
            @Field("role") role: String,
            @Field("feed_type_id") feedTypeId: String,
            @Field("shop_id") companyId: String
    ): Call<BaseResult>

    /**
     * 是否解决
     */
    @FormUrlEncoded
    @POST("commonapi/user/Feedback/review.do")
    fun submitNotSolved(@Field("solved") solved: String, @Field("id") id: String): Call<BaseResult>


    /**
     * 提交报价
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/submitQuote.do")
    fun submitQuote(@Field("order_id") orderId: String): Call<BaseResult>

    /**
     * 上传手机品牌、型号
     */
    @FormUrlEncoded
    @POST("commonapi/common/Index/setClientInfo.do")
    fun submitMobileInfo(@Field("device") device: String,
                         @Field("phone_brand") phone_brand: String,
                         @Field("phone_model") phone_model: String,
                         @Field("appid") appid: String): Call<BaseResult>

    /**
     * 获取相册分类照片
     */
    @FormUrlEncoded
    @POST("shopapi/show/Index/getShopPhotos.do")
    fun getCompanyAlbum(@Field("type") siteId: Int,
                        @Field("is_select") is_select: Int,
                        @Field("page") page: Int): Call<BaseObjResult<CompanyAlbum>>

    /**
     * 微信端公司案列
     */
    @FormUrlEncoded
    @POST("shopapi/show/Index/caseListMore.do")
    fun getCompanyDesignList(@Field("page") page: Int): Call<BaseListResult<CompanyDesign>>

    /**
     * 公司详情
     */
    @FormUrlEncoded
    @POST("shopapi/show/Index/getShopDetail.do")
    fun getCompanyDetail(@Field("lat") lat: String = "0", @Field("lng") lng: String = "0"): Call<BaseObjResult<CompanyDetailResult>>

    /**
     * 首页-广告位
     */
    @POST("/shopapi/show/Index/getIndexAds.do")
    fun homeAds(): Call<BaseObjResult<HomeAdsResult>>


    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("shopapi/enter/FillInInfo/basicInfo.do")
    fun userRegister(@Field("mobile") mobile: String,
                     @Field("code") code: String,
                     @Field("applyer_name") applyer_name: String,
                     @Field("site_id") site_id: String,
                     @Field("company_name") company_name: String
    ): Call<BaseObjResult<RegisterSubmitResult>>

    /**
     * 联动开通 提交 基本信息
     */
    @FormUrlEncoded
    @POST("shopapi/decorateshop/account/submitAudit.do")
    fun submitAudit(@Field("account_name") account_name: String,
                    @Field("bank_id") bank_id: String,
                    @Field("bank_name") bank_name: String,
                    @Field("bank_branch") bank_branch: String,
                    @Field("bank_card_no") bank_card_no: String,
                    @Field("pic_business_license") pic_business_license: String,
                    @Field("pic_account_permit") pic_account_permit: String,
                    @Field("pic_admin_id") pic_admin_id: String,
                    @Field("pic_legal_id") pic_legal_id: String,
                    @Field("pic_attorney") pic_attorney: String,
                    @Field("bank_type") bank_type: Int,
                    @Field("bank_city") bank_city: String
    ): Call<BaseResult>

    /**
     * 联动开通  用户类型
     */
    @POST("shopapi/decorateshop/account/getShopTypeName.do")
    fun getShopTypeName(): Call<BaseObjResult<ShopTypeName>>

    /**
     * Posts shop_area, has_store as an Int, number_designer and remark to
     * "/shopapi/user/Personal/emailManager.do". orderNotifyEmail posts to the same path, but
     * without the leading slash and with no body. Because of the slash, Retrofit resolves this
     * call from the host root, while the other call is appended to the base URL's path.
     */
    @FormUrlEncoded
    @POST("/shopapi/user/Personal/emailManager.do")
    fun contractManager(@Field("shop_area") shop_area: String,
                        @Field("has_store") has_store: Int,
                        @Field("number_designer") number_designer: String,
                        @Field("remark") remark: String
    ): Call<BaseResult>

    /**
     * 第三方工具计数
     */
    @FormUrlEncoded
    @POST("subsiteapi/common/Common/report.do")
    fun monitorPush(@Field("data") data: String): Call<BaseResult>

    /**
     * 图片上传签名
     */
    @FormUrlEncoded
    @POST("commonapi/common/tencentyun/generatesign.do")
    fun getUploadSign(@Field("filename") filename: String,
                      @Field("bucket") bucket: String,
                      @Field("bucket_v") bucketV: String): Call<BaseObjResult<UploadSignBean>>


    @FormUrlEncoded
    @POST("shopapi/show/Index/addShopActivity.do")
    fun addShopActivity(@Field("type") type: Int,
                        @Field("content") content: String = "",
                        @Field("discount_txt") discount_txt: String = "",
                        @Field("discount_content_txt") discount_content_txt: String = "",
                        @Field("discount_amount") discount_amount: String = "",
                        @Field("enough_amount") enough_amount: String = "",
                        @Field("coupon_num") coupon_num: String = "",
                        @Field("day") day: String = ""
    ): Call<BaseResult>

    /**
     * Sends only the Int type key, the same key addShopActivity uses for its first field. The
     * reply is a plain BaseResult with no payload.
     */
    @FormUrlEncoded
    @POST("shopapi/show/Index/setNotEffective.do")
    fun setNotEffective(@Field("type") type: Int): Call<BaseResult>

    /**
     * 通过订单id获取获取是否可以提申诉单
     */
    @FormUrlEncoded
    @POST("shopapi/order/appeal/systemCheckAppealForOrder.do")
    fun getOrderAppealCause(@Field("order_id") order_id: String): Call<BaseObjResult<OrderAppealCheck>>

    /**
     * 通过订单id获取申诉详情
     */
    @FormUrlEncoded
    @POST("shopapi/order/appeal/appealDetailForOrder.do")
    fun getOrderAppealDetail(@Field("order_id") order_id: String): Call<BaseObjResult<OrderAppealDetail>>

    /**
     * 提交申诉
     */
    @FormUrlEncoded
    @POST("shopapi/order/appeal/uploadAppealInfo.do")
    fun orderAppealSubmit(
            @Field("order_id") order_id: String,
            @Field("reason_name") reason_name: String,
            @Field("reason_id") reason_id: String,
            @Field("desc") desc: String,
            @Field("appeal_img") appeal_img: String): Call<BaseResult>

    /**
     * 获取订单用户手机号
     */
    @FormUrlEncoded
    @POST("shopapi/common/common/getOrderUserMobile.do")
    fun getOrderUserMobile(
            @Field("order_id") order_id: String): Call<BaseObjResult<OrderUserMobile>>

    /**
     * 获取取消或申诉订单原因
     */
    @FormUrlEncoded
    @POST("commonapi/common/common/getReasonList.do")
    fun getOrderCancelTypes(@Field("type") type: String,
                            @Field("apply") apply: String,
                            @Field("extended") extended: String = ""
    ): Call<BaseListResult<OrderCancelType>>

    /**
     * 我要取消
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/cancleShopOrder.do")
    fun cancleShopOrder(@Field("order_id") order_id: String,
                        @Field("cause_id") cause_id: String,
                        @Field("cancel_cause") cancel_cause: String,
                        @Field("info_cause") info_cause: String,
                        @Field("cancel_attach") cancel_attach: String
    ): Call<BaseObjResult<OrderCancelResult>>

    /**
     * 投诉建议
     */
    @FormUrlEncoded
    @POST("/shopapi/common/common/addComplaint.do")
    fun complaintSubmit(
            @Field("type") type: Int,
            @Field("type_id") order_id: String,
            @Field("content") content: String,
            @Field("img_url") img_url: String,
            @Field("reason_ids") reason_ids: String
    ): Call<BaseResult>

    /**
     * 获取分单人员列表
     */
    @POST("orderapi/order/detial/getAllotUsersByShop.do")
    fun getAllotUsersByShop(): Call<BaseListResult<OrderPossessor>>

    /**
     * 备注单个分单的分单人
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/allotShopUser.do")
    fun allotShopUser(
            @Field("allot_shop_user_id") allot_shop_user_id: Int,
            @Field("order_arr") order_arr: String
    ): Call<BaseResult>

    /**
     * 优惠券提现 已提现列表
     */
    @FormUrlEncoded
    @POST("financeapi2/Account/Info/appointData.do")
    fun appointData(
            @Field("account_id") account_id: String,
            @Field("account_type") account_type: Int
    ): Call<BaseObjResult<AppointData>>

    /**
     * Posts order_id to getStageFinanceInfo.do, and the reply is parsed into a DonateAmountBean
     * object despite the path name. The type used to parse the reply comes only from the declared
     * return type, not from the path.
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/getStageFinanceInfo.do")
    fun getStageFinanceInfo(@Field("order_id") order_id: String): Call<BaseObjResult<DonateAmountBean>>

    /**
     * The return type is BaseObjResult wrapping List<OrderCount>, not BaseListResult. Retrofit
     * passes the full parameterized type to its converter, so the payload is parsed as a list held
     * in the single-object envelope. Changing it to BaseListResult would change which envelope
     * field the list is read from.
     */
    @POST("orderapi/order/detial/statsTagOrder.do")
    fun getCountOfOrders(): Call<BaseObjResult<List<OrderCount>>>

    /**
     * 保证金退款进度
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/getFundsFlow.do")
    fun getFundsFlow(@Field("order_id") order_id: String, @Field("type") type: Int): Call<BaseListResult<FundsFlow>>

    /**
     * 资金账户信息
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/getFundsAccount.do")
    fun getFundsAccount(@Field("order_id") order_id: String): Call<BaseObjResult<FundsAccount>>

    /**
     * 流水
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/transactionRecord.do")
    fun getDealRecords(
            @Field("mode_type") type: String,
            @Field("pagesize") pagesize: String,
            @Field("current_page") current_page: Int
    ): Call<BaseListResult<DealRecordItem>>

    /**
     * 获取抢单参数
     */
    @POST("shopapi/user/index/shopAcceptData.do")
    fun requestGrabOrder(): Call<BaseObjResult<RequestGrabOrder>>

    /**
     * 抢单验证
     */
    @FormUrlEncoded
    @POST("shopapi/order/index/grabOrder.do")
    fun getGrabOrder(@Field("order_id") order_id:String):Call<BaseObjResult<GrabOrderShopData>>

    /**
     * 抢单获取抢单结果
     */
    @FormUrlEncoded
    @POST("shopapi/order/index/grabResult.do")
    fun getAcceptOrderResult(
            @Field("order_id") order_id:String,
            @Field("real_data") real_data: String
    ): Call<BaseObjResult<GrabOrderResultData>>

    /**
     * 接单获取接单结果
     */
    @FormUrlEncoded
    @POST("shopapi/order/index/acceptOrder.do")
    fun getAcceptOrder(
            @Field("order_id") order_id:String,
            @Field("real_data") real_data:String
    ): Call<BaseObjResult<AcceptOrderResultData>>

    /**
     * 接单结果大单锁定后交互
     */
    @FormUrlEncoded
    @POST("shopapi/order/index/screenBestShop.do")
    fun getAcceptOrderIngResult(
            @Field("order_id") order_id: String
    ): Call<BaseObjResult<AcceptOrderIngData>>

    /**
     * 添加分所接单人员
     */
    @FormUrlEncoded
    @POST("shopapi/User/Index/addAcceptUser.do")
    fun addAcceptUser(
            @Field("user_json") userJson: String
    ): Call<BaseResult>

    /**
     * 获取基本配置
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/initData.do")
    fun getAcceptOrderNumBaseData(
            @Field("type") type: String
    ): Call<BaseObjResult<AcceptOrderNumBaseData>>

    /**
     * 获取配置接单上限
     */
    @POST("shopapi/user/Setting/index.do")
    fun getAcceptOrderNumSetting(): Call<BaseObjResult<AcceptOrderNumSettingDetails>>

    /**
     * 获取分所设置详情
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/settingDetail.do")
    fun getAcceptOrderNumDetails(@Field("type") type: String
    ): Call<BaseObjResult<AcceptOrderNumDetails>>

    /**
     * 获取配置接单上限排名情况
     */
    @FormUrlEncoded
    @POST("shopapi/user/index/getResponseRank.do")
    fun getAcceptTimeRanks(@Field("month") month: String
    ): Call<BaseObjResult<AcceptOrderTimeRankDetail>>

    /**
     * 重新确认设置
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/confirmSetting.do")
    fun confirmSetting(@Field("type") type: String): Call<BaseObjResult<AcceptOrderNumDetails>>

    /**
     * 设置默认接单上限
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/setDefMonthNum.do")
    fun submitAcceptOrderNumDefault(@Field("info_num") infoNum: String
    ): Call<BaseResult>

    /**
     * 提交接单数设置（时间上限 服务区域）
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/allotSetting.do")
    fun submitAcceptOrderNumSetting(
            @Field("type") type: String,
            @Field("order_num") orderNum: String,
            @Field("accept_max_day") acceptMaxDay: String,
            @Field("service_area") serviceArea: String,
            @Field("decorate_type") decorateType: String,
            @Field("structure_type") structureType: String
    ): Call<BaseResult>

    /**
     * 用户调整月接单量类目
     */
    @POST("shopapi/user/Setting/adjustInit.do")
    fun adjustInit():Call<BaseObjResult<AcceptOrderAdjustDetail>>

    /**
     * 同意调整月接单量类目
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/adjustSetting.do")
    fun adjustSetting(
            @Field("info_num") infoNum: Int
    ):Call<BaseResult>

    /**
     * 取消接单配置
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/cancelSetting.do")
    fun cancelSetting(
            @Field("type") type: String
    ):Call<BaseResult>


    /**
     * 检测能否改变工程接单设置
     */
    @POST("shopapi/common/common/checkAcceptUser.do")
    fun checkAcceptUser():Call<BaseObjResult<StaffCheck>>

    /**
     * 获取合同信息
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/getContractLog.do")
    fun getContractInfo(@Field("order_id") orderId: String): Call<BaseObjResult<ContractLog>>

    /**
     * 关键字搜索
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/workbench.do")
    fun getSearch(@Field("search_range") searchRange: Int,
                  @Field("type") type: String,
                  @Field("search") keys: String,
                  @Field("page") page: Int,
                  @Field("pagesize") pagesize:Int): Call<BaseListResult<OrderList>>

    /**
     * 监察人列表
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/getCompanyObserveList.do")
    fun getCompanyObserveList(
            @Field("is_reset") is_reset: Int
    ): Call<BaseListResult<SupervisorAllot>>

    /**
     * 设置监察人
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/resetShopObserve.do")
    fun allotSupervisor(
            @Field("observe_id") o_id: Int,
            @Field("order_ids") o_ids: String
    ): Call<BaseResult>

    /**
     * 报警推送列表
     */
    @FormUrlEncoded
    @POST("messageapi/shop/Index/getShopPunishMsgList.do")
    fun getShopPunishMsgList(@Field("page") page: Int,
                             @Field("pagesize") pagesize: Int): Call<BaseListResult<PunishItem>>

    /**
     * 报警推送详情
     */
    @FormUrlEncoded
    @POST("messageapi/shop/Index/getShopPunishMsgDetails.do")
    fun getShopMsgDetail(
            @Field("log_id") log_id: Int
    ): Call<BaseObjResult<PunishDetail>>

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("messageapi/shop/Index/getShopMsgIndex.do")
    fun getShopMsgIndex(@Field("page") page: Int,
                        @Field("pagesize") pagesize: Int
    ): Call<BaseObjResult<MessageData>>

    /**
     * 系统消息列表
     */
    @FormUrlEncoded
    @POST("messageapi/shop/Index/getShopSystemMsgList.do")
    fun getShopSystemMsgList(@Field("page") page: Int,
                             @Field("pagesize") pagesize: Int
    ): Call<BaseListResult<NoticeItem>>

    /**
     * 消息数量
     */
    @POST("messageapi/shop/Index/getShopMsgCount.do")
    fun getShopMsgCount(): Call<BaseObjResult<MessageCount>>

    /**
     * 设置已读
     */
    @FormUrlEncoded
    @POST("messageapi/shop/Index/readMsgOne.do")
    fun readMsgOne(@Field("log_id") logId: String): Call<BaseResult>

    /**
     * 数据上报
     */
    @FormUrlEncoded
    @POST("https://report.appvendor.example/gatherhzapp.do")
    fun report(@Field("data") data: String): Call<BaseResult>


    /**
     * 广告费消耗记录
     */
    @FormUrlEncoded
    @POST("shopapi/info/Account/getConsumeList.do")
    fun getAdvertFeeRecordList(@Field("id") id:String,
                               @Field("pagesize") pagesize: Int,
                               @Field("page") page: Int
    ):Call<BaseListResult<AdvertFeeRecord>>

    /**
     * Takes type, page and pagesize in that order. getAdvertFeeRecordList takes pagesize before
     * page. Form keys are matched by name, so the order only matters for Kotlin positional calls,
     * where swapping the two Ints would silently swap the page and the page size.
     */
    @FormUrlEncoded
    @POST("shopapi/info/Account/getAllotFeeList.do")
    fun getAdvertFeeUsableList(@Field("type") type: Int,
                               @Field("page") page: Int,
                               @Field("pagesize") pagesize: Int
    ):Call<BaseListResult<AdvertFeeItem>>

    /**
     * 添加订单备注
     */
    @FormUrlEncoded
    @POST("shopapi/order/Index/addRemark.do")
    fun addRemark(@Field("order_id") orderId: String,
                  @Field("content") content: String
    ): Call<BaseResult>

    /**
     * 取消定金订单
     */
    @FormUrlEncoded
    @POST("orderapi/shoporder/index/Cancel.do")
    fun cancelMoneyOrders(@Field("order_id") orderId: String,
                          @Field("reson_id") resonId: String,
                          @Field("op_role") opRole: String,
                          @Field("op_id") opId: String,
                          @Field("op_name") opName: String
    ): Call<BaseResult>

    /**
     * 修改接单设置
     */
    @FormUrlEncoded
    @POST("shopapi/user/Setting/modifySetting.do")
    fun changeAcceptOrderNumSetting(@Field("order_num") orderNum: String,
                                    @Field("accept_max_day") acceptMaxDay: String,
                                    @Field("service_area") serviceArea: String,
                                    @Field("decorate_type") decorateType: String,
                                    @Field("structure_type") structureType: String
    ): Call<BaseResult>

    /**
     * 确认见面
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/confirmMeet.do")
    fun confirmMeet(@Field("order_id") orderId: String): Call<BaseResult>

    /**
     * 考试培训信息
     */
    @FormUrlEncoded
    @POST("weixin4gzapp/exam/Index/examTrainInfo.do")
    fun examTrainInfo(@Field("uid") uid: String,
                      @Field("channel") channel: String = "20"
    ): Call<BaseObjResult<ExamTrainInfo>>

    /**
     * 考试列表
     */
    @FormUrlEncoded
    @POST("weixin4gzapp/exam/Index/getExamList.do")
    fun getExamList(@Field("uid") uid: String,
                    @Field("type") type: Int,
                    @Field("channel") channel: String = "20",
                    @Field("check_status") checkStatus: String = "0"
    ): Call<BaseListResult<ExamItem>>

    /**
     * 培训列表
     */
    @FormUrlEncoded
    @POST("weixin4gzapp/exam/Index/getTrainList.do")
    fun getTrainList(@Field("uid") uid: String,
                     @Field("type") type: Int,
                     @Field("channel") channel: String = "20",
                     @Field("check_status") checkStatus: String = "0"
    ): Call<BaseListResult<TrainItem>>

    /**
     * 接单服务区域
     */
    @POST("/commonapi/common/index/getAreaBySiteV2.do")
    fun getAcceptServiceArea(): Call<BaseListResult<AcceptOrderNumBaseData.Area>>

    /**
     * 公司排名
     */
    @POST("shopapi/user/index/getShopRank.do")
    fun getCompanyRanks(): Call<BaseObjResult<CompanyRanks>>

    /**
     * 施工详情
     */
    @FormUrlEncoded
    @POST("orderapi/order/Detial/getShopOrderDetial.do")
    fun getConstructionDetails(@Field("order_id") orderId: String): Call<BaseObjResult<ConstructionDetail>>

    /**
     * 首页广告
     */
    @FormUrlEncoded
    @POST("shopapi/show/Index/getAdvertisListBySiteId.do")
    fun getHomeAds(@Field("type") type: Int = 1): Call<BaseListResult<AdsItem>>

    /**
     * 首页数据
     */
    @POST("shopapi/show/order/getShopAppIndex.do")
    fun getHomeData(): Call<BaseObjResult<HomeDetail>>

    /**
     * 晒家评论列表
     */
    @FormUrlEncoded
    @POST("circle2/card/index/getDiscussList.do")
    fun getHouseShowCommentList(@Field("card_id") cardId: String): Call<BaseObjResult<HouseShowCommentList>>

    /**
     * 晒家详情
     */
    @FormUrlEncoded
    @POST("circle2/card/index/showFamily.do")
    fun getHouseShowDetail(@Field("card_id") cardId: String): Call<BaseObjResult<HouseShowDetail>>

    /**
     * 晒家列表
     */
    @FormUrlEncoded
    @POST("circle2/index/CardNew/userCardList.do")
    fun getHouseShowList(@Field("page") page: Int): Call<BaseObjResult<HouseShowResult>>

    /**
     * 定金订单列表
     */
    @FormUrlEncoded
    @POST("orderapi/shoporder/index/Lists.do")
    fun getMoneyOrders(@Field("page") page: Int,
                       @Field("status") status: String,
                       @Field("start_time") startTime: String = "0",
                       @Field("end_time") endTime: String = "0",
                       @Field("pagesize") pagesize: String = "10"
    ): Call<BaseListResult<MoneyOrder>>

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("orderapi/order/detial/getNewOrder.do")
    fun getOrderDetailInfo(@Field("order_id") orderId: String): Call<BaseObjResult<OrderData>>

    /**
     * 结算配置
     */
    @FormUrlEncoded
    @POST("shopapi/order/Node/getSettleConf.do")
    fun getSettleConf(@Field("order_id") orderId: String): Call<BaseListResult<SettleConf>>

    /**
     * 已邀请公司列表
     */
    @POST("/shopapi/user/index/getInvitedShop.do")
    fun getShopInviteList(): Call<BaseListResult<ShopInviteItem>>

    /**
     * 量房活动
     */
    @POST("/shopapi/user/index/getActivity.do")
    fun getShopMeasureActive(): Call<BaseObjResult<ShopMeasureActive>>

    /**
     * 待评价列表
     */
    @FormUrlEncoded
    @POST("commentapi/shop/CommentShop/noCommentList.do")
    fun getShopWaitCommentList(@Field("page") page: Int): Call<BaseObjResult<ShopWaitCommentData>>

    /**
     * 操作上报
     */
    @FormUrlEncoded
    @POST("reportapi/index/index/report.do")
    fun opReport(@Field("json") json: String): Call<BaseResult>

    /**
     * 拒绝抢单
     */
    @FormUrlEncoded
    @POST("shopapi/order/Index/rejectGrab.do")
    fun orderGrabNo(@Field("order_id") orderId: String): Call<BaseResult>

    /**
     * A bodiless POST to the same emailManager.do path that contractManager uses with four form
     * fields. This path has no leading slash, so Retrofit appends it to the base URL's path. The
     * reply is a plain BaseResult.
     */
    @POST("shopapi/user/Personal/emailManager.do")
    fun orderNotifyEmail(): Call<BaseResult>

    /**
     * 分单通知信息
     */
    @POST("shopapi/show/order/getAllotMsg.do")
    fun orderNotifyInfo(): Call<BaseObjResult<OrderNotifyEmail>>

    /**
     * 语音验证码
     */
    @FormUrlEncoded
    @POST("accountapi/login/index/sendCallCode.do")
    fun sendCallCode(@Field("mobile") mobile: String): Call<BaseResult>

    /**
     * 晒家回复
     */
    @FormUrlEncoded
    @POST("circle2/index/CardNew/discuss.do")
    fun sendHouseShowReply(@Field("card_id") cardId: String,
                           @Field("reply_user_id") replyUserId: String,
                           @Field("reply_id") replyId: String?,
                           @Field("content") content: String
    ): Call<BaseObjResult<HouseShowComment>>

    /**
     * 给客户发放优惠券
     */
    @FormUrlEncoded
    @POST("couponapi/coupon/index/sendUserReceiveCoupon.do")
    fun sendUserReceiveCoupon(@Field("order_id") orderId: String,
                              @Field("amount") amount: String
    ): Call<BaseResult>

    /**
     * 服务评价
     */
    @POST("shopapi/index/Homepage/serviceEvaluate.do")
    fun serviceEvaluate(): Call<BaseObjResult<ServiceEvaluate>>

}
