/*
 * Holds app-wide settings: environment names, cache paths, the sales channel and the URLs for the
 * API and H5 pages. Assigning environment rewrites the API base URL, which getApiBaseUrl then
 * returns. The H5 and page URLs are keyed to the constant ONLINE instead, so they never follow
 * environment. The channel is resolved lazily, once per process, and stored in SharedPreferences
 * under shop_channel, so later launches skip the APK and manifest lookups.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.cylerio.base.utils.HZLog
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.company.App
import java.io.File

/**
 * 配置信息
 */
object AppConfig : HZLog {
    /**
     * Environment names; the setter inserts any name other than FILTER or ONLINE into the API host
     * as a subdomain.
     */
    const val FILTER = "filter"
    const val LIVE = "live"
    const val TEST = "test"
    const val DEV = "dev"
    const val ONLINE = "online"

    private val imageCacheDir = File.separator + " base" + File.separator +
        "hzEngineerImage" + File.separator
    /**
     * Begins and ends with the separator, giving /base/apkCache/ on Android.
     */
    val apkCacheDir: String = File.separator + "base" + File.separator +
        "apkCache" + File.separator

    /**
     * The lookup order is: the stored shop_channel value, then the channel read from the APK, then
     * the manifest CHANNEL meta-data, then "shop". Any exception along the way also yields "shop".
     */
    val channel2 by lazy {
        try {
            if (DataManager.getSp().contains("shop_channel")) {
                DataManager.getSp().getString("shop_channel", "")
            } else {
                var realChannel = ApkCommentReader.readApkChannel(App.mAppContext)
                if (realChannel.isNullOrBlank()) {
                    realChannel = loadApplicationInfo()?.metaData?.getString("CHANNEL") ?: "shop"
                }
                // Stores the channel that was found, so later launches take the first branch.
                DataManager.getSp().put("shop_channel", realChannel)
                realChannel
            }
        } catch (e: Exception) {
            "shop"
        }
    }
    var environment = ONLINE
        set(value) {
            field = value
            apiBaseUrl = when (value) {
                FILTER, ONLINE -> "https://api.renovation-api.example"
                else -> "https://api.$value.renovation-api.example"
            }
        }
    /**
     * This starting value is the one the environment setter uses for ONLINE. The setter only
     * runs when environment is assigned.
     */
    private var apiBaseUrl = "https://api.renovation-api.example"
    private var hostUrl = "https://h.renovation.example"
    private var devHost = "192.168.2.203:8093"

    /**
     * GET_META_DATA is needed for metaData to be filled in. Returns null if the package lookup
     * fails, and channel2 then falls back to "shop".
     */
    private fun loadApplicationInfo(): ApplicationInfo? {
        var info: ApplicationInfo? = null
        try {
            info = App.mAppContext.packageManager.getApplicationInfo(
                App.mAppContext.packageName,
                PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace(System.err)
        }
        return info
    }

    fun setDevHost(devHost: String) {
        this.devHost = devHost
    }

    fun getHostUrl(): String {
        // H5 地址按固定的发布环境取值，不随 environment 变化
        return when (ONLINE) {
            FILTER, ONLINE -> "https://h.renovation.example"
            else -> {
                "https://h.$ONLINE.renovation.example"
            }
        }
    }

    /**
     * Returns the value set by the most recent assignment to environment, or the initial online
     * URL if environment was never assigned.
     */
    fun getApiBaseUrl(): String {
        return apiBaseUrl
    }

    fun getReceiptUrl(): String {
        return "https://app${environmentSuffix()}.renovation.example/receipt.html"
    }

    fun getFollowUrl(): String {
        return "https://app${environmentSuffix()}.renovation.example/follow.html"
    }

    fun getContractUrl(): String {
        return "https://app${environmentSuffix()}.renovation.example/contract.html"
    }

    fun getStudyUrl(): String {
        return "https://app${environmentSuffix()}.renovation.example/study.html"
    }

    fun getExamUrl(): String {
        // The query takes shop_id, mobile and shop_user_id from the current user, while channel
        // and appid are fixed. With no user logged in, each of these values is written as the text
        // null.
        return "https://app${environmentSuffix()}.renovation.example/exam/index.html?" +
                "uid=${App.instance.user?.shop_id}&channel=20&appid=420&mobile=${App.instance.user?.mobile}" +
                "&slave_uid=${App.instance.user?.shop_user_id}"
    }

    fun getTrainChapterUrl(): String {
        return "https://app${environmentSuffix()}.renovation.example/train_chapter/index.html?" +
                "uid=${App.instance.user?.shop_id}&channel=20&appid=420&mobile=${App.instance.user?.mobile}" +
                "&slave_uid=${App.instance.user?.shop_user_id}"
    }

    fun getShopDiagnosisUrl(): String {
        return "https://app${environmentSuffix()}.renovation.example/shop_diagnosis.html?shop_id=${App.instance.user?.shop_id}"
    }

    private fun environmentSuffix(): String {
        // H5 地址按固定的发布环境取值，不随 environment 变化
        return when (ONLINE) {
            LIVE -> ".live"
            TEST -> ".test"
            DEV -> ".dev"
            else -> ""
        }
    }
}
