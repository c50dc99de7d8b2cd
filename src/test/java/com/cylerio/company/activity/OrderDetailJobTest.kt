/*
 * Drives OrderDetailActivityV2 for order 9001. answerDetail sets the detail answer at a chosen
 * schedule before the screen opens, openDetail opens it, and menu taps the next-step button and
 * then one button of the menu it shows. In these tests the schedule decides what the confirm
 * button does: 1 picks a meet time, 2 confirms the measuring, 11 confirms the quote, and 3 opens
 * the sign record. Tests that don't call answerDetail use whatever detail the backend already
 * answers.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.cylerio.company.R
import com.cylerio.company.model.bean.NearbySearchHouse
import com.cylerio.company.model.bean.OrderAppealCause
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost.Companion.backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** OrderDetailActivityV2 (mOrderId): the order, copy, share, call and the actions of its bottom menu. */
class OrderDetailJobTest : JobTest() {

    private val detailPath = "orderapi/order/Detial/getShopOrderDetial.do"

    /** The order 9001 at step [schedule], with [more] fields of its info. */
    private fun answerDetail(schedule: Int, more: String = "") = backend.answer(detailPath,
            """{"code":0,"status":200,"msg":"","notice":"","data":{"info":{"order_id":"9001","name":"Mrs. Zhang","order_no":"HZ20260001",""" +
                    """"housing_name":"Riverside Garden 12-1801","schedule":$schedule,"button_name":"Next step","open_free_call":"1","open_nofree_call":"0"$more}}}""")

    /**
     * This must run after any answerDetail, because the detail is requested as the screen opens.
     */
    private fun openDetail(): Activity = host.open(OrderDetailActivityV2::class.java, "mOrderId" to "9001", "isGrab" to false)

    /** Taps the next-step button and then [menuButton] of the bottom menu it shows. */
    private fun menu(detail: Activity, menuButton: Int) {
        host.tap(detail, R.id.nextBtn)
        host.tap(detail, menuButton)
    }

    @Test
    fun theOrderShows() {
        val detail = openDetail()
        assertEquals("9001", host.sent(detailPath).single().fields["order_id"])
        // The owner's phone shows masked as 138****0021.
        listOf("业主姓名：Mrs. Zhang", "联系电话：138****0021", "HZ20260001").forEach { assertShows(detail, it) }
    }

