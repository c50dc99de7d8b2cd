/*
 * Holds shop-wide settings and cached server data in one process-wide object, mirroring some
 * values into SharedPreferences through DataManager so they survive restarts. loadHomeData is the
 * main entry: its success feeds setHomeDetail, setRootOpOrder and setPrivateOrderTips in that
 * order. Changes in home data and in the unread message count are published on the default
 * EventBus, so screens listen for events instead of polling. The join url is refreshed separately
 * with bounded retries, and activity data is fetched once and then served from memory.
 */
package unnamed

import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.ExamDialog
import com.cylerio.company.model.bean.HomeDetail
import com.cylerio.company.model.bean.MessageCount
import com.cylerio.company.model.bean.ShopJoinUrl
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import org.greenrobot.eventbus.EventBus

object ShopConfig {

    /**
     * The single config object, for callers that reach it as ShopConfig.instance.
     */
    val instance: ShopConfig get() = this

    /**
     * Read through getRetryLimit by loadShopJoinUrl as the upper bound on retryCount.
     */
    private var retryLimit: Int = 3

    fun getRetryLimit(): Int {
        return retryLimit
    }

    private var joinUrl: String = ""

    /**
     * 系统配置项 - 加盟指南url
     */
    fun setJoinUrl(value: String) {
        // Persisted before the field is updated, so the stored value and the field match once the
        // call returns.
        DataManager.getSp().put("config_url_join", value)
        joinUrl = value
    }

    private var privateOrderTips: String? =
            "施工过程中，与业主的任何资金往来都需要通过惠装商家APP进行。 " +
                    "任何形式的向业主收取现金的行为都将认定为私下成交。\n\n" +
                    "私下成交，私收现金等违规行为，将被处罚5000元并立即淘汰。同时所有保证金作为违约金不予退还。\n\n请遵守平台规则"

    /**
     * 私下成交提醒
     */
    fun setPrivateOrderTips(value: String?) {
        // A null value resets the field to the built-in text but leaves any previously stored
        // preference untouched.
        if (value != null) {
            DataManager.getSp().put("config_private_order_tips", value)
            privateOrderTips = value
        } else {
            privateOrderTips = "施工过程中，与业主的任何资金往来都需要通过惠装商家APP进行。 " +
                    "任何形式的向业主收取现金的行为都将认定为私下成交。\n\n" +
                    "私下成交，私收现金等违规行为，将被处罚5000元并立即淘汰。同时所有保证金作为违约金不予退还。\n\n请遵守平台规则"
        }
    }

    fun getPrivateOrderTips(): String? {
        // A null or blank field falls back to the stored preference, and to the built-in text when
        // nothing was stored.
        if (privateOrderTips.isNullOrBlank()) {
            privateOrderTips = DataManager.getSp().getString("config_private_order_tips",
                    "施工过程中，与业主的任何资金往来都需要通过惠装商家APP进行。 " +
                            "任何形式的向业主收取现金的行为都将认定为私下成交。\n\n" +
                            "私下成交，私收现金等违规行为，将被处罚5000元并立即淘汰。同时所有保证金作为违约金不予退还。\n\n请遵守平台规则")
        }
        return privateOrderTips
    }


    /**
     * root_list 中的 op_order 开关
     */
    private var rootOpOrder: Boolean = false

    fun setRootOpOrder(enabled: Boolean) {
        DataManager.getSp("shop_root_config").put("root_op_order", enabled)
        rootOpOrder = enabled
    }

    fun isRootOpOrder(): Boolean {
        // Always rereads the preference, so the value written by setRootOpOrder wins over the
        // in-memory field, even across process restarts.
        rootOpOrder = DataManager.getSp("shop_root_config").getBoolean("root_op_order", false)
        return rootOpOrder
    }

    /**
     * 首页模块数据集合
     */
    private var homeDetail: HomeDetail? = null

    fun getHomeDetail(): HomeDetail? {
        return homeDetail
    }

