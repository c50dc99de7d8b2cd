// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which no registry here serves.
// The receiver for tag and alias operation results. There is no JPush service here, so no result
// ever arrives: onReceive does nothing and the callbacks are only there to be overridden.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
