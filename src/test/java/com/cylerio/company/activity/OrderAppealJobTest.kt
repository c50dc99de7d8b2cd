/*
 * Drives the order appeal: the form opened with an order id and a list of causes as extras, its
 * checks and its submit. It then covers the detail and progress screens that read the appeal back
 * by order id. The form checks the cause first, then the description, then the screenshots. In
 * these tests, only the cause built with 1 as its third value asks for screenshots.
 */
package com.cylerio.company.activity

import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderAppealCause
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The appeal of an order: its form (OrderAppealActivity), its detail and its progress. */
class OrderAppealJobTest : JobTest() {

    /**
     * Nothing reaches this path while any check fails, and a form that passes sends it once.
     */
    private val submit = "shopapi/order/appeal/uploadAppealInfo.do"

    /** As the order detail opens it, with the causes its appeal check answered. */
    private fun openAppeal() = host.open(OrderAppealActivity::class.java, "order_id" to "9001",
            "alist" to arrayListOf(OrderAppealCause("31", "Wrong number", "0"), OrderAppealCause("32", "Never reached", "1")))

    @Test
    fun theAppealChecksItsCauseTextAndScreenshots() {
        val appeal = openAppeal()
        host.tap(appeal, R.id.submit_appeal)
        assertEquals("请选择申诉原因", host.toast())
        host.tap(appeal, "Wrong number")
        host.tap(appeal, R.id.submit_appeal)
        assertEquals("请填写问题描述", host.toast())
        // Switching to Never reached, which is built with 1, adds the screenshot demand even
        // though a description is typed.
        host.tap(appeal, "Never reached")
        host.type(appeal, R.id.et_cause, "No answer on three days")
        host.tap(appeal, R.id.submit_appeal)
        assertEquals("请上传每天3次连续三天的拨打记录截图(9条记录)", host.toast())
        assertTrue(host.sent(submit).isEmpty())
    }

    @Test
    fun aCauseAndTextSendTheAppealAndOpenItsDetail() {
        val appeal = openAppeal()
        host.tap(appeal, "Wrong number")
        host.type(appeal, R.id.et_cause, "The number belongs to someone else")
        host.tap(appeal, R.id.submit_appeal)
        // Wrong number, which is built with 0, is sent without screenshots, so appeal_img is
        // empty. The form then finishes and opens the detail with the same order id.
        assertFields(mapOf("order_id" to "9001", "reason_name" to "Wrong number", "reason_id" to "31",
                "desc" to "The number belongs to someone else", "appeal_img" to ""), host.sent(submit).single())
        assertTrue(appeal.isFinishing)
        host.started()!!.let {
            assertEquals(OrderAppealDetailActivity::class.java.name, it.component!!.className)
            assertEquals("9001", it.getStringExtra("order_id"))
        }
    }

    @Test
    fun theAppealDetailShowsTheAppeal() {
        // The detail asks appealDetailForOrder with the order id. It shows the status, its note,
        // the owner, the order number, the cause and the text.
        val detail = host.open(OrderAppealDetailActivity::class.java, "order_id" to "9001", "isOrder" to false)
        assertEquals("9001", host.sent("shopapi/order/appeal/appealDetailForOrder.do").single().fields["order_id"])
        assertShows(detail, "Appeal under review", "Service is checking the calls", "Mrs. Zhang", "HZ20260001", "Wrong number",
                "The number is not the owner's")
    }

    @Test
    fun theAppealProgressListsItsEntries() {
        val detail = host.open(OrderAppealDetailActivity::class.java, "order_id" to "9001", "isOrder" to false)
        // The progress row opens a screen that lists each entry with its time.
        host.tap(detail, R.id.rl_progress)
        assertShows(host.follow(), "Service is checking the calls", "12-12 10:00", "Appeal submitted", "12-12 09:40")
    }
}
