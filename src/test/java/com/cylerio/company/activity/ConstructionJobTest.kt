/*
 * Checks the construction-site screens through `host`, with `detail`, `workbench` and `call` as
 * the endpoints most tests read back. `site` answers the site request and `sites` the list and
 * search requests; a test sets them with `PhoneHost.backend.answer` before opening the screen that
 * asks. One test walks from the main screen into the 施工管理 tab through the fragment managers. There
 * it checks the tab dots from the stats answer and that each row's button starts the screen
 * matching its review status. The other tests cover the site screen and its record screens, the
 * site search, supervisor allotment and the house map.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.baidu.mapapi.model.LatLng
import com.cylerio.company.R
import com.cylerio.company.fragment.BaseConstructionManagerFragment
import com.cylerio.company.fragment.ConstructionFragment
import com.cylerio.company.fragment.OrderFragment
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Construction sites: the site screen and its records, the 施工管理 tab, the site search, supervisors and the map. */
class ConstructionJobTest : JobTest() {

    /**
     * The site request; the site screen also sends `new_process`.
     */
    private val detail = "orderapi/order/Detial/getShopOrderDetial.do"
    private val workbench = "orderapi/order/detial/workbench.do"
    private val call = "shopapi/common/common/webCallUser.do"

    /** A site in the 水电 stage, accepted by its supervisor (review 1, node 2), with an extra cost asked. */
    private val site = """{"code":0,"status":200,"data":{"info":{"order_id":"8801","housing_name":"Birch Court","address":"5 Birch Rd",
        "name":"Zhou Ren","mobile":"139****0001","order_no":"SG-8801","schedule":51,"schedule_status":"Wiring stage",
        "process_content":"Pipes laid","button_name":"Submit check","review_status":1,"node_id":2,"add_cost_flg":1,
        "open_free_call":"1","open_nofree_call":"0","lat":31.2,"lng":121.4},"log":[],
        "process_log":[{"role_name":"Supervisor","operator_name":"Qian Bo","opt_result":"Wiring checked","add_time":"1700000000"},
        {"role_name":"","operator_name":"Zhou Ren","opt_result":"Agreed","add_time":"1700003600"}]}}"""

    /** Sites of a tab: one waiting for its supervisor, one accepted (node 3), one with a coupon to give. */
    private val sites = """{"code":0,"status":200,"data":{"list":[
        {"order_id":"8801","name":"Zhou Ren","housing_name":"Birch Court","address":"5 Birch Rd","schedule":50,"review_status":0,
         "button_name":"派监理","open_free_call":"1","open_nofree_call":"0","lat":31.2,"lng":121.4},
        {"order_id":"8802","name":"Sun Li","housing_name":"Ash Lane","address":"7 Ash Ln","schedule":52,"review_status":1,"node_id":3,"button_name":"提交验收"},
        {"order_id":"8803","name":"Wei Na","housing_name":"Elm Yard","address":"9 Elm St","schedule":53,"review_status":2,"give_coupon_flg":1,"button_name":"赠送优惠券"}],
        "page":{"currPage":1,"pageCount":1}}}"""

    /**
     * Fails with a null-pointer error when no intent was started.
     */
    private fun startedClass(): String = host.started()!!.component!!.className

