/*
 * Tests the home tab of MainActivity and the screens it starts, driving the app through the shared
 * host with the sample backend data. Many tests change the home answer by editing its sample JSON.
 * answer loads a data file from the test resources and applies an edit, and homeWith inserts extra
 * members right after the user_is_allot field. DialogManager's queue outlives the activities, so
 * it is emptied before and after each test to keep one test's home dialogs out of another. Texts
 * below the fold are read with shown, which walks the whole view tree but skips any hidden
 * subtree.
 */
package com.cylerio.company.fragment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.activity.AcceptOrderNumDetailsActivity
import com.cylerio.company.activity.AcceptOrderTimeRankActivity
import com.cylerio.company.activity.AdvertFeeActivity
import com.cylerio.company.activity.ArticleListActivity
import com.cylerio.company.activity.H5AdsActivity
import com.cylerio.company.activity.HomeTopVipTipsActivity
import com.cylerio.company.activity.ShopInviteActivity
import com.cylerio.company.activity.ShopMeasureActiveActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.exam.ExamListActivity
import com.cylerio.company.activity.exam.TrainListActivity
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.model.bean.PaySuccessFinish
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import unnamed.AcceptOrderNumDialog
import unnamed.DialogManager

/** The home tab (MainActivity's first tab) and the screens it opens: article list, activity ad, VIP tips. */
class HomeJobTest : JobTest() {

    /** A fresh app process has no home dialogs queued (DialogManager outlives the activities of other tests). */
    @Before @After
    fun noQueuedDialogs() {
        // Makes up to 20 passes, each dismissing the dialog DialogManager reports as current
        // unless current() returns 99999; the count of 20 bounds the loop.
        repeat(20) { if (DialogManager.current() != 99999) DialogManager.dismiss(DialogManager.current()) }
    }

    private val homeIndex = "shopapi/show/order/getShopAppIndex.do"
    private val articles = "shopapi/show/Article/getArticleList.do"

    /** This test's answer for [path]: its data file changed by [edit]. */
    private fun answer(path: String, edit: (String) -> String) =
            PhoneHost.backend.answer(path, edit(javaClass.getResource("/backend-data/$path.json")!!.readText().trim()))

    /** The home's data with [fields] (JSON members) added. */
    private fun homeWith(fields: String) = answer(homeIndex) { it.replace("\"user_is_allot\":1", "\"user_is_allot\":1,$fields") }

    /** Texts of all shown views, on the screen or scrolled below it. */
    private fun shown(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, so a hidden view adds
        // nothing from its whole subtree.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are visited in order, so the texts come out depth-first in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theHomeShowsItsDataAndSwitchesToLastMonth() {
        // Replaces the ads answer with a brand block of two items, so the block's title and first
        // item can be found in the home texts.
        PhoneHost.backend.answer("shopapi/show/Index/getIndexAds.do", """{"code":0,"status":200,"msg":"","notice":"","data":{"hz_brand":{"title":"Brand news","list":[{"ad_name":"Our new showroom","images":"","url":""},{"ad_name":"Ten years on","images":"","url":""}]}}}""")
        val main = host.launch()
        val texts = shown(main.window.decorView)
        listOf("Order service rules updated for December", "Green Leaf Interiors", "How to win a homeowner at the first visit",
                "Brand news", "Our new showroom").forEach { assertTrue("$it in $texts", it in texts) }
        // These figures come from the default home answer for the current month.
        assertEquals("12", text(main, R.id.orderCountNum))
        assertEquals("2100.00", text(main, R.id.tv_accept_order_today))
        assertEquals("17%", text(main, R.id.tv_accept_order_month))
        assertEquals("18/30", text(main, R.id.tv_order_desc_accept_num))

        // The order block and the description block each have their own previous-month switch, and
        // both are tapped before the last-month figures are checked.
        host.tap(main, R.id.prevMonthOrder)
        host.tap(main, R.id.prevMonthDescTv)
        assertEquals("3400.00", text(main, R.id.tv_accept_order_today))
        assertEquals("19%", text(main, R.id.tv_accept_order_month))
        assertEquals("26/30", text(main, R.id.tv_order_desc_accept_num))
        assertEquals("5", text(main, R.id.tv_order_desc_dispatch_duration))
    }

    @Test
    fun theHomeEntriesOpenTheirScreens() {
        // The added members make the rank line read 本月排名：3 and supply the data for the extra
        // entries tapped below.
        homeWith(""""join_activity":1,"no_deposit_notice":"1","response_rank":{"rank":"3","my_average":"9","national_average":"12","tips":["Answer faster"]}""")
        val main = host.launch()
        assertEquals("本月排名：3", text(main, R.id.tv_order_dispatch_month_rank))
        mapOf(R.id.trainCenterBtn to TrainListActivity::class.java, R.id.examCenterBtn to ExamListActivity::class.java,
                R.id.btnShopRank1 to ShopMeasureActiveActivity::class.java, R.id.tv_shop_invite to ShopInviteActivity::class.java,
                R.id.tv_order_dispatch_month_rank to AcceptOrderTimeRankActivity::class.java, R.id.btnOrderNum to AdvertFeeActivity::class.java,
                R.id.noDepositNotice to RechargeActivity::class.java, R.id.msgLayout to MessageCenterActivity::class.java
        ).forEach { (entry, screen) ->
            host.tap(main, entry)
            // With ?. a missing intent fails the comparison instead of throwing.
            val intent = host.started()
            assertEquals(screen.name, intent?.component?.className)
            // The no-deposit entry opens the recharge screen with type 4.
            if (screen == RechargeActivity::class.java) assertEquals(4, intent!!.getIntExtra("type", 0))
        }
    }

