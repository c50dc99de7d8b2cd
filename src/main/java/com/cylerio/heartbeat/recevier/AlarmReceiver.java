/*
 * Turns any broadcast it receives into a DEFAULT_ACTION start of RemoteService, without checking
 * the intent's action. That start makes the service check whether heartbeats have stalled.
 * RemoteService registers this receiver at runtime for connectivity, boot, its own ACTION and push
 * actions.
 */
package com.cylerio.heartbeat.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.heartbeat.service.RemoteService;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "dwztest";

    public static final String ACTION = "com.cylerio.action.alarm";


    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Intent remoteService = new Intent(context, RemoteService.class);
        remoteService.setAction(RemoteService.DEFAULT_ACTION);
        context.startService(remoteService);
    }
}
