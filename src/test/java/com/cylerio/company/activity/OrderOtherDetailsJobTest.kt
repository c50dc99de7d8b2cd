/*
 * Checks three order screens by what they show and what they start. A test that needs its own data
 * sets it with backend.answer before opening; the default replies serve the rest. Text checks go
 * through assertShows and screenTexts, and hand-offs are checked on the intents host.started
 * returns.
 */
package com.cylerio.company.activity

import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost.Companion.backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The other order screens: the cancelled order, the old new-order detail with its operate menu, the dispatch records. */
class OrderOtherDetailsJobTest : JobTest() {

    @Test
    fun theCancelledOrderShowsItsHouseOwnerAndSteps() {
        // The reply is built from raw strings joined with +. info holds the house and owner
        // fields, and log holds the steps shown.
        backend.answer("orderapi/order/Detial/getShopOrderDetial.do", """{"code":0,"status":200,"msg":"","notice":"","data":{"info":""" +
                """{"housing_name":"Riverside Garden","address":"12-1801, Xuhui","name":"Mrs. Zhang","structure_name":"Flat","room_name":"3 rooms",""" +
                """"order_no":"HZ20260001"},"log":[{"name":"Order assigned","time":""},{"name":"Order cancelled","time":""}]}}""")
        val canceled = host.open(OrderCanceledActivity::class.java, "orderId" to "9001", "canComplaint" to true)
        // structure_name and room_name are joined by a comma with no space, as in Flat,3 rooms.
        // With canComplaint true, 我要投诉 is listed.
        assertShows(canceled, "Riverside Garden", "12-1801, Xuhui", "Mrs. Zhang", "Flat,3 rooms", "HZ20260001",
                "Order assigned", "Order cancelled", "我要投诉")
    }

    @Test
    fun theOldDetailShowsTheOrderAndItsOperateMenuOpensSignRecordAndCancel() {
        // The detail is loaded by getNewOrder.do using the orderID extra.
        val detail = host.open(OrderDetailDeprecatedActivity::class.java, "orderID" to "9002", "isNewOrder" to false)
        assertEquals("9002", host.sent("orderapi/order/detial/getNewOrder.do").single().fields["order_id"])
        assertShows(detail, "Maple Court 3-602", "Mr. Wang", "Flat,2 rooms", "HZ20260002", "Report the deal", "反馈成交结果")
        // btnBottom opens the operate menu, and its entries are tapped by their text.
        host.tap(detail, R.id.btnBottom)
        // an order received over a day ago can't be appealed
        assertFalse(host.screenTexts(detail).contains("订单申诉"))
        host.tap(detail, "签约备案")
        host.started()!!.let {
            assertEquals(OrderSignRecordActivity::class.java.name, it.component!!.className)
            assertEquals("9002", it.getStringExtra("orderID"))
        }
        // The menu is opened again before the next entry is tapped.
        host.tap(detail, R.id.btnBottom)
        host.tap(detail, "取消订单")
        host.started()!!.let {
            assertEquals(OrderCancelActivity::class.java.name, it.component!!.className)
            // The two screens take the id under different keys: orderID for the sign record and
            // order_id for the cancel.
            assertEquals("9002", it.getStringExtra("order_id"))
        }
    }

    /**
     * Builds one page of records with pageCount 2, so a second page exists after page 1.
     */
    private fun dispatchPage(page: Int, orderNo: String) = """{"code":0,"status":200,"msg":"","notice":"","data":{"list":[{"order_no":"$orderNo",""" +
            """"name":"Owner $page","housing_name":"Park View","area_name":"Minhang","structure_name":"Flat","amount":"3000"}],"page":{"pageCount":2}}}"""

    @Test
    fun theDispatchRecordsShowAndLoadMoreAppendsPageTwo() {
        val path = "orderapi/order/detial/getAssionListByShopId.do"
        backend.answer(path, dispatchPage(1, "HZ20260011"))
        val records = host.open(OrderDispatchDetailActivity::class.java)
        // An amount of 3000 is shown as 30.00元: divided by 100, with two decimals.
        assertShows(records, "订单号: HZ20260011", "Minhang Park View", "Owner 1", "30.00元")
        backend.answer(path, dispatchPage(2, "HZ20260012"))
        // Pulling up on the refresh layout asks for the next page.
        host.pullUp(records, records.findViewById(R.id.refreshLayout))
        assertEquals(listOf("1", "2"), host.sent(path).map { it.fields["page"] })
        // Both order numbers show, so page 2 is added below page 1 rather than replacing it.
        assertShows(records, "订单号: HZ20260011", "订单号: HZ20260012")
    }
}