    /** The row at [position] of [list], scrolled onto the screen of [activity]. */
    private fun row(activity: Activity, list: RecyclerView, position: Int): View {
        // Scrolls first and settles after, so the holder for `position` is bound before the `!!`
        // lookup.
        list.scrollToPosition(position)
        host.settle(activity)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theSiteShowsAndItsButtonsOpenTheirScreens() {
        PhoneHost.backend.answer(detail, site)
        val construction = host.open(ConstructionActivity::class.java, "orderId" to "8801")
        // Pairs `order_id` with `new_process` in one assertion; the site screen must send
        // new_process "2".
        assertEquals("8801" to "2", host.sent(detail).last().fields.let { it["order_id"] to it["new_process"] })
        // The 增项 button shows because the site has `add_cost_flg` 1.
        assertShows(host.screenTexts(construction), "Wiring stage", "Pipes laid", "Birch Court", "5 Birch Rd", "Zhou Ren",
                "SG-8801", "Submit check", "增项")

        host.tap(construction, R.id.acceptanceRecordTv)
        assertEquals("8801", host.started()!!.getStringExtra("orderId"))
        host.tap(construction, R.id.contractInfoTv)
        assertEquals(ContractInfoActivity::class.java.name, startedClass())
        host.tap(construction, R.id.processRecordTv)
        // The record screen receives both `process_log` entries as parcelables.
        assertEquals(2, host.started()!!.getParcelableArrayListExtra<com.cylerio.company.model.bean.Log>("log").size)
        host.tap(construction, R.id.locationTv)
        val map = host.started()!!
        // The latitude must be `site.lat`, 31.2.
        assertEquals("Birch Court" to 31.2, map.getStringExtra("houseName") to map.getParcelableExtra<LatLng>("houseLatLng").latitude)
        host.tap(construction, R.id.nextBtn)
        val submit = host.started()!!
        // The next button starts the submission with the site's `node_id`, 2.
        assertEquals(AcceptanceSubmitActivity::class.java.name to 2, submit.component!!.className to submit.getIntExtra("nodeId", 0))
        host.tap(construction, R.id.addCostBtn)
        val change = host.started()!!
        // The change screen takes the id under the key "orderID", not "orderId".
        assertEquals(OrderProjectChangeActivity::class.java.name to "8801", change.component!!.className to change.getStringExtra("orderID"))

        host.tap(construction, R.id.callTv)
        // Calling first posts the order to the call endpoint and then starts a dial intent.
        assertEquals("8801", host.sent(call).single().fields["order_id"])
        val dial = host.started()!!
        // The dialed number is not the site's masked mobile.
        assertEquals(Intent.ACTION_DIAL to "tel:01088886666", dial.action to dial.data.toString())
    }

    @Test
    fun theSitesRecordsShowTheirData() {
        PhoneHost.backend.answer(detail, site)
        val construction = host.open(ConstructionActivity::class.java, "orderId" to "8801")
        host.tap(construction, R.id.processRecordTv)
        val log = host.follow()
        // A record with a role shows the role and the operator name joined by a full-width colon;
        // the record with an empty role shows only the name.
        assertShows(host.screenTexts(log), "Supervisor：Qian Bo", "Wiring checked", "Zhou Ren", "Agreed")
        host.back()

        host.tap(construction, R.id.contractInfoTv)
        val contract = host.follow()
        assertEquals("8801", host.sent("orderapi/order/Detial/getContractLog.do").single().fields["order_id"])
        assertShows(host.screenTexts(contract), "￥10000.00", "Deposit", "已完成", "Midterm", "￥6000.00")
        host.tap(contract, R.id.fundsFlowTv)
        assertEquals("8801", host.sent("orderapi/order/Detial/getFundsAccount.do").single().fields["order_id"])
        // The flow is asked exactly once, with type 51, together with the account request.
        assertEquals(listOf("8801" to "51"), host.sent("orderapi/order/Detial/getFundsFlow.do").map { it.fields["order_id"] to it.fields["type"] })
        assertShows(host.screenTexts(contract), "1234.00", "56.00", "Owner pays", "+500.00", "Fee out", "-20.00")
    }

    @Test
    fun constructionDetailShowsTheHouseAndItsLog() {
        PhoneHost.backend.answer(detail, """{"code":0,"status":200,"data":{"info":{"housing_name":"Birch Court","address":"5 Birch Rd",
            "name":"Zhou Ren","structure_name":"Flat","room_name":"3 rooms","order_no":"SG-8801"},
            "log":[{"name":"Tiling","content":"Floor done","time":"1700000000"},{"name":"Painting","content":"Walls white","time":"1700003600"}]}}""")
        val site = host.open(ConstructionDetailActivity::class.java, "orderId" to "8801")
        assertEquals("8801", host.sent(detail).single().fields["order_id"])
        // `structure_name` and `room_name` are joined by a comma, so "Flat" and "3 rooms" show as
        // "Flat,3 rooms".
        assertShows(host.screenTexts(site), "Birch Court", "5 Birch Rd", "Zhou Ren", "Flat,3 rooms", "SG-8801",
                "Tiling", "Floor done", "Painting", "Walls white")
    }

    @Test
    fun searchingSitesNeedsAKeywordThenListsThemAndARowOpensItsSite() {
        val search = host.open(SearchConstructionSiteActivity::class.java, "type" to 2)
        // An empty keyword only toasts, and the workbench request stays unsent.
        host.tap(search, R.id.tv_order_search)
        assertEquals("请输入搜索内容", host.toast())
        assertTrue(host.sent(workbench).isEmpty())

        PhoneHost.backend.answer(workbench, sites)
        host.type(search, R.id.et_order_search, "Birch")
        host.tap(search, R.id.tv_order_search)
        val asked = host.sent(workbench).single().fields
        // The `type` extra 2 becomes search_range "2", and the search starts at page 1.
        assertEquals(listOf("2", "Birch", "1"), listOf(asked["search_range"], asked["search"], asked["page"]))
        assertShows(host.screenTexts(search), "Zhou Ren", "Birch Court", "Sun Li")
        // Row 1 is the second site, so the site screen gets order 8802.
        row(search, search.findViewById(R.id.recyclerView), 1).performClick()
        val site = host.started()!!
        assertEquals(ConstructionActivity::class.java.name to "8802", site.component!!.className to site.getStringExtra("orderId"))
    }

    @Test
    fun aSearchFindingNoSiteShowsItsMessage() {
        PhoneHost.backend.answer(workbench, """{"code":0,"status":200,"data":{"list":[]}}""")
        val search = host.open(SearchConstructionSiteActivity::class.java, "type" to 2)
        host.type(search, R.id.et_order_search, "Oak")
        host.tap(search, R.id.tv_order_search)
        // An empty `list` shows the not-found message instead of rows.
        assertShows(host.screenTexts(search), "未搜索到相关订单")
    }

    @Test
    fun theConstructionTabAsksItsTypesDotsTabsFromTheCountAndRowsOpenWhatTheirButtonsSay() {
        PhoneHost.backend.answer(workbench, sites)
        // Type 8 has a total of 2 and type 10 a total of 0. The expected dots below show only tab
        // 1 lit.
        PhoneHost.backend.answer("orderapi/order/detial/statsTagOrder.do", """{"code":0,"status":200,"data":[{"type":8,"total":2},{"type":10,"total":0}]}""")
        val main = host.launch()
        host.tap(main, R.id.rl_order)
        host.tap(main, R.id.constructionTv)
        // The construction tab is a child of `OrderFragment`, so it is reached through that
        // fragment's child manager.
        val tab = (main as FragmentActivity).supportFragmentManager.fragments.first { it is OrderFragment }
                .childFragmentManager.fragments.first { it is ConstructionFragment }
        val tabs = tab.view!!.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(0) as ViewGroup
        // A tab's dot is the second child of its tab view.
        fun dot(i: Int) = (tabs.getChildAt(i) as ViewGroup).getChildAt(1).visibility
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE), (0..3).map { dot(it) })
        // The tab first asks type 14; after switching to tab 1 it asks type 15 and tab 1's dot
        // hides.
        assertEquals("14", host.sent(workbench).last().fields["type"])
        host.tap(main, "水电阶段")
        assertEquals(View.GONE, dot(1))
        assertEquals("15", host.sent(workbench).last().fields["type"])

