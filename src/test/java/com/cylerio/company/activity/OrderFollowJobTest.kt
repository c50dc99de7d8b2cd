/*
 * Drives the order-follow screens through host, the driver JobTest provides. Each test opens an
 * activity with its intent extras, types and taps by view id or by text, then checks the toast,
 * the screen texts and the form fields of the requests. host.sent(path) gives the requests made to
 * a path, so an empty list shows a refused form sent nothing. Values a test never sets, such as a
 * cause id, come from the backend's replies.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.cylerio.company.R
import com.cylerio.company.model.bean.NearbySearchHouse
import com.cylerio.company.start.JobTest
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Locale

/** What an order's follower sends: remarks, the sign record (with its address search), the cancel, the project change. */
class OrderFollowJobTest : JobTest() {

    /**
     * host.sent matches these paths exactly as given, so each must equal the path the app sends.
     */
    private val addRemark = "shopapi/order/Index/addRemark.do"
    private val orderSign = "orderapi/order/detial/orderSign.do"
    private val cancel = "orderapi/order/detial/cancleShopOrder.do"
    private val costApply = "orderapi/order/detial/costApply.do"

    /**
     * Builds the community that the sign screen receives as its address extra. Its fields come
     * back as housing_name, address, lat and lng, so LatLng(31.2, 121.4) is sent as lat 31.2 and
     * lng 121.4.
     */
    private fun house(name: String) = NearbySearchHouse().apply {
        this.name = name
        address = "$name, Xuhui"
        location = LatLng(31.2, 121.4)
    }

    /**
     * The order id given here is the one addRemark later sends as order_id; the address extra is
     * passed as null.
     */
    private fun openRemarks() = host.open(OrderRemarkActivity::class.java, "orderId" to "9001", "schedule" to 0, "address" to null)

    @Test
    fun anEmptyRemarkShowsItsMessage() {
        val remarks = openRemarks()
        // Three spaces are refused just like no text, so the check ignores whitespace.
        host.type(remarks, R.id.reply_content, "   ")
        host.tap(remarks, R.id.btn_reply)
        assertEquals("反馈你在跟单中遇到的问题或疑惑", host.toast())
        assertTrue(host.sent(addRemark).isEmpty())
    }

    @Test
    fun aTypedRemarkIsSentAndTheListReloads() {
        val remarks = openRemarks()
        // The list loads on open, so a remark from the backend's reply shows before anything is
        // typed.
        assertShows(remarks, "Service called the owner")
        host.type(remarks, R.id.reply_content, "Owner decides next week")
        host.tap(remarks, R.id.btn_reply)
        assertFields(mapOf("order_id" to "9001", "content" to "Owner decides next week"), host.sent(addRemark).single())
        assertEquals("发送成功", host.toast())
        // There are two list requests: the load on open and the reload after the remark is sent.
        assertEquals(2, host.sent("shopapi/order/Index/getRemarkList.do").size)
    }

    @Test
    fun anEmptySignRecordAsksForTheStartDate() {
        // No address extra is passed and nothing is filled in.
        val sign = host.open(OrderSignRecordActivity::class.java, "orderID" to "9001")
        host.tap(sign, R.id.btnSubmit)
        // With every field empty, the start-date message is the one shown, so that check comes
        // before the others.
        assertEquals("请选择开工日期", host.toast())
        assertTrue(host.sent(orderSign).isEmpty())
    }

    @Test
    fun aFilledSignRecordSendsOrderSignWithItsFields() {
        val sign = host.open(OrderSignRecordActivity::class.java, "orderID" to "9001", "address" to house("Riverside Garden"))
        val format = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        // Tapping the start date opens the picker. The two pickDay calls then set the start date
        // and, in the dialog that follows, the end date.
        host.tap(sign, R.id.startDate)
        pickDay(sign, "2027年03月01日")
        pickDay(sign, "2027年06月30日")
        host.type(sign, R.id.amountEdt, "100000")
        host.type(sign, R.id.designer, "Wu Fang")
        // The screen shows a figure derived from the 100000 amount; the test pins only the shown
        // text.
        assertShows(sign, "30000.00元")
        host.tap(sign, R.id.btnSubmit)
        // Submit first asks for confirmation, and orderSign is sent only after the positive
        // button.
        host.tap(sign, R.id.btn_dialog_positive)
        // Dates are sent as epoch seconds. parse gives the milliseconds of the day's midnight in
        // the default time zone, and /1000 drops them, so 86_400_000 ms becomes 86400. The amount
        // goes as a Double string: 100000 becomes 100000.0. No images and no coupon leave
        // shop_imgs and coupon_amount empty.
        assertFields(mapOf("order_id" to "9001", "contract_work_time" to "${format.parse("2027年03月01日").time / 1000}",
                "contract_word_end_time" to "${format.parse("2027年06月30日").time / 1000}", "contract_amount" to "100000.0",
                "shop_imgs" to "", "designer" to "Wu Fang", "housing_name" to "Riverside Garden", "lat" to "31.2", "lng" to "121.4",
                "address" to "Riverside Garden, Xuhui", "coupon_amount" to ""), host.sent(orderSign).single())
        // Success here appears as text on the screen, not as a toast.
        assertShows(sign, "提交成功")
    }

