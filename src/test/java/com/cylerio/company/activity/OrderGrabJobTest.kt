/*
 * Covers the grab flows that start from a push. Each test opens a screen with the pushed order,
 * taps through it and checks the requests, the toast and the activity started next. refuse and
 * backend.answer replace a path's reply, and take effect on the next request to that path. wait
 * moves the main looper's clock forward so delayed countdowns fire without real waiting.
 * assertStarted reads the next started intent, which is how tests follow the hand-off between
 * screens.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.cylerio.company.R
import com.cylerio.company.model.bean.PushOrderDetail
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Grabbing pushed orders (V2 and the old grab with its accepting screen), the accepting screen V2, the missed, notify and not-paying notices. */
class OrderGrabJobTest : JobTest() {

    /**
     * This is the V2 grab's accept call; its reply decides which screen comes next.
     */
    private val acceptOrder = "shopapi/order/index/acceptOrder.do"
    /**
     * order_id 9100 is checked in the requests below. is_possession 1 is shown as 已交房, and
     * real_data "1" is sent back with acceptOrder.
     */
    private val order = PushOrderDetail(order_id = "9100", name = "Mrs. Sun", area_name = "Xuhui", house_name = "Pine Court",
            house_type = "3 rooms", is_possession = 1, real_data = "1")
    /** The order as MainActivity and JPushReceiver pass it: its JSON under "order_push_data". */
    private val pushed = "order_push_data" to Gson().toJson(order)

    /**
     * Builds a refusal reply with the given code, status 0, null data and the notice, which the
     * screens show as a toast.
     */
    private fun refuse(path: String, code: Int, notice: String) =
            PhoneHost.backend.answer(path, """{"code":$code,"status":0,"msg":"","notice":"$notice","data":null}""")

    /** Lets [seconds] of the phone's time pass (countdowns), then the app answer. */
    private fun wait(activity: Activity, seconds: Long) {
        // idleFor advances the main looper's clock by the given seconds and runs what fell due, so
        // a 4 or 6 second countdown ends at once. settle then lets the request it fired get its
        // reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        host.settle(activity)
    }

    /**
     * Fails through !! when nothing was started. Only the component is compared, by class name.
     */
    private fun assertStarted(type: Class<out Activity>): Intent =
            host.started()!!.also { assertEquals(type.name, it.component!!.className) }

    private fun grab() = host.open(OrderGrabActivityV2::class.java, pushed, "fromType" to "Home")

    @Test
    fun grabShowsTheOrderAndSendsAcceptOrderThenOpensTheDetail() {
        val grab = grab()
        val texts = host.screenTexts(grab)
        listOf("业主 : Mrs. Sun", "房型 : 3 rooms", "是否交房 : 已交房").forEach { assertTrue("$it in $texts", it in texts) }
        host.tap(grab, "立即接单")
        // single fails unless exactly one acceptOrder was sent.
        val sent = host.sent(acceptOrder).single()
        assertEquals("9100", sent.fields["order_id"])
        assertEquals("1", sent.fields["real_data"])
        val detail = assertStarted(OrderDetailActivityV2::class.java)
        // The detail gets 9101, not the pushed 9100, so its id comes from the acceptOrder reply
        // rather than from the push.
        assertEquals("9101", detail.getStringExtra("mOrderId"))
        assertTrue(detail.getBooleanExtra("isGrab", false))
        assertTrue(grab.isFinishing)
    }

    @Test
    fun allotType3OpensTheAcceptingScreenWithTheOrder() {
        // With allotType 3 in the reply, the grab opens the accepting screen instead of the
        // detail.
        PhoneHost.backend.answer(acceptOrder, """{"code":0,"status":200,"msg":"","notice":"","data":{"allotType":3,"logo_img":"","order_id":"9100"}}""")
        val grab = grab()
        host.tap(grab, R.id.order_look)
        val accepting = assertStarted(AcceptOrderIngActivityV2::class.java)
        // The order passed on must equal the pushed one, compared through equals after the
        // serializable extra.
        assertEquals(order, accepting.getSerializableExtra("order"))
    }

