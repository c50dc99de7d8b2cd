/*
 * Drives the 订单 tab of MainActivity against the backend's workbench.do endpoint. Each test queues
 * answers on PhoneHost.backend, then acts on the tab: status tabs, date filters, the filter
 * screen, pull-up loading, or rows. It then reads the form fields of the last workbench request,
 * or the texts now shown. page and row build the JSON bodies the tab parses. shownList walks three
 * levels of nested fragments to reach the visible list. Answers are queued before the action that
 * sends the request.
 */
package com.cylerio.company.fragment

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.View
import com.cylerio.company.R
import com.cylerio.company.activity.OrderAppealDetailActivity
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost.Companion.backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The 订单 tab (MainActivity's second tab): status tabs, 今天, 筛选, load more, rows and their buttons. */
class OrderTabJobTest : JobTest() {

    /**
     * Every list request of the tab goes to this path, so sent(workbench).last() is the request of
     * the latest action.
     */
    private val workbench = "orderapi/order/detial/workbench.do"

    /**
     * Builds a workbench answer in which nextPage is always current + 1. For example, page(1, 2)
     * gives currPage 1, pageCount 2 and nextPage 2. With no rows, the list is empty.
     */
    private fun page(current: Int, count: Int, vararg rows: String) = """{"code":0,"status":200,"msg":"","notice":"","data":""" +
            """{"list":[${rows.joinToString(",")}],"page":{"currPage":$current,"pageCount":$count,"nextPage":${current + 1}}}}"""

    /**
     * more is spliced in raw after name, so it must begin with a comma and hold complete JSON
     * members.
     */
    private fun row(id: String, name: String, more: String = "") = """{"order_id":"$id","name":"$name"$more}"""

    private fun openOrderTab(): Activity = host.launch().also { host.tap(it, R.id.rl_order) }

    /** The list of the status tab shown now. */
    private fun shownList(main: Activity) = (main as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<OrderFragment>().single().childFragmentManager.fragments
            .filterIsInstance<AcceptOrderFragment>().single().childFragmentManager.fragments
            .filterIsInstance<BaseOrderManagerFragment>().single { it.userVisibleHint }

    @Test
    fun eachStatusTabAsksItsTypeAndShowsItsOrders() {
        val main = openOrderTab()
        // Opening the tab sends type 1 and shows the sample data's order.
        assertEquals("1", host.sent(workbench).last().fields["type"])
        assertShows(main, "Mrs. Zhang")
        listOf("待量房" to 9, "待报价" to 21, "待签约" to 10, "待付款" to 12, "已成交" to 13, "已申诉" to 11, "已取消" to 5, "全部订单" to 0)
                .forEach { (tab, type) ->
                    backend.answer(workbench, page(1, 1, row("7$type", "Owner of $tab")))
                    host.tap(main, tab)
                    // The pager's smooth scroll only moves on draw, so a frame is drawn before the
                    // request is checked.
                    host.drawFrame(main)
                    // The tab title is the failure message. For example, 待报价 must send type=21.
                    assertEquals(tab, "$type", host.sent(workbench).last().fields["type"])
                    assertShows(main, "Owner of $tab")
                }
    }

    @Test
    fun todayFiltersTheTabAndTappingItAgainClearsIt() {
        val main = openOrderTab()
        host.tap(main, "待量房")
        // Each status page has its own radio button, so it is looked up in the visible list's
        // view.
        val today = shownList(main).view!!.findViewById<View>(R.id.toDayRadioBtn)
        today.performClick()
        host.settle(main)
        // The first click sends 待量房's type 9 with slave_type 1 and page 1. The second click on the
        // same button sends slave_type 0.
        assertEquals(listOf("9", "1", "1"), host.sent(workbench).last().fields.let { listOf(it["type"], it["slave_type"], it["page"]) })
        today.performClick()
        host.settle(main)
        assertEquals("0", host.sent(workbench).last().fields["slave_type"])
    }

    @Test
    fun anEmptyDayLeavesTheFilterRowTappable() {
        val main = openOrderTab()
        host.tapTab(main, "待量房")
        // An empty page for 明天 leaves its list with no rows under the filter row.
        backend.answer(workbench, page(1, 1))
        // Unlike tap, touch hits whatever covers the text's centre, so an empty list's view over
        // the row would take it.
        host.touch(main, "明天")
        assertEquals("2", host.sent(workbench).last().fields["slave_type"])
        backend.answer(workbench, page(1, 1, row("9105", "Today Owner")))
        host.touch(main, "今天")
        assertEquals("1", host.sent(workbench).last().fields["slave_type"])
        assertShows(main, "Today Owner")
    }

    @Test
    fun filterListsTheTabsWithTheNewOrderDotAndOpensThePickedTab() {
        // A total for type 9 makes the filter screen mark 待量房, as the two spaces and dot in the
        // expected text show.
        backend.answer("orderapi/order/detial/statsTagOrder.do", """{"code":0,"status":200,"msg":"","notice":"","data":[{"type":9,"total":2}]}""")
        val main = openOrderTab()
        host.tap(main, R.id.filterOrder)
        val filter = host.follow()
        assertTrue(host.screenTexts(filter).toString(), host.screenTexts(filter).containsAll(listOf("待联系", "待量房  ●", "已取消")))
        host.tap(filter, "已取消")
        // back hands the filter screen's result to the activity under it, and the tab then asks
        // for type 5.
        host.back()
        assertEquals("5", host.sent(workbench).last().fields["type"])
    }

    @Test
    fun loadMoreAsksPageTwoAndAppendsItsOrders() {
        // pageCount 2 leaves loading more possible. The second answer is queued after launch, so
        // the first request still gets page 1.
        backend.answer(workbench, page(1, 2, row("9101", "First Owner")))
        val main = openOrderTab()
        backend.answer(workbench, page(2, 2, row("9102", "Second Owner")))
        // pullUp drags up 400 px from 10 px above the layout's bottom, then lifts.
        host.pullUp(main, shownList(main).view!!.findViewById(R.id.refreshLayout))
        assertEquals("2", host.sent(workbench).last().fields["page"])
        // Both rows shown means page two was appended rather than replacing page one.
        assertShows(main, "First Owner")
        assertShows(main, "Second Owner")
    }

    @Test
    fun aRowOpensItsDetailAndAnAppealedRowTheAppealDetail() {
        // Only the second row carries appeal_status_name, and its tap must open the appeal screen.
        backend.answer(workbench, page(1, 1, row("9101", "Plain Owner"), row("9102", "Appeal Owner", ""","appeal_status_name":"申诉中"""")))
        val main = openOrderTab()
        host.tap(main, "Plain Owner")
        host.started()!!.let {
            assertEquals(OrderDetailActivityV2::class.java.name, it.component!!.className)
            // The two screens read the id under different extra names: mOrderId here, order_id
            // below.
            assertEquals("9101", it.getStringExtra("mOrderId"))
        }
        host.tap(main, "Appeal Owner")
        host.started()!!.let {
            assertEquals(OrderAppealDetailActivity::class.java.name, it.component!!.className)
            assertEquals("9102", it.getStringExtra("order_id"))
        }
    }

    @Test
    fun rowButtonsConfirmTheMeasureAndCallTheOwner() {
        backend.answer(workbench, page(1, 1, row("9104", "Measured Owner",
                ""","schedule":2,"button_name":"已量房","open_free_call":"1","open_nofree_call":"0"""")))
        val main = openOrderTab()
        // The row's button opens a dialog; tap looks in the showing dialog first, so 确定 is found
        // there.
        host.tap(main, "已量房")
        host.tap(main, "确定")
        // single requires exactly one confirmMeet request for the row.
        assertEquals("9104", host.sent("orderapi/order/Detial/confirmMeet.do").single().fields["order_id"])
        host.tap(main, "联系业主")
        assertEquals("9104", host.sent("shopapi/common/common/webCallUser.do").single().fields["order_id"])
    }
}