    @Test
    fun theMonthDefaultDialogWantsANumberAndSendsIt() {
        // The month_def_num_popup flag makes the home show the monthly default dialog at launch.
        homeWith(""""month_def_num_popup":"1"""")
        val main = host.launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AcceptOrderNumDialog && dialog.isShowing)
        // With the field empty, the positive button only toasts and sends nothing. Once 25 is
        // entered it sends info_num 25, toasts success and closes the dialog.
        host.tap(main, R.id.btn_dialog_positive)
        assertEquals("请输入月默认最大接单量", host.toast())
        assertTrue(host.sent("shopapi/user/Setting/setDefMonthNum.do").isEmpty())

        dialog.findViewById<EditText>(R.id.orderEt).setText("25")
        host.tap(main, R.id.btn_dialog_positive)
        assertEquals("25", host.sent("shopapi/user/Setting/setDefMonthNum.do").single().fields["info_num"])
        assertEquals("设置成功", host.toast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theAcceptOrderReminderOpensTheSettingDetails() {
        // allot_setting_popup 1 makes the home show the accept-order reminder.
        homeWith(""""allot_setting_popup":1""")
        val main = host.launch()
        assertTrue(host.screenTexts(main).contains("请及时设置接单需求量，以免影响您的正常接单！"))
        host.tap(main, "立即设置")
        val intent = host.started()!!
        assertEquals(AcceptOrderNumDetailsActivity::class.java.name, intent.component!!.className)
        // The reminder opens the setting details with type 3 as a string and isShowDialog set to
        // true.
        assertEquals("3", intent.getStringExtra("type"))
        assertTrue(intent.getBooleanExtra("isShowDialog", false))
    }

    @Test
    fun moreOpensTheArticleListWhoseArticlesOpen() {
        // The edit raises the total to 5 and gives the first article with an empty url a page
        // address, so that article can open its page.
        answer(articles) { it.replace("\"total\":2", "\"total\":5").replaceFirst("\"url\":\"\"", "\"url\":\"https://pages.example/a31.html\"") }
        val main = host.launch()
        host.tap(main, R.id.tv_case_more)
        val list = host.follow() as ArticleListActivity
        // The list asks for articles of type 1.
        assertEquals("1", host.sent(articles).last().fields["type"])
        val texts = host.screenTexts(list)
        listOf("品牌资讯", "How to win a homeowner at the first visit", "Quoting a kitchen renovation").forEach { assertTrue("$it in $texts", it in texts) }

        host.tap(list, "How to win a homeowner at the first visit")
        val web = host.started()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://pages.example/a31.html", web.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun theActivityAdShowsItsPictureAndATapOpensItsPage() {
        // as the home starts it for activity data with a big picture
        val ads = host.open(H5AdsActivity::class.java, "imgUrl" to "android.resource://com.cylerio.company/mipmap/ic_launcher",
                "jumpUrl" to "https://pages.example/activity.html", "isToProductDetails" to false, "radioOfWidth" to 0.94f, "from" to "homeFragment")
        assertFalse(ads.isFinishing)
        assertEquals(View.VISIBLE, ads.findViewById<View>(R.id.adsIv).visibility)

        host.tap(ads, R.id.adsIv)
        val web = host.started()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://pages.example/activity.html", web.getStringExtra(WebActivity.EXTRA_URL))
        // The tap both starts the page and finishes the ad screen.
        assertTrue(ads.isFinishing)
    }

    @Test
    fun theVipTipOpensThePrivilegesWhoseOpenButtonOpensTheProduct() {
        // allot_fee_count 0 and an empty getAllotMsg data are the setup in which the first tip
        // appears before the VIP tip can be tapped.
        answer(homeIndex) { it.replace("\"allot_fee_count\":12", "\"allot_fee_count\":0") }
        PhoneHost.backend.answer("shopapi/show/order/getAllotMsg.do", """{"code":0,"status":200,"msg":"","notice":"","data":{}}""")
        val main = host.launch()
        host.tap(main, "知道了") // the dispatch-phone tip a shop without orders gets first
        host.tap(main, R.id.vipTopTipsTv)
        val tips = host.follow()
        assertEquals(HomeTopVipTipsActivity::class.java, tips.javaClass)
        host.tap(tips, "立即开通")
        val product = host.started()!!
        assertEquals(ProductDetailsActivity::class.java.name, product.component!!.className)
        // The open button starts the product screen with productType 1.
        assertEquals(1, product.getIntExtra("productType", 0))
        EventBus.getDefault().post(PaySuccessFinish()) // as PaySuccessActivity does once the product is paid
        // The tips screen finishes once PaySuccessFinish is posted on the default EventBus.
        assertTrue(tips.isFinishing)
    }
}
