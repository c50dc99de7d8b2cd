// Stand-in for the Xiaomi MiPush client SDK (MiPush_SDK_Client), which no registry here serves.
// There is no MiPush service here: registering, unregistering, subscribing and setting an alias or
// account are accepted and do nothing, and no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }
}
