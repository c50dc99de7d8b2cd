// Stand-in for Tencent Tinker (tinker-android-lib), which no registry here serves. Not called by
// the project: the served Bugly upgrade SDK (Beta.installTinker) tests the ApplicationLike it gets
// against this type; the project's App is a loader.app.DefaultApplicationLike, so Bugly only logs
// that it is no Tinker ApplicationLike and installs nothing.
package com.tencent.tinker.entry;

public abstract class ApplicationLike {
}
