/*
 * Listens for call-state changes. Each broadcast this receiver gets, whether an outgoing call or
 * any other action, fetches the TelephonyManager and registers the single CallStateListener held
 * in this receiver for LISTEN_CALL_STATE. From then on the telephony system calls
 * onCallStateChanged. That method posts an EventCallState carrying the raw state on the default
 * EventBus for subscribers elsewhere, and in debuggable builds it logs the state together with
 * isInCall2. onReceive itself posts no event; only the listener does.
 */
package com.cylerio.company.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.company.App
import com.cylerio.company.model.bean.EventCallState

import org.greenrobot.eventbus.EventBus

import unnamed.isInCall2

/**
 * 区分去电广播和来电广播
 * 去电：当前电话去拨打别人的时候产生
 * 来电：外界有电话打进来的时候产生
 */

class PhoneStateReceiver : BroadcastReceiver(), HZLog {

    /**
     * 电话状态监听对象
     */
    private val listener = CallStateListener()

    /**
     * Both branches register the listener in the same way, and the action only changes the log
     * text. A null intent gives an empty action and takes the second branch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        VdsAgent.onBroadcastReceiver(this, context, intent)
        val action = intent?.action ?: ""

        if (action.isNotEmpty() && action == Intent.ACTION_NEW_OUTGOING_CALL) {

            // 当发生去电时，对应的条件语句体
            // 当前有去电的话，必有打电话的动作，重新获取启动电话的对象
            try {
                // A null context makes this cast throw. The empty catch then ends the broadcast
                // without registering anything.
                val tm: TelephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                // The message is built and logged only when the build is debuggable and the tag is
                // enabled at ERROR level, so release builds skip the string concatenation.
                if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, "phoneState1:" + isInCall2(App.mAppContext) + ",action:" + action)
                }
            } catch (e: Exception) {
            }

        } else {

            // 当发生来电时，对应的条件语句体
            try {
                // Same registration as the outgoing branch, reached for every action other than
                // ACTION_NEW_OUTGOING_CALL.
                val tm: TelephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, "phoneState1:" + isInCall2(App.mAppContext) + ",action:" + action)
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * 电话状态监听
     */
    private inner class CallStateListener : PhoneStateListener() {

        /**
         * 每当状态改变时调用这个方法
         *
         * @param state         当前电话的状态，与TelephonyManager里的定义相对应
         * @param incomingNumber 来电时为来电号码，去电时为空字符串
         */
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            // Every state is posted before the when below, including codes it does not match.
            // Subscribers receive the TelephonyManager integer, such as CALL_STATE_RINGING or
            // CALL_STATE_OFFHOOK.
            EventBus.getDefault().post(EventCallState(state))
            // The branches only log, so adding handling here does not affect what EventBus
            // subscribers see.
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
                        Log.e(loggerTag, "phoneState1:" + isInCall2(App.mAppContext) + ",state:CALL_STATE_IDLE" + state)
                    }
                }
                TelephonyManager.CALL_STATE_RINGING ->// 等待接电话
                {
                    if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
                        Log.e(loggerTag, "phoneState1:" + isInCall2(App.mAppContext) + ",state:CALL_STATE_RINGING" + state)
                    }
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // 接电话 或者直接去电
                    if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
                        Log.e(loggerTag, "phoneState1:" + isInCall2(App.mAppContext) + ",state:CALL_STATE_OFFHOOK" + state)
                    }
                }
            }
        }
    }

}
