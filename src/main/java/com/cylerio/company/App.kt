/*
 * Acts as the application delegate that Tinker's loader drives. onBaseContextAttached installs
 * MultiDex and Tinker; onCreate then publishes the singleton and context and starts crash
 * handling, Bugly hotfix, location, heartbeat, storage, leak watching, sharing, push reporting and
 * analytics, several of them varying by BuildConfig.BUILD_TYPE. A lifecycle callback keeps
 * currActivity pointing at the resumed activity, which showReLoginDialog needs to host its dialog.
 * The user property caches the logged-in user from UserInfoStore and, when set, persists it and
 * switches push on or off. Bugly patch results are reported and end in a prompt to exit and kill
 * the process.
 */
package com.cylerio.company

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.View
import android.support.multidex.MultiDex
import android.widget.Toast
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.base.utils.NetworkUtils
import com.cylerio.base.utils.error
import com.cylerio.baselib.exception.CrashException
import com.cylerio.baselib.helper.CosSdkHelper
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.SplashActivity
import com.cylerio.company.model.bean.User
import com.cylerio.company.service.LeakUploadService
import com.cylerio.heartbeat.bean.Report
import com.cylerio.heartbeat.common.HeartBeatManager
import com.cylerio.networklib.push.MonitorClient
import com.cylerio.networklib.push.ReportClient
import com.cylerio.networklib.push.entity.Monitor
import com.mob.MobSDK
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.interfaces.BetaPatchListener
import com.tencent.tinker.loader.app.DefaultApplicationLike
import kotlin.concurrent.thread
import kotlin.properties.Delegates
import unnamed.ApkDownloader
import unnamed.AppConfig
import unnamed.CrashReporter
import unnamed.LocationManager
import unnamed.MonitorPushImpl
import permissions.dispatcher.PermissionUtils
import unnamed.PushTagManager
import unnamed.ReportImpl
import unnamed.RomProperties
import unnamed.UserInfoStore

/**
 * The constructor arguments pass straight to DefaultApplicationLike, and TinkerApp names this
 * class so that the loader can build it reflectively.
 */
