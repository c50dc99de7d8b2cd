// Stand-in for the Baidu Map SDK (BaiduMapSDK_Map), which no registry here serves.
// There is no Baidu service here: initialize keeps the application context and nothing more.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