    /**
     * Passing null clears the cached detail and posts no event.
     */
    fun setHomeDetail(detail: HomeDetail?) {
        homeDetail = detail
        if (detail != null) {
            // If the user's shop status differs from the one reported by the home data, the shop
            // info is refreshed to keep them consistent.
            if (App.instance.user?.shop_status != detail.status) {
                UserInfoStore.refreshShopInfo()
            }

            // Posted for every non-null detail, even when the status did not change.
            EventBus.getDefault().post(ExamDialog())
        }
    }

    /**
     * 更新加盟链接，失败时重试
     */
    fun loadShopJoinUrl(retryCount: Int) {
        // On an unsuccessful result or a failure it calls itself with retryCount + 1 while
        // retryCount <= 3; starting from 1, requests go out with counts 1 to 4 and then stop.
        ApiHelper.api.getShopJoinUrl("Shop_Settled",
                object : ApiCallback<BaseObjResult<ShopJoinUrl>> {
                    override fun onSucceed(result: BaseObjResult<ShopJoinUrl>) {
                        if (result.isSuccess) {
                            result.data?.url?.let {
                                // Empty urls are ignored so a stored join url is not overwritten
                                // with nothing.
                                if (!it.isNullOrEmpty()) {
                                    setJoinUrl(it)
                                }
                            }
                        } else {
                            if (retryCount <= getRetryLimit()) {
                                loadShopJoinUrl(retryCount + 1)
                            }
                        }
                    }

                    override fun onFail(code: Int, msg: String) {
                        if (retryCount <= getRetryLimit()) {
                            loadShopJoinUrl(retryCount + 1)
                        }
                    }
                })
    }

    fun loadHomeData() {
        // Nothing is requested when logged out, and a failed request leaves all cached values as
        // they were.
        if (App.instance.isLogin) {
            ApiHelper.api.getHomeData(object : ApiCallback<BaseObjResult<HomeDetail>> {
                override fun onSucceed(result: BaseObjResult<HomeDetail>) {
                    if (result.isSuccess) {
                        // A successful result with null data clears the cached home detail.
                        setHomeDetail(result.data)

                        // Only op_order equal to 1 enables the switch; a missing root_list or null
                        // data stores false.
                        setRootOpOrder(result.data?.root_list?.op_order == 1)

                        setPrivateOrderTips(result.data?.privateOrderTips)
                    }
                }

                override fun onFail(code: Int, msg: String) {

                }
            })
        }
    }

    private var messageCount: MessageCount = MessageCount(0)

    fun setMessageCount(messageCount: MessageCount) {
        this.messageCount = messageCount
    }

    fun getMessageCount(): MessageCount {
        return messageCount
    }

    /**
     *  刷新未读消息数量
     */
    fun refreshMessageCount() {
        // When logged out, the count is reset to zero and posted so listeners clear their badges
        // without a request.
        if (!App.instance.isLogin) {
            messageCount = MessageCount(0)
            EventBus.getDefault().post(messageCount)
        } else {
            ApiHelper.api.getShopMsgCount(object : ApiCallback<BaseObjResult<MessageCount>> {
                override fun onSucceed(result: BaseObjResult<MessageCount>) {
                    var data = result.data
                    // Failed or empty responses neither change the cached count nor post an event.
                    if (result.isSuccess && data != null) {
                        setMessageCount(data)
                        EventBus.getDefault().post(getMessageCount())
                    }
                }

                override fun onFail(code: Int, msg: String) {
                }
            })
        }
    }

    private var activityData: ActivityData? = null

    fun fetchActivityData(block: (ActivityData?) -> Unit) {
        // After the first successful fetch the block runs immediately with the cached value, and
        // no request is made.
        if (activityData != null) {
            block.invoke(activityData)
        } else {
            ApiHelper.api.getActivityData(object : ApiCallback<BaseObjResult<ActivityData>> {
                override fun onSucceed(result: BaseObjResult<ActivityData>) {
                    // Only successful non-null data is cached; on any failure the block receives
                    // null and the next call requests again.
                    if (result.isSuccess && result.data != null) {
                        setActivityData(result.data)
                        block.invoke(getActivityData2())
                    } else {
                        block.invoke(null)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    block.invoke(null)
                }
            })
        }
    }


    fun setActivityData(activityData: ActivityData?) {
        this.activityData = activityData
    }

    fun getActivityData2(): ActivityData? {
        return activityData
    }
}
