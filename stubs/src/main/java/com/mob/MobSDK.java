// Stand-in for MobSDK (Mob's ShareSDK core), which no registry here serves.
// There is no Mob service here: init is accepted and does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
