/*
 * Hosts a four-tab home screen: a ViewPager of fragments paired by index with four bottom views,
 * kept in sync through onClick, selectTab and onPageSelected. While the user is logged in and
 * allowed to track orders, a repeating Handler task polls grab-order info, and showGrabResult
 * routes each result to an order page or a dialog. One-shot prompts cover the exam requirement,
 * notification permission, unassigned supervisors, version updates and unknown-source install
 * permission; flags stop some of them from repeating. EventBus events arrive between onCreate's
 * register and onDestroy's unregister, and also trigger dialogs or tab jumps.
 */
package com.cylerio.company

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.activity.OrderGrabActivityV2
import com.cylerio.company.activity.OrderGrabMissActivity
import com.cylerio.company.activity.OrderNotifyActivity
import com.cylerio.company.activity.exam.ExamListActivity
import com.cylerio.company.activity.exam.TrainListActivity
import com.cylerio.company.adapter.HomeViewPagerAdapter
import com.cylerio.company.fragment.CheatsFragment
import com.cylerio.company.fragment.HomeFragmentNew2
import com.cylerio.company.fragment.MyFragment
import com.cylerio.company.fragment.OrderFragment
import com.cylerio.company.model.bean.CheckSupervisor
import com.cylerio.company.model.bean.ExamDialog
import com.cylerio.company.model.bean.JumpMissPage
import com.cylerio.company.model.bean.JumpWaitStartPage
import com.cylerio.company.model.bean.RequestGrabOrder
import com.cylerio.company.model.bean.User
import com.cylerio.company.model.bean.VersionInfo
import com.cylerio.networklib.push.ReportClient

import java.io.File

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.GrabOrderPresenter
import unnamed.VersionPresenter
import unnamed.ShopConfig
import unnamed.DialogManager
import unnamed.UserInfoStore
import unnamed.AppVersionChecker
import unnamed.InputMethodHelper
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar
import unnamed.GrabOrderContract2
import unnamed.VersionContract
import unnamed.ApkInstallHelper.ApkInstaller

/**
 * 主界面，底部四个标签页切换
 */
class MainActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener,
        GrabOrderContract2.GrabOrderView, VersionContract.View {

    private lateinit var immersionBar: ImmersionBar
    /**
     * Set once the exam dialog is shown and never reset, so the dialog appears at most once per
     * activity instance.
     */
    private var examDialogShown = false
    /**
     * Set when the notification dialog is built, before the user answers, so onResume asks at most
     * once per instance.
     */
    private var notifyDialogShown = false
    /**
     * Holds the APK passed to showInstallPermission until onActivityResult can install it.
     */
    private var apkFile: File? = null
    /**
     * Cleared after the first version result, success or error, so the version check is one-shot.
     */
    private var versionPresenter: VersionPresenter? = null
    private var adapter: HomeViewPagerAdapter? = null
    private var supervisorDialogShown = false
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private var lastBackPress:Long = 0

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    val handler = Handler()
    /**
     * Polls grab-order info every 360000 ms (6 minutes). It reschedules itself only while the user
     * is logged in and allow_track_order is 1; otherwise the chain stops until the next post from
     * onResume or from selecting tab 0.
     */
    private val trackRunnable = object : Runnable {
        override fun run() {
            if (App.instance.isLogin) {
                App.instance.user?.let {
                    if (it.allow_track_order == 1) {
                        // Drops any other pending copy of this runnable, so posts from onResume
                        // and onPageSelected never add up to parallel polling loops.
                        handler.removeCallbacks(this)
                        requestGrabOrderPresenter.loadGrabOrderInfo()
                        handler.postDelayed(this, 360000L)
                    }
                }
            }
        }
    }
    /**
     * Index order must match bottomViews: position n in the pager is the tab whose bottom view
     * sits at index n.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val bottomViews: MutableList<View> = mutableListOf()
    /**
     * Lazy, so the presenter is only created the first time tracking actually runs.
     */
    private val requestGrabOrderPresenter by lazy {
        GrabOrderPresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the views exist and unregistered in onDestroy, so events are only
        // handled during this span.
        EventBus.getDefault().register(this)
        setContentView(getInflateId())
        // initView must run before initData, because initData uses the versionPresenter that
        // initView creates.
        initView()
        initData()
    }


    override fun onResume() {
        super.onResume()
        // Tracking restarts on every resume; the runnable itself removes duplicate pending posts.
        ShopConfig.refreshMessageCount()
        handler.post(trackRunnable)
        if (!notifyDialogShown) {
            checkNotificationPermission()
        }
        showExamDialog()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the home fragment only when its tab is showing; as? gives null, and nothing
        // runs, if page 0 is not a HomeFragmentNew2.
        if (homeViewPager.currentItem == 0) {
            (fragments[0] as? HomeFragmentNew2)?.let {
                it.refreshData()
            }

        }

    }
    private fun showExamDialog() {
        if (!examDialogShown){
            val homeDetail = ShopConfig.getHomeDetail()
            // Shown only when cached home details exist, isExam is 0 and status is at least 30;
            // any other case leaves the flag false so a later resume or ExamDialog event can try
            // again.
            if (homeDetail != null && //首页详情非空
                    homeDetail.isExam == 0 && //没有考试
                    homeDetail.status >= 30
            ) {
                examDialogShown = true
                val dialogManager = DialogManager
                val id = DialogManager.getExamDialogId()
                // Both buttons open an exam-related list and dismiss; cancel and outside touch are
                // off, so the user must choose one.
                dialogManager.show(id, (CommonAlertDialog(this as Context,false).also { dialog ->
                    dialog.setTitle("温馨提示")
                    dialog.setMessage("为了提高订单的服务质量，同时帮助您提升订单成交率，请参加安居通的培训考试，考试合格后才可接单，请尽快去完成考试！\n" +
                    "\n" +
                            "PS：完成“首页—培训中心”的资料学习，有助于您通过考试，加油哦。")
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setPositiveButton("直接去考试", View.OnClickListener {
                        ExamListActivity.start(this as Activity)
                        dialog.dismiss()
                    })
                    dialog.setNegativeButton("先去学习资料",View.OnClickListener {
                        TrainListActivity.start(this as Activity)
                        dialog.dismiss()
                    })
                }))
            }
        }

    }

    override fun initView() {
        versionPresenter = VersionPresenter(this as Context, this as VersionContract.View)
        immersionBar = ImmersionBar.with(this).also {
            it.init()
        }

        fragments.add(HomeFragmentNew2.newInstance())
        fragments.add(OrderFragment.newInstance())
        fragments.add(CheatsFragment.newInstance())
        fragments.add(MyFragment.newInstance())
        adapter = HomeViewPagerAdapter(fragments, supportFragmentManager)
        homeViewPager.adapter = adapter
        // A limit of 4 with four pages keeps every fragment alive while switching tabs.
        homeViewPager.offscreenPageLimit = 4
        homeViewPager.addOnPageChangeListener(this)

        bottomViews.add(rl_home)
        bottomViews.add(rl_order)
        bottomViews.add(rl_cheats)
        bottomViews.add(rl_my)
        bottomViews.forEach {
            it.setOnClickListener(this)
        }
        // Marks the first tab selected to match the pager's starting item 0.
        selectBottom(0)
    }

    override fun onClick(v: View) {
        // Finds the tapped view's index, switches the pager without animation, updates the
        // selection and reports the index; a view not in the list does nothing.
        bottomViews.forEach {
            if (v == it) {
                homeViewPager.setCurrentItem(bottomViews.indexOf(it), false)
                selectBottom(bottomViews.indexOf(it))
                ReportClient.saveCVPush(TAG, "bottomView.onclick", mapOf("index" to bottomViews.indexOf(it).toString()))
            }
        }
    }

    /**
     * Clears every bottom view, then selects one; index must be 0 to 3 or the list lookup throws.
     */
    private fun selectBottom(index: Int) {
        bottomViews.forEach {
            it.isSelected = false
        }
        bottomViews[index].isSelected = true

    }


    override fun initData() {
        UserInfoStore.refreshShopInfo()
        versionPresenter?.let {
            // An empty mobile string is sent when no user is stored.
            it.checkVersion(App.instance.user?.mobile ?: "")
        }
        App.instance.initJPush()
    }

    override fun getInflateId(): Int {
        return R.layout.activity_main
    }

    override val TAG: String get() {
        return "MainActivity"
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Shows the supervisor dialog only for a logged-in user whose isNo_observe is true. Its button
     * posts JumpWaitStartPage and switches to the order tab, and the cancel button is removed.
     */
    private fun showNoObserveDialog() {
        if (App.instance.isLogin){
            App.instance.user?.let {
                if (it.isNo_observe) {
                    supervisorDialogShown = true
                    val id = DialogManager.getSupervisorDialogId()
                    DialogManager.show(id, CommonAlertDialog(this as Context,false).also {alert ->
                        alert.setTitle("温馨提示")
                        alert.setMessage("当前还有工地未分配监理，请及时处理，以免影响工地开工")
                        alert.setPositiveButton("去分配", View.OnClickListener {
                            EventBus.getDefault().post(JumpWaitStartPage())
                            selectTab(1)
                            alert.dismiss()
                        })
                        alert.closeCancelBtn()
                    })
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCheckSupervisor(event: CheckSupervisor){
        // The flag is checked only for CheckSupervisor events; onEventRefreshUserInfo calls the
        // dialog without it, so each User event can show it again.
        if (!supervisorDialogShown ){
            showNoObserveDialog()
        }
    }

    @Subscribe
    fun onEventRefreshUserInfo(event: User){
        showNoObserveDialog()
    }

    private fun checkNotificationPermission() {
        val context = this as Context
        if (!areNotificationsEnabled(context)) {
            val id = DialogManager.getNotifyDialogId()
            DialogManager.show(id, CommonAlertDialog(context,false).also { confirm ->
                confirm.setTitle("温馨提示")
                confirm.setMessage("检测到您没有打开通知权限，没有权限将导致无法接单，请点击“去设置”给与app权限！")
                confirm.setCancelable(false)
                confirm.setCanceledOnTouchOutside(false)
                confirm.setNegativeButton("下次再说", View.OnClickListener {
                    confirm.dismiss()
                })
                confirm.setPositiveButton("去设置", View.OnClickListener {
                    try {
                        // Picks the settings screen by API level: 26+ opens this app's
                        // notification settings, 19+ opens its app-details page through a package
                        // URI, older versions open general settings with package and uid extras.
                        val intent: Intent = when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                            }
                            Build.VERSION.SDK_INT >= 19 -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                addCategory(Intent.CATEGORY_DEFAULT)
                                data = Uri.fromParts("package", packageName, null)
                            }
                            else -> Intent(Settings.ACTION_SETTINGS).apply {
                                putExtra("app_package", packageName)
                                putExtra("app_uid", applicationInfo.uid)
                            }
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(this, "跳转失败，请手动通过“设置->通知与状态栏->安居通->允许所有通知”进行设置", Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }

                    confirm.dismiss()
                })
                notifyDialogShown = true
            })
        }

    }

    private fun areNotificationsEnabled(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A missing jumpPosition reads as 0, and any value outside 0 to 3 also falls back to
            // tab 0.
            val type = it.getIntExtra("jumpPosition",0)
            val waitStart = it.getIntExtra("type", -1)
            when (type) {
                0 ->{
                    selectTab(0)
                }
                1 -> {
                    selectTab(1)
                }
                2 -> {
                    selectTab(2)
                }
                3 ->{
                    selectTab(3)
                }
                else -> {
                    selectTab(0)
                }
            }
            // After the tab switch, type 5 also posts JumpWaitStartPage; for example jumpPosition
            // 1 with type 5 opens the order tab and then its wait-start page.
            if (waitStart == 5) {
                EventBus.getDefault().post(JumpWaitStartPage())
            }
        }

    }

    /**
     * Does nothing when the position is already current. Otherwise it updates the bottom views and
     * side effects through onPageSelected, then moves the pager.
     */
    fun selectTab(position: Int) {
        if (homeViewPager.currentItem != position) {
            onPageSelected(position)
            homeViewPager.setCurrentItem(position, false)
        }
    }

    override fun onPageSelected(index: Int) {
        selectBottom(index)
        // Returning to tab 0 restarts order tracking; entering tab 1 refreshes shop info.
        if (index == 0) {
            handler.post(trackRunnable)

        } else if (index == 1) {
            UserInfoStore.refreshShopInfo()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacks(trackRunnable)
        // Passing null clears every pending callback and message on this handler, not just the
        // tracking runnable.
        handler.removeCallbacksAndMessages(null)
        immersionBar?.let {
            it.destroy()
        }
        InputMethodHelper.clearInputMethodViewRefs(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        val current = System.currentTimeMillis()
        // lastBackPress starts at 0, so the first press always shows the toast. A press at t
        // records t; a second press at t+2000 exits, while one at t+4000 shows the toast again and
        // records the new time.
        if (current - lastBackPress >3000){
            lastBackPress = current
            Toast.makeText(this, "再按一次退出安居通", Toast.LENGTH_SHORT).apply {
                show()
            }
        }else{
            super.onBackPressed()
        }

    }
    /**
     * 显示新版本通知
     */
    override fun showVersionInfo(versionInfo: VersionInfo) {
        AppVersionChecker.checkVersion(this@MainActivity, versionInfo, true)
        // Dropping the presenter after any result means no second check can run for this instance.
        versionPresenter = null
    }

    override fun showVersionError(msg: String) {
        versionPresenter = null
    }

    override fun showGrabResult(grabInfo: RequestGrabOrder) {
        // Results arriving while the activity is finishing are ignored, so no dialog or page opens
        // on a closing screen.
        if (isFinishing) {
            return
        }
        // Result type 1 opens a notify or grab page, 2 shows an already-taken message, 3 offers
        // the missed-orders list and 4 opens the missed-grab page; other types do nothing.
        when (grabInfo.type) {
            1 -> { /*----打开抢单页-----*/

                //data.type 为 4 时打开订单通知页
                if (grabInfo.data.type == 4) {
                    // Closes the other two order pages first, so only one order screen is open at
                    // a time; the same holds in the other branches.
                    HZActivityManager.finishActivity(OrderGrabActivityV2::class.java)
                    HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                    OrderNotifyActivity.start(this@MainActivity, Gson().toJson(grabInfo.data), "Home")
                } else {
                    val urgentAccept = grabInfo.urgentAccept
                    //urgentAccept 为 -1 时不校验用户的 urgent_accept
                    if (urgentAccept == -1 || urgentAccept == App.instance.user?.urgent_accept) {
                        HZActivityManager.finishActivity(OrderNotifyActivity::class.java)
                        HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                        OrderGrabActivityV2.start(this@MainActivity, Gson().toJson(grabInfo.data), "Home")
                    }
                }



            }
            2 -> {/*----被其他人抓取-----*/

                val errorId = DialogManager.getErrorDialogId()
                // Only a confirm button is offered; the text is the server's message.
                DialogManager.show(errorId, CommonAlertDialog(this as Context,false).also { confirm ->
                    confirm.setTitle("温馨提示")
                    confirm.setMessage(grabInfo.data.msg)
                    confirm.closeCancelBtn()
                    confirm.setPositiveButton("我知道了", View.OnClickListener {
                        ReportClient.saveCVPush("HomeFragment", "other_person_grab_order")
                        confirm.dismiss()
                    })
                })
            }
            3 -> { /*->已错过*/

                val missId = DialogManager.getMissDialogId()
                DialogManager.show(missId, CommonAlertDialog(this as Context,false).also { confirm ->
                    confirm.setTitle("温馨提示")
                    confirm.setMessage(grabInfo.data.msg)
                    confirm.setPositiveButton("查看已错过订单", View.OnClickListener {
                        ReportClient.saveCVPush("HomeFragment", "check_miss_order_check")
                        // Asks the order tab to show missed orders, then switches to it.
                        EventBus.getDefault().post(JumpMissPage())
                        selectTab(1)
                        confirm.dismiss()
                    })
                    confirm.setNegativeButton("我知道了", View.OnClickListener {
                        ReportClient.saveCVPush("HomeFragment", "check_miss_order_dismiss")
                        confirm.dismiss()
                    })
                })
            }
            4 -> { /*----错过抢单-----*/
                HZActivityManager.finishActivity(OrderNotifyActivity::class.java)
                HZActivityManager.finishActivity(OrderGrabActivityV2::class.java)
                OrderGrabMissActivity.start(this, Gson().toJson(grabInfo.data))
            }
        }

    }

    @Subscribe
    fun onEventShowEaxmDialog(event: ExamDialog){
        showExamDialog()
    }

    fun showInstallPermission(file: File?) {
        // Below API 26 nothing happens and no file is stored. From 26 on, the button opens the
        // unknown-sources settings with request code 172, which onActivityResult matches.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            this.apkFile = file
            val id = DialogManager.getInstallDialogId()
            DialogManager.show(id,CommonAlertDialog(this as Context,false).also {
                it.setTitle("温馨提示")
                it.setMessage("app更新需要开启权限，请点击'去设置'并勾选'允许位置来源安装'选项，否则将影响您的正常使用！")
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
                it.setPositiveButton("去设置",View.OnClickListener {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    startActivityForResult(intent, 172)
                })
            })

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Installs only when the settings screen returns RESULT_OK and a file was stored by
        // showInstallPermission.
        if (requestCode == 172 && resultCode == RESULT_OK) {
            apkFile?.let {
                ApkInstaller.install(this, it)
            }
        }
    }
    companion object {
        @JvmStatic
        fun start(act: Activity, jumpPosition: Int) {
            // Passes jumpPosition as an extra; onNewIntent reads it to choose the tab when this
            // activity receives a new intent.
            ActivityLauncher.start(act, MainActivity::class.java, "jumpPosition" to jumpPosition)
        }
    }
}
