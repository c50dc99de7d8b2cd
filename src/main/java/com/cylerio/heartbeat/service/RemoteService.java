/*
 * Runs a foreground service that keeps heartbeats going. onCreate schedules a repeating wake-up
 * alarm that broadcasts to AwakeReceiver every 270000 ms, shows the foreground notification,
 * registers AlarmReceiver on newer API levels and initialises UploadManager. onStartCommand
 * uploads the Report carried by heartbeat or upload intents and stamps lastReportTime. Any other
 * start, such as AlarmReceiver's DEFAULT_ACTION, only checks whether reports have stalled and, if
 * so, broadcasts to AwakeReceiver to trigger one.
 */
package com.cylerio.heartbeat.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.heartbeat.bean.Report;
import com.cylerio.heartbeat.common.UploadManager;
import com.cylerio.heartbeat.recevier.AlarmReceiver;
import com.cylerio.heartbeat.recevier.AwakeReceiver;
import com.cylerio.heartbeat.utils.Common;

public class RemoteService extends Service {
    private static final String TAG = "dwztest";
    /**
     * Value 1 equals Service.START_STICKY, so returning it asks the system to recreate the service
     * after it is killed.
     */
    private static final int SERVER_ID = 1;

    /**
     * Stays 0 until the first upload in this service instance, which disables the stall check
     * until then.
     */
    private long lastReportTime;

    private AlarmManager mAlarmManager;

    private AlarmReceiver networkReceiver;

    public static final String HEARTBEAT_ACTION = "com.cylerio.RemoteService.heartbeat";

    public static final String DEFAULT_ACTION = "com.cylerio.RemoteService.default";

    public static final String UPLOAD_DATA_ACTION = "com.cylerio.RemoteService.upload";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        try {
            // If the system restarts the service with a null intent, getAction throws here and the
            // catch block handles it.
            if (HEARTBEAT_ACTION.equals(intent.getAction())) {
                Report report = (Report) intent.getParcelableExtra("data");
                // The report extra may be absent, in which case null is passed through to
                // UploadManager.
                UploadManager.getInstance().report(0, report);
                lastReportTime = System.currentTimeMillis();
            } else if (UPLOAD_DATA_ACTION.equals(intent.getAction())) {
                Report report = (Report) intent.getParcelableExtra("data");
                UploadManager.getInstance().report(0, report);
                lastReportTime = System.currentTimeMillis();
            } else if (lastReportTime != 0 && (System.currentTimeMillis() - lastReportTime)
                    > 360000L) {
                // no report for too long: wake the heartbeat receiver
                Intent remoteService = new Intent(this, AwakeReceiver.class);
                remoteService.setAction(AwakeReceiver.ACTION);
                sendBroadcast(remoteService);
            }
        } catch (Exception e) {
            // Any failure in the branches above is reported as a network-change broadcast with
            // connected set to false and a message, and the stack trace is printed.
            Common.sendNetChangeBroadcast(getApplicationContext(), false, "心跳异常");
            e.printStackTrace();
        }
        return SERVER_ID;
    }

    /**
     * Always uses request code 153 and the same AwakeReceiver intent with FLAG_UPDATE_CURRENT, so
     * each call yields a matching PendingIntent; an alarm set with it replaces the previous alarm
     * rather than adding another.
     */
    private PendingIntent getIntent(){
        Intent remoteService = new Intent(this, AwakeReceiver.class);
        remoteService.setAction(AwakeReceiver.ACTION);
        VdsAgent.onPendingIntentGetBroadcastBefore(this, 153, remoteService, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent recevier = PendingIntent
                .getBroadcast(this, 153, remoteService, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(this, 153, remoteService, PendingIntent.FLAG_UPDATE_CURRENT, recevier);
        return recevier;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAlarmManager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        long timetamp = System.currentTimeMillis();
        // RTC_WAKEUP fires even while the device sleeps, first immediately and then about every
        // 270000 ms (4.5 minutes). This is shorter than the 6-minute stall threshold, so normally
        // a heartbeat arrives before the check trips.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                timetamp, 270000L, getIntent());
        Log.d(TAG, "onStartCommand: pid = " + Process.myPid());

        // From Android O a notification needs a channel, so the channel is created before
        // startForeground; both branches use notification id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("fore_service", "fore_service", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);

            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            startForeground(1, new Notification.Builder(getBaseContext(), channel.getId())
                    .setContentTitle("乐居商家")
                    .setContentText("乐居持续为您接单中...")
                    .build());

        } else {
            startForeground(1, new Notification.Builder(getBaseContext())
                    .setContentTitle("乐居商家")
                    .setContentText("乐居持续为您接单中...")
                    .build());
        }
        // Registration happens only above API 24, and networkReceiver stays null otherwise. Each
        // of these broadcasts lands in AlarmReceiver, which restarts this service with
        // DEFAULT_ACTION.
        if (Build.VERSION.SDK_INT > 24) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction(AlarmReceiver.ACTION);
            filter.addAction("com.baidu.android.pushservice.action.METHOD");
            filter.addAction("com.baidu.android.pushservice.action.BIND_SYNC");
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            networkReceiver = new AlarmReceiver();
            registerReceiver(networkReceiver, filter);
        }
        // onCreate runs before the first onStartCommand, so UploadManager is initialised before
        // any report reaches it.
        UploadManager.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers API levels where no receiver was registered.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }
}
