/*
 * Drives the 我的 tab of MainActivity through PhoneHost. Each test launches the app, taps the tab's
 * button, then taps entries inside MyFragment's view. It then checks the next start the app
 * recorded, or the latest toast. Starts are compared as the one-line string that described builds.
 * A different shop is set up by giving the backend a new personalCenter answer before the tab
 * opens. Logout is read from App.instance.isLogin.
 */
package com.cylerio.company.fragment

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The 我的 tab (MyFragment) with the sample shop's personalCenter, and logging out from its settings. */
class MyTabJobTest : JobTest() {

    /**
     * Launches the launcher activity, following its own starts, and taps rl_my, so the returned
     * activity shows MyFragment.
     */
    private fun myTab(): Activity = host.launch().also { host.tap(it, R.id.rl_my) }

    /** Taps [id] in MyFragment's own views (other tabs use some of the same ids). */
    private fun tapMy(main: Activity, id: Int) {
        (main as FragmentActivity).supportFragmentManager.fragments.first { it is MyFragment }.view!!
                .findViewById<View>(id).performClick()
        // Settling lets the fragment's requests be answered and its start be recorded before the
        // test reads host.started().
        host.settle(main)
    }

    /** The started screen's class and its plain extras (others by name only), names sorted. */
    private fun described(intent: Intent): String {
        // An intent without extras gives null here, so names is empty and the result is the bare
        // class name, e.g. "UserWalletActivity".
        val extras = intent.extras
        // Keys are sorted so the string is stable. String, Number and Boolean values appear as
        // name=value; any other value (such as renewalInfo) appears by name only.
        val names = extras?.keySet()?.sorted().orEmpty().map { name ->
            extras!!.get(name).let { if (it is String || it is Number || it is Boolean) "$name=$it" else name }
        }
        // Only the part after the last dot of shortClassName is kept, e.g. "StoreFeeActivity
        // flag=1 renewalInfo type=3 value=1814400000".
        return (listOf(intent.component!!.shortClassName.substringAfterLast('.')) + names).joinToString(" ")
    }

    @Test
    fun itsEntriesOpenTheirScreensWithTheirExtras() {
        val main = myTab()
        // Every entry is tapped on the same activity. host.started() removes the start it returns,
        // so each check sees the start of the entry just tapped.
        mapOf(
                R.id.rafficServicesLayout to "AdsFeeActivity amount=1.2 orderNum=2680",
                R.id.walletLayout to "UserWalletActivity",
                R.id.storeLayout to "StoreFeeActivity flag=1 renewalInfo type=3 value=1814400000",
                R.id.marginLayout to "StoreFeeActivity flag=1 renewalInfo type=4 value=5000",
                R.id.acceptOrderNumDefaultLayout to "AcceptOrderNumDetailsActivity isShowDialog=false type=3",
                R.id.myOrder to "MoneyOrderListActivity position=0",
                R.id.commentLayout to "UserCommentActivity",
                R.id.diaryLayout to "OwnerDiaryListActivity",
                R.id.houseShow to "HouseShowListActivity",
                R.id.feedbackBtn to "FeedbackRecordActivity",
                R.id.msgLayout to "MessageCenterActivity selectTab=0",
                R.id.settingBtn to "SettingActivity",
                R.id.test to "ShopInviteActivity",
                R.id.h5test to "H5TestActivity"
        ).forEach { (entry, screen) ->
            tapMy(main, entry)
            // The entry's resource name is the failure message. A tap that starts nothing gives
            // null, which fails against the expected string.
            assertEquals(main.resources.getResourceEntryName(entry), screen, host.started()?.let { described(it) })
        }
    }

    @Test
    fun withAnUnreadBadgeItsSettingsStillOpenWhereTheyShow() {
        val main = myTab()
        // The badge is looked up inside MyFragment's view, as tapMy does, because other tabs reuse
        // ids.
        val badge = (main as FragmentActivity).supportFragmentManager.fragments.first { it is MyFragment }.view!!
                .findViewById<View>(R.id.tvMessageCount)
        // This confirms the badge is shown, so the touch below happens with the badge on screen.
        assertEquals(View.VISIBLE, badge.visibility)
        // touch dispatches a real down and up at the text's centre, so whatever view lies over it
        // there receives the tap.
        host.touch(main, "设置")
        assertEquals("SettingActivity", host.started()?.let { described(it) })
    }

    @Test
    fun aShopNotYetOnlineIsStoppedAtItsEntries() {
        // Replaces the personalCenter answer before the tab loads, so MyFragment gets a shop with
        // status 31.
        PhoneHost.backend.answer("shopapi/show/index/personalCenter.do",
                """{"code":0,"status":200,"msg":"","notice":"","data":{"user_name":"Li Ming","avatar":"","status":31}}""")
        val main = myTab()
        tapMy(main, R.id.walletLayout)
        assertEquals("您的店铺还未装修上线，暂不可操作！请前往商家后台PC端进行装修", host.toast())
        // The wallet entry only shows the toast and starts no screen.
        assertNull(host.started())
    }

    @Test
    fun loggingOutInSettingsLeavesTheSignedOutTab() {
        val main = myTab()
        tapMy(main, R.id.settingBtn)
        // follow brings up the recorded SettingActivity over MainActivity, which is paused and
        // stopped.
        val settings = host.follow()
        host.tap(settings, R.id.logoutBtn)
        assertFalse(App.instance.isLogin)
        // back closes SettingActivity, then restarts and resumes the tab under it, which must now
        // show the signed-out texts.
        val tab = host.back()
        val texts = host.screenTexts(tab)
        assertTrue(texts.toString(), texts.contains("登录 / 注册") && texts.none { "Li Ming" in it })

        // Signed out, the wallet entry shows a toast and starts LoginActivity instead of the
        // wallet.
        tapMy(tab, R.id.walletLayout)
        assertEquals("请您登录查看钱包", host.toast())
        assertEquals(LoginActivity::class.java.name, host.started()!!.component!!.className)
    }
}
