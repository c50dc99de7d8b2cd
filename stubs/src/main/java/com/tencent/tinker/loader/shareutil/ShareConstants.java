// Stand-in for Tencent Tinker's loader (tinker-android-loader), which no registry here serves.
// Only the constant the project passes to TinkerApplication.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    /** Dex (1), library (2) and resource (4) patches all allowed. */
    public static final int TINKER_ENABLE_ALL = 0x7;
}
