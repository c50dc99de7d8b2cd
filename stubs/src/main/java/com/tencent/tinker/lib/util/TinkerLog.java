// Stand-in for Tencent Tinker (tinker-android-lib), which no registry here serves. Not called by
// the project: the served Bugly upgrade SDK logs through it (Beta.installTinker); it writes to
// android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void e(String tag, String format, Object... params) {
        Log.e(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
