/*
 * A process-wide singleton that links the host app to the heartbeat service. init keeps the
 * application context and the data callback, then starts RemoteService with the default action and
 * no data. Each later report call asks the callback for a fresh Report and starts the service
 * again with the given action and the report under the "data" extra. report does nothing until
 * init has stored both values, and it skips the start when the callback returns null.
 */
package com.cylerio.heartbeat.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cylerio.heartbeat.bean.Report;
import com.cylerio.heartbeat.service.RemoteService;

/**
 * 心跳管理：启动心跳服务（RemoteService 定时唤醒 AwakeReceiver），每次唤醒时向宿主要一份
 * 上报数据，交给 RemoteService 上传。
 */
public class HeartBeatManager {

    /**
     * 由宿主提供每次心跳上报的数据
     */
    public interface HeartBeatCallback {
        Report reportData();
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile HeartBeatManager instance;

    private Context context;
    private HeartBeatCallback callback;

    private HeartBeatManager() {
    }

    public static HeartBeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartBeatManager.class) {
                if (instance == null) {
                    instance = new HeartBeatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存上下文和数据回调，并启动心跳服务
     */
    public void init(Context context, HeartBeatCallback callback) {
        // Keeps the application context, so a caller passing an Activity does not have it held by
        // the singleton.
        this.context = context.getApplicationContext();
        this.callback = callback;
        startService(RemoteService.DEFAULT_ACTION, null);
    }

    /**
     * 取一份上报数据交给心跳服务；未初始化时不做任何事
     *
     * @param action RemoteService.HEARTBEAT_ACTION 或 RemoteService.UPLOAD_DATA_ACTION
     */
    public void report(String action) {
        if (context == null || callback == null) {
            return;
        }
        Report report = callback.reportData();
        if (report != null) {
            startService(action, report);
        }
    }

    private void startService(String action, Report report) {
        Intent intent = new Intent(context, RemoteService.class);
        intent.setAction(action);
        if (report != null) {
            intent.putExtra("data", report);
        }
        // RemoteService goes to the foreground in onCreate, as API 26+ requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
