// Stand-in for the Alipay SDK (alipaysdk-android), which no registry here serves.
// A payment stand-in: there is no Alipay here, so every payment answers unpaid, as a user cancel
// (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays orderInfo; blocks until done, so it is called off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Both arguments are ignored.
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