        // The page on screen is the one whose `userVisibleHint` is true.
        val page = tab.childFragmentManager.fragments.first { it is BaseConstructionManagerFragment && it.userVisibleHint }
        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Settles after the click so the started intent is recorded before it is read.
        fun tapRow(position: Int, button: Int): Intent? {
            row(main, list, position).findViewById<View>(button).performClick()
            host.settle(main)
            return host.started()
        }
        // The main button follows the row's status. Status 0 starts supervisor allotment. Status 1
        // starts the submission with that row's node_id, 3. Status 2 with a coupon flag starts a
        // screen given "orderid".
        assertEquals(SupervisorAllotActivity::class.java.name, tapRow(0, R.id.mainBottom)!!.component!!.className)
        val accept = tapRow(1, R.id.mainBottom)!!
        assertEquals(AcceptanceSubmitActivity::class.java.name to 3, accept.component!!.className to accept.getIntExtra("nodeId", 0))
        assertEquals("8803", tapRow(2, R.id.mainBottom)!!.getStringExtra("orderid"))
        // The status area starts a screen given the house address.
        assertEquals("5 Birch Rd", tapRow(0, R.id.orderStatus)!!.getStringExtra("houseAddress"))
        assertEquals("tel:01088886666", tapRow(0, R.id.callUserBtn)!!.data.toString())
        // `single()` requires that the call endpoint was posted exactly once across all the taps
        // above.
        assertEquals("8801", host.sent(call).single().fields["order_id"])
        row(main, list, 1).performClick()
        assertEquals("8802", host.started()!!.getStringExtra("orderId"))
    }

    @Test
    fun supervisorsAreListedAndAPickConfirmedIsSent() {
        val allot = host.open(SupervisorAllotActivity::class.java, "orderId" to "8801", "housingName" to "Birch Court",
                "address" to "5 Birch Rd", "latLng" to LatLng(31.2, 121.4))
        assertShows(host.screenTexts(allot), "Sun Hao(Supervisor)", "Zhou Min")
        host.tap(allot, R.id.nextBtn)
        // Next without a pick only toasts.
        assertEquals("请选择监理", host.toast())

        host.tap(allot, "Zhou Min")
        host.tap(allot, R.id.nextBtn)
        assertShows(host.screenTexts(allot), "确定将工地分配给\"Zhou Min\"", "Birch Court 5 Birch Rd")
        // The confirm dialog shows the picked name and the house and address, but nothing is
        // posted until 确定 is tapped.
        assertTrue(host.sent("orderapi/order/detial/resetShopObserve.do").isEmpty())
        host.tap(allot, "确定")
        val sent = host.sent("orderapi/order/detial/resetShopObserve.do").single().fields
        // The allotment posts the picked supervisor under observe_id and this site under
        // order_ids.
        assertEquals("3502" to "8801", sent["observe_id"] to sent["order_ids"])
        assertEquals("分配成功", host.toast())
        // On success the screen toasts and finishes.
        assertTrue(allot.isFinishing)
    }

    @Test
    fun theMapShowsTheHouseAndNavigationOffersTheMapApps() {
        val map = host.open(HouseMapActivity::class.java, "houseName" to "Birch Court", "houseAddress" to "5 Birch Rd",
                "houseLatLng" to LatLng(31.2, 121.4))
        assertShows(host.screenTexts(map), "Birch Court", "5 Birch Rd")
        host.tap(map, R.id.tv_navigation)
        assertShows(host.screenTexts(map), "百度地图", "高德地图")
        host.tap(map, "高德地图")
        assertEquals("您尚未安装高德地图", host.toast())
        // With the chosen map app absent, the screen toasts and starts a market details link
        // instead.
        assertEquals("market://details?id=com.autonavi.minimap", host.started()!!.data.toString())
    }
}
