/*
 * Receives JPush broadcasts and routes each one by intent action to a hook: registration ID,
 * custom message, notification arrival, notification tap, or any other action. Subclasses must
 * implement the three message hooks, while registration and unknown actions default to doing
 * nothing. onReceive stores the Context in mContext before calling any hook, so hooks may use it
 * without hitting an uninitialized lateinit.
 */
package com.cylerio.company.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog

import org.json.JSONObject

abstract class BaseJPushReceiver : BroadcastReceiver(), HZLog {

    protected lateinit var mContext: Context

    override fun onReceive(context: Context, intent: Intent?) {
        // Set on every broadcast, so mContext always refers to the Context of the current call.
        this.mContext = context
        val bundle: Bundle? = intent?.extras
        when (intent?.action) {
            "cn.jpush.android.intent.REGISTRATION" -> // 接收 Registration Id
                onRegistered(bundle?.getString("cn.jpush.android.REGISTRATION_ID", "") ?: "")
            // 接收消息
            "cn.jpush.android.intent.MESSAGE_RECEIVED" -> onMessageReceived(bundle?.getString("cn.jpush.android.MESSAGE") ?: "")
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> onNotificationReceived(bundle?.getString("cn.jpush.android.EXTRA") ?: "")
            // 打开了某个通知
            "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                // A missing type becomes -1 and a missing JPUSH_KEY becomes an empty string.
                // Malformed EXTRA JSON lands in the catch, and so does any exception thrown inside
                // onNotificationOpened.
                try {
                    val str = bundle?.getString("cn.jpush.android.EXTRA") ?: ""
                    val json = JSONObject(str)
                    val type = json.optInt("type", -1)
                    val key = json.optString("JPUSH_KEY")
                    onNotificationOpened(type, key, str)
                } catch (e: Exception) {
                    // Release builds drop the error silently. Debuggable builds log it only when
                    // the tag allows ERROR.
                    if (!AppUtils.debuggable) return
                    if (Log.isLoggable(loggerTag, Log.ERROR)) Log.e(loggerTag, "JPush Json Error : " + e.message)
                }
            }
            else -> onUnhandledIntent(intent)
        }
    }

    abstract fun onNotificationReceived(extraMessage: String)

    abstract fun onMessageReceived(extraMessage: String)

    abstract fun onNotificationOpened(type: Int, key: String, extra: String)

    open fun onRegistered(registerID: String) {}

    open fun onUnhandledIntent(intent: Intent?) {}

}
