/*
 * Supplies the networking base with its Api instance and with the common parameters sent on
 * requests. Each read of basicParams builds a new map from device, build, channel and logged-in
 * user data. It signs the map's timestamp through getMD5Value, which hashes a fixed prefix plus
 * the timestamp via encryMD5 and getMD5.
 */
package com.cylerio.company.model.api

import android.os.Build
import com.cylerio.base.utils.AppUtils
import com.cylerio.company.App
import com.cylerio.company.BuildConfig
import com.cylerio.company.model.api.impl.ApiRetrofitImpl
import com.cylerio.networklib.api.BaseApiHelper
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import unnamed.AppConfig

object ApiHelper : BaseApiHelper<Api>() {

    /**
     * Evaluated on every access: it hands the chosen base URL and this helper to ApiRetrofitImpl
     * and casts the result to Api.
     */
    override val api: Api get() {
        // the "online" build type uses the production host, others the one the build configures
        return ApiRetrofitImpl.getApiRetrofitImpl(when (BuildConfig.BUILD_TYPE) {
            "online" -> "https://api.backend.example"
            else -> BuildConfig.API_BASE_URL
        }, this) as Api
    }

    override val basicParams: MutableMap<String, String> get() {
        val params = hashMapOf<String, String>()
        val machineId = AppUtils.machineId
        val deviceId = AppUtils.deviceId
        val channel = AppConfig.channel2
        params["appid"] = "420"
        params["mac"] = machineId ?: ""
        params["device"] = machineId ?: ""
        params["os"] = "1"
        params["platform"] = "1"
        params["bi_channel"] = channel
        params["channel"] = channel
        params["bi_os"] = "android"
        params["version"] = AppUtils.getVersionName(App.mAppContext)
        params["machineId"] = machineId ?: ""
        params["device_id"] = deviceId ?: ""
        // One clock reading feeds both timestamp and access_token, so the token always matches the
        // timestamp sent beside it.
        val currentTimeMillis = System.currentTimeMillis()
        params["timestamp"] = currentTimeMillis.toString()
        params["access_token"] = getMD5Value(currentTimeMillis)
        params["phone_model"] = Build.MODEL ?: ""
        params["phone_brand"] = Build.BRAND ?: ""
        params["phone_version"] = Build.VERSION.RELEASE ?: ""
        // With no user, only site_id is added, set to 1. With a user, user_id and shop_user_id
        // both take shop_user_id, and a null mobile, token or site_id becomes an empty string.
        val user = App.instance.user
        if (user != null) {
            params["shop_id"] = "${user.shop_id}"
            params["user_id"] = "${user.shop_user_id}"
            params["shop_user_id"] = "${user.shop_user_id}"
            params["mobile"] = user.mobile ?: ""
            params["token"] = user.token ?: ""
            params["site_id"] = user.site_id ?: ""
        } else {
            params["site_id"] = "1"
        }
        return params
    }

    /**
     * Returns 7 characters, indices 3 to 9, of the 32-character hex MD5 of the prefix and
     * timestamp; any exception is printed and yields an empty string.
     */
    fun getMD5Value(timestamp: Long): String {
        var value = ""
        try {
            value = encryMD5("YOUR_APP_SECRET$timestamp")?.let {
                it.substring(3, 10) ?: ""
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * Returns null for a null or blank key, otherwise the hex digest of its UTF-8 bytes.
     */
    private fun encryMD5(bizKey: String?): String? {
        bizKey?.let {
            if (it.trim().isEmpty()) {
                return null
            }
            try {
                return getMD5(bizKey.toByteArray(Charset.forName("UTF-8")))
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException(e.message, e)
            }
        }
        return null
    }

    private fun getMD5(source: ByteArray): String {
        try {
            val request = MessageDigest.getInstance("MD5")
            val sb = StringBuffer()

            val array = request.digest(source)
            for (b in array) {
                val bb = b.toInt()
                // Each byte becomes two lowercase hex digits, high nibble then low; for example
                // 0xA5 gives a then 5, and 0x0F gives 0 then f, so leading zeros are kept.
                sb.append(Integer.toHexString(bb and 0xF0 ushr 4))
                sb.append(Integer.toHexString(bb and 0xF))
            }

            return sb.toString()
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }

    }
}
