package com.cylerio.heartbeat.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.heartbeat.common.HeartBeatManager;
import com.cylerio.heartbeat.service.RemoteService;

public class AwakeReceiver extends BroadcastReceiver {
    /**
     * RemoteService's repeating alarm and its stale-report check both broadcast this action to
     * trigger a heartbeat.
     */
    public static final String ACTION = "com.cylerio.foreman_heartbeat_receiver";
    private static final String TAG = "AwakeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Log.d(TAG, "onReceive: AwakeReceiver");
        // Broadcasts with any other action are logged but otherwise ignored.
        if (ACTION.equals(intent.getAction())) {
            HeartBeatManager.getInstance().report(RemoteService.HEARTBEAT_ACTION);
        }
    }
}