    @Test
    fun refusal153StaysForAnotherTryAndOtherCodesOpenTheFailurePage() {
        refuse(acceptOrder, 153, "Busy, try again")
        val grab = grab()
        host.tap(grab, R.id.order_look)
        // With code 153 the notice is shown as a toast, the screen stays open and nothing is
        // started.
        assertEquals("Busy, try again", host.toast())
        assertFalse(grab.isFinishing)
        assertNull(host.started())

        // This reply replaces the first on the same path, and the screen, still open, sends a
        // second acceptOrder.
        refuse(acceptOrder, 1500, "Taken by another shop")
        host.tap(grab, R.id.order_look)
        assertEquals(2, host.sent(acceptOrder).size)
        assertEquals("Taken by another shop", host.toast())
        // Any other code hands the order to the failure page and closes the grab.
        assertEquals(order, assertStarted(AcceptOrderFailureActivity::class.java).getSerializableExtra("order"))
        assertTrue(grab.isFinishing)
    }

    @Test
    fun refusal2001ShowsItsMessageAndCloses() {
        refuse(acceptOrder, 2001, "Order closed")
        val grab = grab()
        host.tap(grab, R.id.order_look)
        // Code 2001 shows the notice and closes the grab without starting any screen.
        assertEquals("Order closed", host.toast())
        assertTrue(grab.isFinishing)
        assertNull(host.started())
    }

    @Test
    fun aShopThatGaveUpCanDeclineAndRejectGrabIsSent() {
        // Reads the shop user reply from the backend data files and flips is_free_shop from 0 to
        // 1. The replace needs that exact text in the file; otherwise nothing changes.
        PhoneHost.backend.answer("shopapi/user/Personal/getShopUserInfo.do", javaClass.getResource("/backend-data/shopapi/user/Personal/getShopUserInfo.do.json")!!
                .readText().replace("\"is_free_shop\":0", "\"is_free_shop\":1"))
        host.launch() // MainActivity refreshes the shop user
        // Drains the intents MainActivity started. The loop can end only because each started()
        // call takes one intent off, so later calls see only what the grab starts.
        while (host.started() != null) Unit
        val grab = grab()
        host.tap(grab, "不再接单")
        // Declining takes two taps, the offer and then its confirmation; rejectGrab is sent after
        // the second.
        host.tap(grab, "确定不接")
        assertEquals("9100", host.sent("shopapi/order/Index/rejectGrab.do").single().fields["order_id"])
        assertTrue(grab.isFinishing)
    }

    @Test
    fun theOldGrabAcceptsThenTheGrabResultOpensTheDetail() {
        // JPushReceiver's type 2: the push's data as it came
        val grab = host.open(OrderGrabActivity::class.java, pushed)
        assertTrue(host.screenTexts(grab).contains("业主 : Mrs. Sun"))
        // Grabbing closes this screen and starts the old accepting screen, which follow returns.
        host.tap(grab, R.id.order_grab)
        assertTrue(grab.isFinishing)
        val accepting = host.follow()
        assertEquals(AcceptOrderIngActivity::class.java, accepting.javaClass)
        assertEquals("9100", host.sent("shopapi/order/index/grabOrder.do").single().fields["order_id"])
        // After 4 seconds the accepting screen asks grabResult, and the default reply leads to the
        // detail.
        wait(accepting, 4)
        assertEquals("9100", host.sent("shopapi/order/index/grabResult.do").single().fields["order_id"])
        assertEquals("9100", assertStarted(OrderDetailActivityV2::class.java).getStringExtra("mOrderId"))
    }

