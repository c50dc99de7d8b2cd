/*
 * Reports the device's current network as one of a few fixed labels. It reads the active network
 * from ConnectivityManager and turns its type and, for mobile data, its subtype into "WIFI", "2G",
 * "3G", "4G", "MOBILE" or "NONE". The application context must already be set on AppUtils, because
 * the `!!` throws otherwise.
 */
package com.cylerio.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The kind of network the device is on, for reports: "WIFI", "2G", "3G", "4G", "MOBILE" (a
 * mobile network of another kind), or "NONE" when it is offline.
 */
object NetworkUtils {

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetworkType(): String {
        // Throws a NullPointerException when AppUtils.applicationContext is still null.
        val manager = AppUtils.applicationContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network, or one that exists but is not connected, gives "NONE".
        if (info == null || !info.isConnected) return "NONE"
        if (info.type == ConnectivityManager.TYPE_WIFI) return "WIFI"
        // Any connected type other than Wi-Fi and mobile also comes back as "MOBILE".
        if (info.type != ConnectivityManager.TYPE_MOBILE) return "MOBILE"
        return when (info.subtype) {
            // Mobile subtypes map by generation. For example, EDGE gives "2G", HSPAP gives "3G"
            // and LTE gives "4G". Any subtype not listed, such as an unknown one, falls to
            // "MOBILE".
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"
            TelephonyManager.NETWORK_TYPE_LTE -> "4G"
            else -> "MOBILE"
        }
    }
}