class App(application: Application?, tinkerFlags: Int, tinkerLoadVerifyFlag: Boolean,
          applicationStartElapsedTime: Long, applicationStartMillisTime: Long, tinkerResultIntent: Intent?)
    : DefaultApplicationLike(application, tinkerFlags, tinkerLoadVerifyFlag,
                             applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent), HZLog {

    companion object {
        /**
         * Both are assigned at the start of onCreate. Reading either one before that throws,
         * because Delegates.notNull holds no initial value.
         */
        var instance: App by Delegates.notNull()

        var mAppContext: Application by Delegates.notNull()

    }

    /**
     * Holds the resumed activity, or null between a pause and the next resume.
     */
    var currActivity: Activity? = null

    /**
     * Keeps the re-login dialog that is on screen, so that a later call can dismiss it before
     * showing a new one.
     */
    var expireDialog: CommonAlertDialog? = null

    /**
     * Runs at construction, before onCreate, so that every refresh layout built later uses these
     * global header and footer factories.
     */
    init {
        // Each new layout gets its primary colors set, and a MaterialHeader is returned as its
        // header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator({ context, layout ->
            layout.setPrimaryColorsId(R.color.main_color, R.color.white)
            MaterialHeader(context)
        })
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator({ context, _ ->
            //指定为经典Footer
            ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
        })
    }

    override fun onCreate() {
        super.onCreate()
        // These assignments must come first, because AppUtils and every init call below read
        // mAppContext or instance.
        instance = this
        mAppContext = application
        AppUtils.applicationContext = mAppContext
        // Every build type except "online" counts as debuggable.
        AppUtils.debuggable = BuildConfig.BUILD_TYPE != "online"
        initGreenDAO()
        // The default uncaught-exception handler is installed before Bugly starts.
        initExceptionCrash()
        initBugly()

        LocationManager.start(App.mAppContext)
        initHeartbeat()

        // The last argument enables debug mode outside online builds, using the same test as
        // AppUtils.debuggable.
        CosSdkHelper.init(App.mAppContext, "YOUR_COS_APP_ID",
                "ap-shanghai", "hzapp",
                "hzvideo", "YOUR_COS_SECRET_ID",
                "YOUR_COS_SECRET_KEY", (BuildConfig.BUILD_TYPE != "online"))

        initLeakMemory()

        MobSDK.init(App.mAppContext)

        ReportClient.initialize(ReportImpl())
        MonitorClient.initialize(MonitorPushImpl())

        initGrowing()

        initLifecycleCallbacks()

        initExceptionGuard()

        // Only creates the downloader singleton here, and onTerminate releases it.
        ApkDownloader.getInstance(App.mAppContext)
    }

    override fun onTerminate() {
        ApkDownloader.getInstance(App.mAppContext).release()
        super.onTerminate()
    }

    private fun initExceptionGuard() {
        // Stops the finalizer watchdog on a background thread
        thread {
            // On MIUI only, this stops the runtime's FinalizerWatchdogDaemon, which otherwise ends
            // the process when a finalizer runs too long. Any reflection failure is swallowed.
            if (RomProperties.create().isMiui) {
                try {
                    val fd = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                    // The stop method is declared on the daemon's superclass, so it is looked up
                    // there. INSTANCE is static, hence get(null).
                    val stop = fd.superclass.getDeclaredMethod("stop")
                    stop.isAccessible = true
                    val i = fd.getDeclaredField("INSTANCE")
                    i.isAccessible = true
                    val o = i.get(null)
                    stop.invoke(o)
                } catch (e: Throwable) {
                    // not supported
                }
            }
        }
    }

    private fun initLifecycleCallbacks() {
        registerActivityLifecycleCallback(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {
                // Clears the field only if the paused activity is still the current one, so a late
                // pause of A after B has resumed leaves B in place.
                if (currActivity == activity) {
                    currActivity = null
                }
            }

            override fun onActivityResumed(activity: Activity?) {
                currActivity = activity
            }

            override fun onActivityStarted(activity: Activity?) {

            }

            override fun onActivityDestroyed(activity: Activity?) {

            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

            }

            override fun onActivityStopped(activity: Activity?) {

            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

                // savedInstanceState is non-null when an activity is recreated. If camera or
                // storage permission is then missing, the whole task restarts from SplashActivity
                // instead.
                if (savedInstanceState != null && !PermissionUtils.hasSelfPermissions(activity,
                                *arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    val intent = Intent(activity, SplashActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    // The launch goes through the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is set.
                    mAppContext.startActivity(intent)
                }
            }

        })
    }

    /**
     * Does nothing when no activity is resumed or the current one is finishing, because the dialog
     * needs a live activity window.
     */
    fun showReLoginDialog(msg: String = "登录失效请重新登录") {
        if (currActivity != null && !currActivity!!.isFinishing) {

            val tmp = expireDialog
            // A previous dialog that is still showing is dismissed, so at most one is on screen at
            // a time.
            if (tmp != null) {
                if (tmp.isShowing) {
                    tmp.dismiss()
                    expireDialog = null
                }
            }

            val dialog = CommonAlertDialog(currActivity!!, false)
            dialog.setTitle("温馨提示")
            dialog.setMessage(msg)
            dialog.closeCancelBtn()
            // Back presses and outside touches cannot close it, so the re-login button is the only
            // way out.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setPositiveButton("重新登录", View.OnClickListener {
                // Setting user to null also removes the stored user and stops push, through the
                // user setter.
                PushTagManager.reset()
                App.instance.user = null
                val loginIntent = Intent(currActivity, LoginActivity::class.java)
                loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                mAppContext.startActivity(loginIntent)
                dialog.dismiss()
                expireDialog = null
            })
            dialog.show()
            expireDialog = dialog
        }
    }

    private fun initGrowing() {
        // Online builds report AppConfig.channel2 as the channel, live builds report their build
        // type, and every other build skips GrowingIO.
        when (BuildConfig.BUILD_TYPE) {
            "online" -> {
                val configuration = Configuration().trackAllFragments().setChannel(AppConfig.channel2)
                GrowingIO.startWithConfiguration(App.mAppContext, configuration)
            }
            "live" -> {
                val configuration = Configuration().trackAllFragments().setChannel(BuildConfig.BUILD_TYPE)
                GrowingIO.startWithConfiguration(App.mAppContext, configuration)
            }
            else -> {

            }
        }
    }

    private fun initLeakMemory() {
        when (BuildConfig.BUILD_TYPE) {
            "dev", "test" -> {
                if (LeakCanary.isInAnalyzerProcess(App.mAppContext)) {
                    // This process is dedicated to LeakCanary for heap analysis.
                    // You should not init your app in this process.
                    return
                }
                // Leak analysis results are delivered to LeakUploadService.
                LeakCanary.refWatcher(App.mAppContext)
                        .listenerServiceClass(LeakUploadService::class.java)
                        .buildAndInstall()
            }
            else -> {

            }
        }
    }


    private fun initExceptionCrash() {
        Thread.setDefaultUncaughtExceptionHandler(CrashException())
    }

    fun initJPush() {
        // Dev and test builds initialise push with "rls", and every other build type is passed as
        // it is.
        PushTagManager.initPush(when (BuildConfig.BUILD_TYPE) {
            "dev", "test" -> "rls"
            else -> BuildConfig.BUILD_TYPE
        }, true)
        // The self-assignment reads user through the getter, which loads it from UserInfoStore if
        // needed. It then runs the setter, which saves the user again and resumes push with its
        // alias, or stops push when there is no user.
        user = user
    }

    var user: User? = null
        get() {
            // Loaded lazily. While the field is null, every access reads UserInfoStore again until
            // it returns a user.
            if (field == null) {
                field = UserInfoStore.getUser()
            }
            return field
        }
        set(user) {
            // Null means logout: the stored user is removed and push is stopped unless it is
            // already stopped.
            if (user == null) {
                UserInfoStore.removeUser()
                if (!PushTagManager.isPushStopped()) {
                    PushTagManager.stopPush()
                }
            } else {
                UserInfoStore.saveUser(user)
                PushTagManager.resumePush()
                // The alias joins the shop id and shop user id, so shop_id 12 and shop_user_id 345
                // give "12_345".
                PushTagManager.setAlias("${user.shop_id}_${user.shop_user_id}")
            }
            field = user
        }

    val isLogin: Boolean get() {
        // A stored user whose shop_user_id is 0 still counts as logged out.
        return user != null && (user?.shop_user_id ?: 0) != 0
    }

    private fun initBugly() {
        Beta.enableHotfix = true
        Beta.canAutoDownloadPatch = true
        Beta.canAutoPatch = true
        // Bugly's own restart notice is off, because a successful patch leads to
        // showPatchSuccessNotify instead.
        Beta.canNotifyUserRestart = false
        Beta.betaPatchListener = object : BetaPatchListener {
            override fun onApplySuccess(msg: String) {
                // Hotfix results go to CrashReporter's robot only outside online builds, or in
                // debug builds, but they are always reported to the monitor.
                if (BuildConfig.BUILD_TYPE != "online" || BuildConfig.DEBUG) {
                    CrashReporter.reportToRobot(msg)
                }
                val monitor = Monitor.Builder()
                        .function("hotFixApply")
                        .desc(msg).build()
                MonitorClient.reportMonitor(monitor)
                // After reporting, the user is prompted to restart so that the patch takes effect.
                showPatchSuccessNotify()
            }

            override fun onDownloadReceived(savedLength: Long, totalLength: Long) {

            }

            override fun onPatchReceived(patchFile: String) {

            }

            // Download outcomes go only to CrashReporter, with a prefix, and never to the monitor.
            override fun onDownloadSuccess(msg: String) {
                if (BuildConfig.BUILD_TYPE != "online" || BuildConfig.DEBUG) {
                    CrashReporter.reportToRobot("downloadSuccess:" + msg)
                }
            }

            override fun onApplyFailure(msg: String) {
                if (BuildConfig.BUILD_TYPE != "online" || BuildConfig.DEBUG) {
                    CrashReporter.reportToRobot(msg)
                }
                val monitor = Monitor.Builder()
                        .function("hotFixApply")
                        .desc(msg).build()
                MonitorClient.reportMonitor(monitor)
            }

            override fun onDownloadFailure(msg: String) {
                if (BuildConfig.BUILD_TYPE != "online" || BuildConfig.DEBUG) {
                    CrashReporter.reportToRobot("downloadFailure:" + msg)
                }
            }

            override fun onPatchRollback() {

            }

        }
        // Outside online builds, Bugly runs as a development device with a crash callback that
        // also reports through CrashReporter; any exception during this setup is ignored.
        if (BuildConfig.BUILD_TYPE != "online") {
            try {
                Bugly.setIsDevelopmentDevice(application, true)
                val strategy = BuglyStrategy()
                strategy.appChannel = BuildConfig.BUILD_TYPE
                // Each crash is also formatted by CrashReporter and sent to its robot with
                // crashInfoType.
                strategy.setCrashHandleCallback(object : BuglyStrategy.a() {
                    override fun onCrashHandleStart(crashType: Int, errorType: String?,
                                                    errorMessage: String?, errorStack: String?): MutableMap<String, String> {
                        val log = CrashReporter.buildCrashReport(crashType, errorType, errorMessage, errorStack)
                        CrashReporter.reportToRobot(log, CrashReporter.crashInfoType)
                        // Returns the superclass result, so Bugly's default extra crash data is
                        // left unchanged.
                        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack)
                    }
                })
                Bugly.init(App.mAppContext, "YOUR_BUGLY_DEV_APP_ID", true, strategy)
            } catch(e: Exception){

            }
        } else {
            // Online builds register as a non-development device and start Bugly without a custom
            // strategy.
            Bugly.setIsDevelopmentDevice(application, false)

            Bugly.init(App.mAppContext, "YOUR_BUGLY_APP_ID", false)
        }
    }

    private fun showPatchSuccessNotify() {
        val top = HZActivityManager.currentActivity
        // Shows a dialog over the top activity when one is live. Otherwise a toast is shown, and
        // the process exits on its own after a delay.
        if (top != null && top.isFinishing == false) {
            val dialog = CommonAlertDialog(top)
            dialog.setTitle("温馨提示")
            dialog.setMessage("惠装商家有补丁更新完成，请退出再重新打开进入")
            dialog.closeCancelBtn()
            dialog.setPositiveButton("退出程序", View.OnClickListener {
                dialog.dismiss()
                exitAndKill()
            })
            dialog.show()
        } else {
            Toast.makeText(App.mAppContext, "惠装商家有补丁更新完成即将关闭程序，请重新打开进入", Toast.LENGTH_SHORT).show()
            // The 4000 ms delay gives the toast time to appear before the process ends.
            Handler().postDelayed({ exitAndKill() }, 4000)
        }
    }

    private fun exitAndKill() {
        // Activities are finished first, and then the app's own process is killed.
        HZActivityManager.finishAllActivity()
        Process.killProcess(Process.myPid())
        System.exit(0)
        System.gc()
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)
        // MultiDex is installed before Tinker, so that classes in secondary dex files can be
        // loaded.
        MultiDex.install(base)
        Beta.installTinker(this)
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        // Forwards to the real Application, which owns the lifecycle callback registry.
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    private fun initGreenDAO() {

    }

    private fun initHeartbeat() {
        try {
            // The callback builds a fresh Report on each request, so the timestamp, network type
            // and user fields are current at send time.
            HeartBeatManager.getInstance().init(App.mAppContext, object : HeartBeatManager.HeartBeatCallback {
                override fun reportData(): Report {
                    val builder = Report.Builder()
                    builder.accessToken("null")
                            .appId(420)
                            .channel(AppConfig.channel2)
                            .machineId(AppUtils.machineId)
                            .platform(1)
                            .version(AppUtils.getVersionName(App.mAppContext))
                            .timestamp(System.currentTimeMillis())
                            .network(NetworkUtils.getNetworkType())
                    // User id, token and mobile are added only when a user is present, falling
                    // back to 0 or "".
                    if (user != null) {
                        builder.userId(user?.shop_user_id ?: 0).token(user?.token ?: "").mobile(user?.mobile ?: "")
                    }
                    return builder.build()
                }
            })
        } catch (e: Exception) {
            // A failed heartbeat setup is logged with its message, or with "" when the message is
            // null, and startup continues.
            error(e.message ?: "")
        }
    }
}
