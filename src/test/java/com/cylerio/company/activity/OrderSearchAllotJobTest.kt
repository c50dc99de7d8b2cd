/*
 * Checks the order search and the two reallocation flows, all of which list orders through the
 * workbench request with different fields. A reallocation goes from the list screen, through a
 * pick and next, to a person or supervisor screen. That screen receives the picked ids in orderArr
 * and, after a confirm tap, sends them with the chosen id. Each step shows a message and goes no
 * further when nothing is picked.
 */
package com.cylerio.company.activity

import android.app.Activity
import com.cylerio.company.R
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost.Companion.backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The workbench's order search and the reallocation of orders (to another follower) and of sites (to another supervisor). */
class OrderSearchAllotJobTest : JobTest() {

    private val workbench = "orderapi/order/detial/workbench.do"
    /**
     * This is the JSON array of ids the allot list passes on: here the single order the allot
     * helper picks.
     */
    private val orderArr = """["9001"]"""

    private fun openSearch() = host.open(SearchOrderActivity::class.java, "type" to 1)

    @Test
    fun anEmptySearchShowsItsMessage() {
        val search = openSearch()
        // An empty field is refused before any workbench request.
        host.tap(search, R.id.tv_order_search)
        assertEquals("请输入搜索内容", host.toast())
        assertTrue(host.sent(workbench).isEmpty())
    }

    @Test
    fun aKeywordSendsTheSearchAndListsTheOrders() {
        val search = openSearch()
        host.type(search, R.id.et_order_search, "Riverside")
        host.tap(search, R.id.tv_order_search)
        // pagesize is Int.MAX_VALUE sent as its decimal text, 2147483647, so all matches come in
        // one page.
        assertFields(mapOf("search_range" to "1", "type" to "0", "search" to "Riverside", "page" to "1", "pagesize" to "${Int.MAX_VALUE}"),
                host.sent(workbench).single())
        assertShows(search, "Mrs. Zhang", "Mr. Wang")
    }

    @Test
    fun noMatchShowsItsMessage() {
        // An empty list in the reply is what brings up the no-match message.
        backend.answer(workbench, """{"code":0,"status":200,"msg":"","notice":"","data":{"list":[]}}""")
        val search = openSearch()
        host.type(search, R.id.et_order_search, "Nowhere")
        host.tap(search, R.id.tv_order_search)
        assertShows(search, "未搜索到相关订单")
    }

    /** Opens the reallocation of [type] (1 orders, 2 sites) as the workbench menu does, picks Mrs. Zhang's and goes on. */
    private fun allot(type: Int): Activity {
        // Type 1 reallocates orders and type 2 sites, as the workbench menu passes it.
        val allot = host.open(AllotOrderActivity::class.java, "type" to type)
        host.tap(allot, "Mrs. Zhang")
        host.tap(allot, R.id.nextBtn)
        // follow returns the screen that next started: the person screen for type 1 and the
        // supervisor screen for type 2.
        return host.follow()
    }

    @Test
    fun ordersGoToTheNewFollower() {
        val person = allot(1)
        // Opening the list sends one workbench request, which for orders carries search_range 1,
        // pagesize 999 and type 7.
        assertFields(mapOf("search_range" to "1", "pagesize" to "999", "type" to "7"), host.sent(workbench).single())
        assertEquals(orderArr, person.intent.getStringExtra("orderArr"))
        host.tap(person, "Qian Yu")
        host.tap(person, R.id.nextBtn)
        // The change is sent only after the confirm tap.
        host.tap(person, "确定")
        // The test never sets 3403; it comes with the chosen person from the backend's list reply.
        assertFields(mapOf("allot_shop_user_id" to "3403", "order_arr" to orderArr),
                host.sent("orderapi/order/Detial/allotShopUser.do").single())
        assertEquals("修改成功", host.toast())
    }

    @Test
    fun sitesGoToTheNewSupervisor() {
        val supervisor = allot(2)
        // For sites the list asks with search_range 2 and type 20.
        assertFields(mapOf("search_range" to "2", "pagesize" to "999", "type" to "20"), host.sent(workbench).single())
        host.tap(supervisor, "Zhou Min")
        host.tap(supervisor, R.id.nextBtn)
        host.tap(supervisor, "确定")
        // This call names its fields differently: observe_id and order_ids rather than
        // allot_shop_user_id and order_arr.
        assertFields(mapOf("observe_id" to "3502", "order_ids" to orderArr),
                host.sent("orderapi/order/detial/resetShopObserve.do").single())
        assertEquals("修改成功", host.toast())
    }

    @Test
    fun nothingPickedShowsItsMessageAndGoesNoFurther() {
        val allot = host.open(AllotOrderActivity::class.java, "type" to 1)
        host.tap(allot, R.id.nextBtn)
        assertEquals("请选择需要重新分配的订单", host.toast())
        assertNull(host.started())

        // The person and supervisor screens are opened directly with an id array, the way the
        // allot list starts them.
        val person = host.open(ChangeAcceptOrderPersonActivity::class.java, "orderArr" to orderArr)
        host.tap(person, R.id.nextBtn)
        assertEquals("请选择新的跟单人", host.toast())

        val supervisor = host.open(ChangeSupervisorActivity::class.java, "orderArr" to orderArr)
        host.tap(supervisor, R.id.nextBtn)
        assertEquals("请选择新的监理", host.toast())
        // Neither reallocation call is sent while nothing is picked.
        assertTrue(host.sent("orderapi/order/Detial/allotShopUser.do").isEmpty() && host.sent("orderapi/order/detial/resetShopObserve.do").isEmpty())
    }
}
