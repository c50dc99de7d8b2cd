/*
 * Tests the message center and the separate notice and punish lists against the sample backend.
 * The center opens on its first tab, and the other tabs are reached with host.tapTab. A notice row
 * leads to a web page, a system message to an order detail, and a punishment to
 * MessageDetailActivity. An order row first fetches the order detail and then starts
 * OrderDetailActivityV2, so the shared helper checks both the request and the intent for order
 * 9001.
 */
package com.cylerio.company.activity.message

import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.model.bean.MsgShow
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Messages: the center's tabs and rows, the notice and punish lists, the message pages. */
class MessageJobTest : JobTest() {

    private val orderDetail = "orderapi/order/Detial/getShopOrderDetial.do"

    /** Taps the tab [title] of [activity]; a frame is drawn, as the phone draws one, so the pager's scroll reaches the page. */

    private fun center() = host.open(MessageCenterActivity::class.java, "selectTab" to 0)

    /**
     * Shared by the system-message and notice tests: exactly one detail request for order 9001
     * must be sent, and the started intent must pass the same id as mOrderId.
     */
    private fun assertOpensOrder9001() {
        assertEquals("9001", host.sent(orderDetail).single().fields["order_id"])
        val intent = host.started()!!
        assertEquals(OrderDetailActivityV2::class.java.name, intent.component!!.className)
        assertEquals("9001", intent.getStringExtra("mOrderId"))
    }

    @Test
    fun messageCenterShowsItsTabsWithCountsAndANoticeOpensItsPage() {
        val center = center()
        val texts = host.screenTexts(center)
        // the first tab's count is cleared; 系统消息 shows 2, 处罚信息 3
        assertTrue(texts.toString(), texts.containsAll(listOf("通知", "系统消息", "2", "处罚信息", "3", "Holiday notice", "Office closed", "Price note")))
        assertTrue(texts.toString(), "4" !in texts)

        host.tap(center, "Holiday notice")
        // A notice row opens its url in WebActivity.
        assertEquals("https://notice.test/1", host.started()!!.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun aSystemMessageOpensItsOrder() {
        val center = center()
        // The system tab is selected with tapTab rather than tap, and its rows are read before one
        // is opened.
        host.tapTab(center, "系统消息")
        assertTrue(host.screenTexts(center).containsAll(listOf("Order moved", "Visit is tomorrow")))
        host.tap(center, "Order moved")
        assertOpensOrder9001()
    }

    @Test
    fun aPunishRowOpensMessageDetailWhichShowsIt() {
        val center = center()
        host.tapTab(center, "处罚信息")
        host.tap(center, "Late start")
        val detail = host.follow()
        // The log id travels as an Int extra (501) but is sent to the server as the string 501 in
        // log_id.
        assertEquals(501, detail.intent.getIntExtra("logId", -1))
        assertEquals("501", host.sent("messageapi/shop/Index/getShopPunishMsgDetails.do").single().fields["log_id"])
        val texts = host.screenTexts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("Bright Home Decoration", "Fine", "Late start", "Started 3 days late",
                "200.00元", "HZ20260001")))
    }

    @Test
    fun messageContentShowsTheMessage() {
        // MsgShow is built from a time, a title and a body; the screen is expected to show the
        // title, the body and the time formatted as a day.
        val content = host.open(MessageContentActivity::class.java, "msgShow" to MsgShow(1699963200, "Site visit", "Come at nine"))
        assertTrue(host.screenTexts(content).containsAll(listOf("通知详情", "Site visit", "Come at nine", "2023-11-14")))
    }

    @Test
    fun noticeMessageRowsOpenTheOrder() {
        val notices = host.open(NoticeMessageActivity::class.java)
        assertTrue(host.screenTexts(notices).containsAll(listOf("Order moved", "系统通知", "Feedback answered")))
        host.tap(notices, "Order moved")
        assertOpensOrder9001()
    }

    @Test
    fun punishMessageRowsOpenTheDetail() {
        val punishes = host.open(PunishMessageActivity::class.java)
        assertTrue(host.screenTexts(punishes).containsAll(listOf("Late start", "Started 3 days late", "No photos")))
        host.tap(punishes, "No photos")
        val intent = host.started()!!
        assertEquals(MessageDetailActivity::class.java.name, intent.component!!.className)
        // The punish list passes the row's log id, 502 for No photos, as the Int logId extra.
        assertEquals(502, intent.getIntExtra("logId", -1))
    }
}