    @Test
    fun copyPutsTheOrderNumberOnTheClipboard() {
        val detail = openDetail()
        host.tap(detail, R.id.copyOrderNoBtn)
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The order number is placed as the clip's first item.
        assertEquals("HZ20260001", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", host.toast())
    }

    @Test
    fun shareAsksTheShopsShareInfoAndSendsIt() {
        // The answer's title, text and url are shared as one text joined by newlines, sent through
        // a chooser.
        backend.answer("shopapi/index/Share/getShare.do", """{"code":0,"status":200,"msg":"","notice":"","data":{"title":"Bright Home","text":"Our works","url":"http://share.test/1201"}}""")
        val detail = openDetail()
        host.tap(detail, R.id.shareTv)
        host.tap(detail, R.id.tv_wechat)
        assertEquals("1201", host.sent("shopapi/index/Share/getShare.do").single().fields["type_id"])
        val shared = host.started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("Bright Home\nOur works\nhttp://share.test/1201", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun callAsksAVirtualNumberAndDialsIt() {
        answerDetail(2)
        // The call asks for a virtual number for the order and dials it as a tel: URI.
        backend.answer("shopapi/common/common/webCallUser.do", """{"code":0,"status":200,"msg":"","notice":"","data":{"virtualNum":"13900000009"}}""")
        val detail = openDetail()
        host.tap(detail, R.id.call)
        assertEquals("9001", host.sent("shopapi/common/common/webCallUser.do").single().fields["order_id"])
        assertEquals("tel:13900000009", host.started()!!.data.toString())
    }

    @Test
    fun meetTimeSendsThePickedHour() {
        answerDetail(1)
        val detail = openDetail()
        menu(detail, R.id.confirmBtn)
        host.tap(detail, "确定")
        // meet_time is in epoch seconds and must be the current hour rounded down: at 10:37:12 it
        // is 10:00:00, a multiple of 3600 no more than 3599 seconds back.
        val time = host.sent("orderapi/order/Detial/setMeetTime.do").single().fields["meet_time"]!!.toLong()
        assertEquals(0, time % 3600)
        assertTrue("$time", System.currentTimeMillis() / 1000 - time in 0..3599)
    }

    @Test
    fun anEmptyFollowUpIsRefusedAndATypedOneIsSent() {
        // The customer button offers track_operation's type 4 entry. The follow-up sends that type
        // back with tracking_time 0.
        answerDetail(2, ""","track_operation":[{"type":"4","name":"Write a follow-up"}]""")
        val detail = openDetail()
        menu(detail, R.id.customerBtn)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ctl_follow_layout).visibility)
        // An empty follow-up text is refused before any request is sent.
        host.tap(detail, R.id.tv_follow_submit)
        assertEquals("请填写具体情况", host.toast())
        assertTrue(host.sent("shopapi/order/Index/addRemark.do").isEmpty())

        host.type(detail, R.id.et_follow_text, "Owner wants a second visit")
        host.tap(detail, R.id.tv_follow_submit)
        assertFields(mapOf("order_id" to "9001", "type" to "4", "tracking_time" to "0", "content" to "Owner wants a second visit"),
                host.sent("shopapi/order/Index/addRemark.do").single())
    }

    @Test
    fun measuredIsConfirmed() {
        answerDetail(2)
        val detail = openDetail()
        menu(detail, R.id.confirmBtn)
        // At schedule 2 the confirm button asks 是否确认已量房, and 确定 sends confirmMeet. At schedule 11
        // it asks 是否确认已报价 and sends submitQuote instead.
        assertShows(detail, "是否确认已量房")
        host.tap(detail, "确定")
        assertEquals("9001", host.sent("orderapi/order/Detial/confirmMeet.do").single().fields["order_id"])
    }

    @Test
    fun quotedIsConfirmed() {
        answerDetail(11)
        val detail = openDetail()
        menu(detail, R.id.confirmBtn)
        assertShows(detail, "是否确认已报价")
        host.tap(detail, "确定")
        assertEquals("9001", host.sent("orderapi/order/Detial/submitQuote.do").single().fields["order_id"])
    }

    @Test
    fun cancelOpensTheCancelScreen() {
        answerDetail(2)
        // When cancelling isn't barred, the cancel button starts OrderCancelActivity with the
        // order id.
        menu(openDetail(), R.id.cancelBtn)
        host.started()!!.let {
            assertEquals(OrderCancelActivity::class.java.name, it.component!!.className)
            assertEquals("9001", it.getStringExtra("order_id"))
        }
    }

    @Test
    fun aBarredCancelShowsItsTipInstead() {
        // able_cancel 0 makes the cancel button show unable_cancel_tips and start no screen.
        answerDetail(2, ""","able_cancel":0,"unable_cancel_tips":"Measured orders cannot be cancelled"""")
        val detail = openDetail()
        menu(detail, R.id.cancelBtn)
        assertShows(detail, "Measured orders cannot be cancelled")
        assertNull(host.started())
    }

    @Test
    fun signRecordOpensWithTheOrderAndItsHouse() {
        answerDetail(3)
        menu(openDetail(), R.id.confirmBtn)
        host.started()!!.let {
            assertEquals(OrderSignRecordActivity::class.java.name, it.component!!.className)
            assertEquals("9001", it.getStringExtra("orderID"))
            // The sign record receives the order id under orderID, and the house name inside a
            // NearbySearchHouse extra named address.
            assertEquals("Riverside Garden 12-1801", it.getParcelableExtra<NearbySearchHouse>("address").name)
        }
    }

    @Test
    fun appealChecksTheOrderAndOpensTheAppealWithItsCauses() {
        // appeal_display_type 1 puts 我要申诉 on the screen. Tapping it runs the system check with the
        // order id, and the check's causes reach the appeal form as alist.
        answerDetail(2, ""","appeal_display_type":1""")
        val detail = openDetail()
        host.tap(detail, "我要申诉")
        assertEquals("9001", host.sent("shopapi/order/appeal/systemCheckAppealForOrder.do").single().fields["order_id"])
        host.started()!!.let {
            assertEquals(OrderAppealActivity::class.java.name, it.component!!.className)
            assertEquals("9001", it.getStringExtra("order_id"))
            assertEquals(listOf("Wrong number", "Never reached"), it.getParcelableArrayListExtra<OrderAppealCause>("alist").map { c -> c.name })
        }
    }

    @Test
    fun anAppealTheCheckRefusesShowsItsMessage() {
        answerDetail(2, ""","appeal_display_type":1""")
        // A check status of 2 with an empty list shows the check's message on the detail and opens
        // no screen.
        backend.answer("shopapi/order/appeal/systemCheckAppealForOrder.do",
                """{"code":0,"status":200,"msg":"","notice":"","data":{"system_check_status":"2","system_check_msg":"Calls too short to appeal","list":[]}}""")
        val detail = openDetail()
        host.tap(detail, "我要申诉")
        assertShows(detail, "Calls too short to appeal")
        assertNull(host.started())
    }
}
