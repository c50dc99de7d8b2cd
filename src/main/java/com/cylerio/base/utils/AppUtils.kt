/*
 * Keeps the application context for process-wide use and derives two device identifiers from it,
 * beside stateless readers of build, package and process data. initialize must run first, since
 * the applicationContext getter throws while it is unset. deviceId and machineId each look in
 * their field, then in the DataManager.getSp() store, then compute a value and save it, so later
 * reads and restarts reuse it.
 */
package com.cylerio.base.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.networklib.util.MD5
import java.util.UUID

@SuppressLint("StaticFieldLeak")
object AppUtils {
    var debuggable: Boolean = false
    var applicationContext: Context? = null
        get() {
            // Reading before initialize throws rather than returning null.
            return field ?: throw RuntimeException("AppUtils.initialize(context:Context) method not call")
        }

    fun initialize(context: Context) {
        // Takes the application context so that an Activity passed in is not held after it ends.
        applicationContext = context.applicationContext
    }

    var deviceId: String? = null // 用户设备唯一ID
        private set
        get() {
            try {
                // Cached field first, then the "deviceId" entry, then getUniqueId passed through
                // MD5.GetMD5Code, keeping the raw id if that result is empty; the result is saved.
                if (field.isNullOrEmpty()) {
                    field = DataManager.getSp().getString("deviceId", "")
                    if (field.isNullOrEmpty()) {
                        val id = getUniqueId(applicationContext!!)
                        field = MD5.GetMD5Code(id)
                        if (field.isNullOrEmpty()) {
                            field = id
                        }
                        DataManager.getSp().put("deviceId", field!!)
                    }
                }
                return field
            } catch (e: Exception) {
                // Any exception above recomputes the value and overwrites the stored entry without
                // reading it; a failing put here reaches the caller.
                val id = getUniqueId(applicationContext!!)
                field = MD5.GetMD5Code(id)
                if (field.isNullOrEmpty()) {
                    field = id
                }
                DataManager.getSp().put("deviceId", field!!)
                return field
            }
        }

    var machineId: String? = null // 本地IMEI,application下获取不到获取不到用UUID
        private set
        get() {
            try {
                // Same order as deviceId under "machineId", with getIMEI as the source and a
                // random UUID when it is empty, so a saved UUID stays until clearMachineId.
                if (field.isNullOrEmpty()) {
                    field = DataManager.getSp().getString("machineId", "")
                    if (field.isNullOrEmpty()) {
                        field = getIMEI(applicationContext!!)
                        if (field.isNullOrEmpty()) {
                            field = UUID.randomUUID().toString()
                        }
                        DataManager.getSp().put("machineId", field!!)
                    }
                }
                return field
            } catch (e: Exception) {
                // Ignores getIMEI and replaces any stored value with a new UUID.
                val uuid = UUID.randomUUID().toString()
                field = uuid
                DataManager.getSp().put("machineId", field!!)
                return field
            }
        }


    fun clearMachineId() {
        // Clearing both the entry and the field makes the next machineId read run getIMEI again or
        // pick a new UUID.
        DataManager.getSp().put("machineId", "")
        machineId = null
    }

    fun getUniqueId(context: Context): String {
        // ANDROID_ID followed by Build.SERIAL; the random fallback is not saved here, and deviceId
        // saves whatever it gets.
        return try {
            (Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    + Build.SERIAL)
        } catch (e: Exception) {
            UUID.randomUUID().toString()
        }
    }

    @SuppressLint("MissingPermission")
    fun getIMEI(context: Context): String {
        // API 26 and up read imei, older levels read deviceId; any exception, for example a denied
        // permission, yields an empty string, which machineId treats as no IMEI.
        return try {
            var imei = ""
            imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telephonyManager.imei
            } else {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telephonyManager.deviceId
            }
            imei
        } catch (e: Exception) {
            ""
        }
    }

    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
        }

        return versionCode
    }

    fun getPhoneVersion(): String {
        var version = "0"
        try {
            version = Build.VERSION.RELEASE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }

    fun getPhoneType(): String {
        return Build.MODEL
    }

    fun getVersionName(context: Context): String {
        var versionName = ""
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
        }

        return versionName
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    fun isAppForeground(): Boolean {
        // Decides on the first process marked IMPORTANCE_FOREGROUND and returns true only if its
        // name equals the package name, so later foreground entries are never checked; no list, no
        // match or an exception give false.
        try {
            val activityManager = applicationContext!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses = activityManager.runningAppProcesses ?: return false
            for (appProcess in appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return appProcess.processName == applicationContext!!.packageName
                }
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }
}
