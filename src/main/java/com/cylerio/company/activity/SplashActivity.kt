/*
 * Splash screen that sets the status bar and version label, then runs initData only through the
 * permission check generated for @RuntimePermissions. initData starts the background loads, then
 * schedules one of two steps. Devices below KitKat get a process exit after 2 s. Others go to
 * MainActivity after 1 s, and the splash finishes itself 300 ms later. If permission is denied,
 * dialogs either exit the app or open app settings, and coming back with request code 99 runs the
 * check again. All delayed work goes through one handler, and onDestroy cancels it.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import com.cylerio.base.utils.AppUtils
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.MainActivity
import com.cylerio.company.R
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import unnamed.AppSettings
import unnamed.initDataWithPermissionCheck
import unnamed.onRequestPermissionsResult
import unnamed.ShopConfig
import com.gyf.barlibrary.ImmersionBar

/**
 * 启屏页
 */
@RuntimePermissions
class SplashActivity : BaseActivity() {

    private var statusBar: ImmersionBar? = null

    /**
     * One handler for every delayed step, so that onDestroy can cancel them all in one place.
     */
    private val handler = Handler()

    /**
     * Kept as a field so the same instance can be removed in onDestroy.
     */
    private val navigateRunnable = Runnable {
        navigateToMain()
    }

    private val finishRunnable = Runnable {
        finish()
    }

    override val TAG: String
        get() = javaClass.simpleName

    @SuppressLint("MissingSuperCall")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault()
        setContentView(getInflateId())
        initView()
        // Runs initData through the generated permission check instead of calling it directly.
        initDataWithPermissionCheck()
    }


    /**
     * 初始化控件
     */
    override fun initView() {
        this.statusBar = ImmersionBar.with(this)
        this.statusBar?.statusBarColor(R.color.main_color_v2)
        this.statusBar?.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
        // Prefixes the version name, e.g. 1.2.0 becomes "v1.2.0"; the !! throws if
        // AppUtils.applicationContext is null.
        version.text = "v" + AppUtils.getVersionName(AppUtils.applicationContext!!)
    }


    /**
     * 初始化数据
     */
    @NeedsPermission
    override fun initData() {

        AppUtils.clearMachineId()

        ShopConfig.instance.loadShopJoinUrl(1)

        ShopConfig.instance.loadHomeData()

        ReportClient.checkVersionActive()

        // KITKAT is API 19, so only devices below API 19 take the exit path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toast.makeText(this@SplashActivity, "对不起，该设备系统版本过低，即将自动退出！",
                    Toast.LENGTH_SHORT).show()
            // ExitRunnable is a shared object, so onDestroy does not remove it by name; the
            // removeCallbacksAndMessages(null) call there clears it.
            handler.postDelayed(ExitRunnable, 2000L)
        } else {
            handler.postDelayed(navigateRunnable, 1000L)
        }
    }

    /**
     * The intent's data URI is only logged here, and only in debuggable builds that allow ERROR
     * logging; the MainActivity start below does not forward it.
     */
    private fun navigateToMain() {
        val intent = intent
        if (intent != null) {
            val data = intent.data
            if (data != null) {
                if (AppUtils.debuggable) {
                    if (Log.isLoggable(loggerTag, Log.ERROR)) {
                        Log.e(loggerTag, "host:" + data.host + ",path:" + data.path
                                + ",query:" + data.query)
                    }
                }
            }
        }

        startActivity<MainActivity>()
        // Finishing is delayed 300 ms after the MainActivity start, not done right away.
        handler.postDelayed(finishRunnable, 300L)

    }

    override fun getInflateId(): Int = R.layout.activity_splash

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(navigateRunnable)
        handler.removeCallbacks(finishRunnable)
        // Clears whatever is still queued on the handler, including a pending ExitRunnable.
        handler.removeCallbacksAndMessages(null)
        this.statusBar?.destroy()
    }

    /**
     * 运行时权限回调注册
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated dispatcher, which calls initData or one of the denial
        // callbacks.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * 权限显示理由
     */
    @OnShowRationale
    fun showRationale(request: PermissionRequest) {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setMessage("App正常运行及接单需要存储和定位权限，没有权限将不能正常使用商家App")
        dialog.setPositiveButton("我知道了", View.OnClickListener {
            // proceed() lets the permission request go ahead; the negative button cancels it and
            // ends the process.
            request.proceed()
            dialog.dismiss()
        })
        dialog.setNegativeButton("关闭", View.OnClickListener {
            request.cancel()
            dialog.dismiss()
            System.exit(0)
        })
        dialog.show()
        // The user cannot dismiss the dialog by tapping outside it or pressing back, so one of the
        // two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    /**
     * 权限被拒绝
     */
    @OnPermissionDenied
    fun onPermissionDenied() {
        showPermissionDeniedDialog()
    }

    @OnNeverAskAgain
    fun onPermissionNeverAskAgain() {
        showPermissionDeniedDialog()
    }

    private fun showPermissionDeniedDialog() {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setMessage("您拒绝了应用权限请求，请点击去设置给予权限后重新启动APP，否则将影响您的正常使用！")
        dialog.setPositiveButton("去设置", View.OnClickListener {
            // Request code 99 is the one onActivityResult checks before running the permission
            // check again.
            AppSettings.openForResult(this, 99)
            dialog.dismiss()
        })
        dialog.setNegativeButton("关闭", View.OnClickListener {
            dialog.dismiss()
            System.exit(0)
        })
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs the check again on any result code, since the settings screen may have granted the
        // permission.
        if (requestCode == 99)
            initDataWithPermissionCheck()
    }

}
