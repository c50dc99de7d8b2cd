/*
 * Broadcasts the heartbeat connection state as an ACTION_NET_CHANGE intent, with a boolean under
 * EXTRA_CONNECTED and a text under EXTRA_MSG. Receivers read those two extras by these key
 * constants.
 */
package com.cylerio.heartbeat.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 心跳模块的公共方法。
 */
public class Common {
    /**
     * Broadcast sent when the heartbeat connection changes state.
     */
    public static final String ACTION_NET_CHANGE = "com.cylerio.heartbeat.NET_CHANGE";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_MSG = "msg";

    /**
     * The private constructor leaves the class usable only through its static members.
     */
    private Common() {
    }

    /**
     * 发送心跳连接状态广播（仅本应用内接收）
     *
     * @param connected 与心跳服务器的连接是否正常
     * @param msg       状态说明，如"心跳异常"
     */
    public static void sendNetChangeBroadcast(Context context, boolean connected, String msg) {
        Intent intent = new Intent(ACTION_NET_CHANGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CONNECTED, connected);
        intent.putExtra(EXTRA_MSG, msg);
        context.sendBroadcast(intent);
    }
}