    /** Picks [day] in the date picker shown and confirms it. */
    private fun pickDay(sign: Activity, day: String) {
        // Reads the newest dialog, so this must run while the picker is the latest one shown. The
        // day is parsed with the same pattern the screen shows, then confirm is tapped on the
        // activity.
        ShadowDialog.getLatestDialog().findViewById<MaterialCalendarView>(R.id.calendar_view)
                .setSelectedDate(SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(day))
        host.tap(sign, R.id.confirm)
    }

    @Test
    fun theCommunityFieldOpensTheAddressSearchWhosePickFillsIt() {
        val sign = host.open(OrderSignRecordActivity::class.java, "orderID" to "9001")
        // Tapping the community field starts SearchAddressActivity, and follow returns it as the
        // activity now in front.
        host.tap(sign, R.id.house_name)
        val search = host.follow() as SearchAddressActivity
        host.type(search, R.id.et_search_input, "Nowhere")
        // settle lets the search request and its reply finish before the list is read.
        host.settle(search)
        assertShows(search, "抱歉，未找到结果")
        // the places of the shop's city (Shanghai) that hold the keyword, not those of another city
        host.type(search, R.id.et_search_input, "Maple")
        host.settle(search)
        assertShows(search, "Maple Court", "88 Maple Road, Xuhui")
        // The assert message prints every screen text, so a failure shows what was listed.
        assertFalse(host.screenTexts(search).toString(), host.screenTexts(search).any { "Maple Lakeside" in it })
        val list = search.findViewById<ListView>(R.id.xlistview)
        // Clicking position 0 picks the first result. host.back returns to the sign screen, whose
        // community field then holds the picked name.
        list.performItemClick(list, 0, 0)
        assertEquals("Maple Court", host.back().findViewById<TextView>(R.id.house_name).text.toString())
    }

    @Test
    fun noCancelReasonShowsItsMessage() {
        val cancelScreen = host.open(OrderCancelActivity::class.java, "order_id" to "9001")
        // Text alone is not enough: with no reason picked, the cancel is refused.
        host.type(cancelScreen, R.id.et_cause, "Owner went away")
        host.tap(cancelScreen, R.id.submit_appeal)
        assertEquals("请选择取消原因", host.toast())
        assertTrue(host.sent(cancel).isEmpty())
    }

    @Test
    fun aReasonAndTextSendTheCancel() {
        val cancelScreen = host.open(OrderCancelActivity::class.java, "order_id" to "9001")
        // The reason is picked by its text. The test never sets 41, so that cause_id arrives with
        // the reason the screen listed.
        host.tap(cancelScreen, "Owner unreachable")
        host.type(cancelScreen, R.id.et_cause, "Phone off for three days")
        host.tap(cancelScreen, R.id.submit_appeal)
        assertFields(mapOf("order_id" to "9001", "cause_id" to "41", "cancel_cause" to "Owner unreachable",
                "info_cause" to "Phone off for three days", "cancel_attach" to ""), host.sent(cancel).single())
        assertShows(cancelScreen, "订单取消成功！")
    }

    /**
     * Every project-change test first taps 我知道了 on what the screen shows on open, before the form
     * can be used.
     */
    private fun openProjectChange() = host.open(OrderProjectChangeActivity::class.java, "orderID" to "9001")
            .also { host.tap(it, "我知道了") }

    @Test
    fun anUnnamedProjectShowsItsMessage() {
        val change = openProjectChange()
        host.tap(change, R.id.btnSubmit)
        // Rows are checked from the first, and the message names the row by its 1-based number.
        assertEquals("请输入项目1名称", host.toast())
        assertTrue(host.sent(costApply).isEmpty())
    }

    @Test
    fun projectRowsSendCostApplyWithTheTotal() {
        val change = openProjectChange()
        fillRow(change, 0, "Tiles", "12.5")
        // btnAdd adds a second row, at adapter position 1.
        host.tap(change, R.id.btnAdd)
        fillRow(change, 1, "Paint", "3")
        // The total adds up the rows: 12.5 + 3 is shown as 15.50元.
        assertShows(change, "15.50元")
        host.tap(change, R.id.btnSubmit)
        host.tap(change, "确认")
        // Each total_fee is the amount times 100 as an integer, so 12.5 gives 1250 and 3 gives
        // 300. items is a JSON array in row order.
        assertFields(mapOf("order_id" to "9001", "items" to """[{"title":"Tiles","total_fee":1250},{"title":"Paint","total_fee":300}]"""),
                host.sent(costApply).single())
        assertTrue(change.isFinishing)
    }

    private fun fillRow(change: Activity, position: Int, name: String, amount: String) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and !!
        // then fails the test. A row must therefore exist and be bound before it is filled.
        val row = change.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        row.findViewById<EditText>(R.id.edtName).setText(name)
        row.findViewById<EditText>(R.id.edtAmount).setText(amount)
        // settle lets the edits take effect before the next step reads the total.
        host.settle(change)
    }
}
