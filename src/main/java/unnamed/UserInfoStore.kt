/*
 * Stores the merchant User as JSON in a SharedPreferences file reached through DataManager, and
 * refreshes it from the server. saveUser writes through toJson2, getUser reads back through
 * fromJson, and removeUser deletes the key. Each catches exceptions, logs only in debuggable
 * builds, and reports failure as null or false instead of throwing. When logged in,
 * refreshShopInfo requests shop info; ShopInfoCallback then carries the token over, swaps
 * App.instance.user, posts EventBus events and sets GrowingIO user variables.
 */
package unnamed

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.growingio.android.sdk.collection.GrowingIO
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CheckSupervisor
import com.cylerio.company.model.bean.User
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import org.greenrobot.eventbus.EventBus
import java.io.StringReader

/**
 * Description:
 * 对商家用户的信息进行本地存储
 *
 */
object UserInfoStore : HZLog {

    private var prefsName = "user_info_sp"
    private var userKey = "userInfo"

    /**
     * 保存用户信息
     */
    fun saveUser(user: User) {
        // toJson2 handles serialisation errors itself, so this catch only sees failures from
        // DataManager or put.
        try {
            val json = toJson2(user)
            DataManager.getSp(prefsName).put(userKey, json)
        } catch (e: Exception) {
            if (AppUtils.debuggable) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "user info save failed!")
                }
            }
        }
    }

    /**
     * 获取商家用户信息
     */
    fun getUser(): User? {
        return try {
            // Parse errors are caught inside fromJson, so this catch covers reading the
            // preferences.
            val json = DataManager.getSp(prefsName).getString(userKey, "")
            fromJson(json)
        } catch (e: Exception) {
            if (AppUtils.debuggable) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "user info get failed!")
                }
            }
            null
        }
    }

    /**
     * 清除商家用户信息
     */
    fun removeUser(): Boolean {
        return try {
            // apply() writes asynchronously, so true means the removal was queued, not that it
            // reached disk.
            DataManager.getSp(prefsName).edit().run {
                remove(userKey)
                apply()
            }
            true
        } catch (e: Exception) {
            if (AppUtils.debuggable) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "user info remove failed!")
                }
            }
            false
        }
    }


    /**
     * 刷新商家用户信息（保存到本地）
     */
    fun refreshShopInfo() {
        // When logged out, no request is made and nothing changes.
        if (App.instance.isLogin) {
            ApiHelper.api.getShopInfo(ShopInfoCallback())
        }
    }

    /**
     * GrowingIO 埋点：设置用户变量
     */
    fun trackUser(user: User) {
        // IO登录
        GrowingIO.getInstance().run {
            // The user id and company_id are sent as the ids multiplied by fixed factors, e.g.
            // shop_user_id 10 becomes "90".
            setUserId((user.shop_user_id * 9).toString())
            setPeopleVariable("sj_app_type", if (user.isFreeShop)"商家M类" else "商家F类")
            // A shop_status of 42 or more is sent as 商家Y态 and anything below as 商家N态; the raw
            // status also goes out as sj_status_id.
            setPeopleVariable("sj_app_online", if (user.shop_status>=42)"商家Y态" else "商家N态")
            setPeopleVariable("company_id",(user.shop_id*8).toString())
            setPeopleVariable("sj_status_id",user.shop_status.toString())
        }
    }

    private fun toJson2(user: User): String {
        return try {
            // A new builder is made on every call. Pretty printing and disabled HTML escaping only
            // affect the stored text, which fromJson reads back with plain Gson.
            val gson = GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create()
            gson.toJson(user)
        } catch (e: Exception) {
            if (AppUtils.debuggable) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "user2json ---> user info save failed!")
                }
            }
            return ""
        }
    }

    private fun fromJson(json: String): User? {
        return try {
            // 兼容性
            val gson = Gson()
            JsonReader(StringReader(json)).apply {
                // Lenient mode lets Gson accept JSON that is not strictly well formed rather than
                // failing to null.
                isLenient = true
            }.let {
                gson.fromJson<User>(it, User::class.java)
            }
        } catch (e: Exception) {
            if (AppUtils.debuggable) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "json2user ---> user info get failed!")
                }
            }
            null
        }

    }

    /**
     * Description: 获取商家信息接口回调
     *
     */
    private class ShopInfoCallback : ApiCallback<BaseObjResult<User>> {

        override fun onSucceed(result: BaseObjResult<User>) {
            handleUserResult(result)
        }

        /**
         * Failures are ignored, so the in-memory user stays unchanged and no events are posted.
         */
        override fun onFail(errorCode: Int, errorMsg: String) {
        }

        /**
         * 获取商家信息接口成功返回过后进行保存
         * @param baseData API回传的数据体
         */
        private fun handleUserResult(baseData: BaseObjResult<User>) {
            // If the response carries no data, nothing happens.
            val shopUser = baseData.data
            shopUser?.run {
                val localUser = App.instance.user
                // The local token is copied onto the fetched User before it replaces
                // App.instance.user, so the session token survives the refresh. With no local
                // user, the fetched one is not stored, but it still goes on to the events and
                // tracking.
                localUser?.let {
                    token = it.token
                    App.instance.user = this
                }

                // The User is posted only when there was no local user or when allow_track_order
                // or allow_build_order changed; CheckSupervisor is posted on every success.
                if (localUser == null ||
                    localUser.allow_track_order != allow_track_order ||
                    localUser.allow_build_order != allow_build_order
                ) {
                    EventBus.getDefault().post(this)
                }
                // 通知检查督导设置
                EventBus.getDefault().post(CheckSupervisor())
                // 设置GrowingIO埋点
                trackUser(this)
            }
        }
    }

}