    @Test
    fun aLostOldGrabOpensTheFailurePage() {
        // grab_result 2 leads to the failure page. The order_id in order_info is what that page
        // receives in its order extra.
        PhoneHost.backend.answer("shopapi/order/index/grabResult.do", """{"code":0,"status":200,"msg":"","notice":"","data":{"grab_result":2,"order_info":{"order_id":"9100","area_id":"1"},"shops":[]}}""")
        val accepting = host.open(AcceptOrderIngActivity::class.java, "order_id" to "9100")
        wait(accepting, 4)
        // The cast is needed because the extra comes back as a Serializable.
        assertEquals("9100", (assertStarted(AcceptOrderFailureActivity::class.java).getSerializableExtra("order") as PushOrderDetail).order_id)
    }

    @Test
    fun theAcceptingScreenOpensTheDetailWhenScreenBestShopChoseTheShop() {
        // This screen takes the order object itself rather than JSON, along with an empty logo.
        val accepting = host.open(AcceptOrderIngActivityV2::class.java, "order" to order, "logo_img" to "")
        assertTrue(host.screenTexts(accepting).contains("业主: Mrs. Sun"))
        // screenBestShop is sent on open, before any time passes.
        assertEquals("9100", host.sent("shopapi/order/index/screenBestShop.do").single().fields["order_id"])
        wait(accepting, 6)
        val detail = assertStarted(OrderDetailActivityV2::class.java)
        assertEquals("9100", detail.getStringExtra("mOrderId"))
        assertTrue(accepting.isFinishing)
    }

    @Test
    fun theAcceptingScreenOpensTheFailurePageWhenScreenBestShopRefuses() {
        // The refusal is set before opening because screenBestShop goes out as the screen opens.
        refuse("shopapi/order/index/screenBestShop.do", 1500, "Another shop chosen")
        val accepting = host.open(AcceptOrderIngActivityV2::class.java, "order" to order, "logo_img" to "")
        // The refusal takes effect only once the 6 second wait ends, and then the failure page
        // opens.
        wait(accepting, 6)
        assertEquals(order, assertStarted(AcceptOrderFailureActivity::class.java).getSerializableExtra("order"))
        assertTrue(accepting.isFinishing)
    }

    @Test
    fun theMissedGrabShowsTheOrderAndIsReported() {
        val miss = host.open(OrderGrabMissActivity::class.java, pushed)
        val texts = host.screenTexts(miss)
        listOf("很遗憾，该订单已被其他商家抢走", "业主 : Mrs. Sun", "是否交房 : 已交房").forEach { assertTrue("$it in $texts", it in texts) }
        // The miss is reported through report.do and found by the order_grab_miss text in its json
        // field. orEmpty keeps a request without that field from failing the search.
        assertTrue(host.sent("reportapi/index/index/report.do").any { "order_grab_miss" in it.fields["json"].orEmpty() })
        host.tap(miss, "我知道了")
        assertTrue(miss.isFinishing)
    }

    @Test
    fun theOrderNotifyOpensTheDetail() {
        val notify = host.open(OrderNotifyActivity::class.java, pushed, "fromType" to "Home")
        assertTrue(host.screenTexts(notify).contains("业主 : Mrs. Sun"))
        host.tap(notify, "立即接单")
        // The notice passes the pushed id 9100 to the detail, unlike the V2 grab, whose id comes
        // from its reply.
        assertEquals("9100", assertStarted(OrderDetailActivityV2::class.java).getStringExtra("mOrderId"))
        assertTrue(notify.isFinishing)
    }

    @Test
    fun theNotPayingNoticeMailsTheManager() {
        val notice = host.open(OrderFalseNotifyActivity::class.java)
        assertTrue(host.screenTexts(notice).contains("您现在不是付费商家，不能抢单！联系您的专属客户经理，以便快速上线接单。"))
        host.tap(notice, "联系客户经理")
        // One tap sends a single emailManager request, then closes the notice and shows the toast.
        assertEquals(1, host.sent("shopapi/user/Personal/emailManager.do").size)
        assertTrue(notice.isFinishing)
        assertEquals("已通知客户经理尽快联系您，请耐心等待~", host.toast())
    }
}
