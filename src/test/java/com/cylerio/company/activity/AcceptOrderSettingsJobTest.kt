/*
 * Drives the accept-order screens through the JobTest host. It opens activities with extras, types
 * text, and taps by id or by visible text. It then asserts on toasts, screen texts, the requests
 * sent to the endpoint paths below, and the activity started next. Validation tests check both the
 * error toast and that no request went out. One test replaces the settingDetail answer with a
 * fixture whose action_type is changed.
 */
package com.cylerio.company.activity

import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumDetails
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Accept-order settings: the accept user, service areas, the monthly setting (details, change, push), plans, adjust, prices, ranks. */
class AcceptOrderSettingsJobTest : JobTest() {

    /**
     * These are the endpoint paths that host.sent records. Several tests assert both on a
     * request's fields and on how many requests went to a path.
     */
    private val addAcceptUser = "shopapi/User/Index/addAcceptUser.do"
    private val modifyServiceArea = "shopapi/order/index/modifyServiceArea.do"
    private val settingDetail = "shopapi/user/Setting/settingDetail.do"
    private val modifySetting = "shopapi/user/Setting/modifySetting.do"

    /**
     * Each expected string must equal one whole entry of the collected texts. The failure message
     * names the missing string and the full list.
     */
    private fun assertShown(texts: List<String>, vararg expected: String) =
            expected.forEach { assertTrue("$it in $texts", it in texts) }

    @Test
    fun theAcceptUserNeedsANameAndAGoodMobile() {
        val set = host.open(OrderStaffSetActivity::class.java, "staffCheck" to StaffCheck())
        host.tap(set, R.id.btnAdd)
        assertEquals("请填写接单员姓名", host.toast())
        host.type(set, R.id.nameContent1, "Zhao Lei")
        host.tap(set, R.id.btnAdd)
        assertEquals("请填写接单员手机号", host.toast())
        // A seven-digit number fails the mobile format check, so the third toast differs from the
        // missing-number one.
        host.type(set, R.id.mobileContent1, "1391234")
        host.tap(set, R.id.btnAdd)
        assertEquals("接单员号码格式有误", host.toast())
        assertTrue(host.sent(addAcceptUser).isEmpty())
    }

    @Test
    fun aGoodAcceptUserIsSentThenTheSuccessScreenNamesHim() {
        val set = host.open(OrderStaffSetActivity::class.java, "staffCheck" to StaffCheck())
        host.type(set, R.id.nameContent1, "Zhao Lei")
        host.type(set, R.id.mobileContent1, "13912345678")
        host.tap(set, R.id.btnAdd)
        // The request carries the accept user as a JSON array in user_json, with urgent_accept
        // sent as "0".
        assertEquals("""[{"name":"Zhao Lei","mobile":"13912345678","urgent_accept":"0"}]""", host.sent(addAcceptUser).single().fields["user_json"])
        assertTrue(set.isFinishing)
        val done = host.follow()
        assertEquals(StaffSetSuccessActivity::class.java, done.javaClass)
        assertShown(host.screenTexts(done), "设置成功", "Zhao Lei")
    }

    @Test
    fun serviceAreasNeedThreePicksThenAreSent() {
        val area = host.open(AcceptOrderAreaSettingActivity::class.java)
        host.tap(area, R.id.tv_service_area_add)
        // Only two areas are picked before confirming, one short of the minimum of three.
        host.tap(area, "Xuhui")
        host.tap(area, "Minhang")
        host.tap(area, R.id.tv_sure)
        assertEquals("接单区域至少选择3个", host.toast())
        assertTrue(host.sent(modifyServiceArea).isEmpty())

        host.tap(area, "Pudong")
        host.tap(area, R.id.tv_sure)
        host.tap(area, "确认提交")
        val sent = host.sent(modifyServiceArea).single()
        assertEquals("11,12,13", sent.fields["service_area"])
        assertEquals("Li Ming", sent.fields["shop_user_name"])
        assertEquals("Xuhui、Minhang、Pudong", area.findViewById<TextView>(R.id.tv_service_area).text.toString())
    }

    @Test
    fun theMonthlyChangeNeedsATotalAndADailyCapHighEnough() {
        val change = host.open(AcceptOrderNumChangeActivity::class.java, "type" to "3", "isChange" to true)
        // The total is cleared first, so the empty-total check fires before the daily-cap check.
        host.type(change, R.id.orderNumEt, "")
        host.tap(change, R.id.nextBtn)
        assertEquals("请输入月接单需求总量", host.toast())
        host.type(change, R.id.orderNumEt, "60")
        // A total of 60 a month with at most 2 a day is refused, and the toast names 6 as the
        // lowest allowed daily cap.
        host.type(change, R.id.orderDayNumEt, "2")
        host.tap(change, R.id.nextBtn)
        assertEquals("日接单上限最低需：6单", host.toast())
        assertTrue(host.sent(modifySetting).isEmpty())
    }

    @Test
    fun modifyOnTheDetailsSendsTheEditedSetting() {
        // The stored settingDetail answer is served with action_type switched from "1" to "3". The
        // details screen is opened in that state and is expected to show a 修改 button.
        PhoneHost.backend.answer(settingDetail, javaClass.getResource("/backend-data/$settingDetail.json")!!.readText()
                .replace("\"action_type\":\"1\"", "\"action_type\":\"3\""))
        val details = host.open(AcceptOrderNumDetailsActivity::class.java, "type" to "3", "isShowDialog" to false)
        assertShown(host.screenTexts(details), "Two rooms", "¥150", "修改")
        host.tap(details, R.id.modifyBtn)
        val change = host.follow()
        assertShown(host.screenTexts(change), "修改月接单需求", "40")
        host.type(change, R.id.orderNumEt, "60")
        host.type(change, R.id.orderDayNumEt, "8")
        host.tap(change, "Minhang")
        host.tap(change, R.id.nextBtn)
        val sent = host.sent(modifySetting).single().fields
        // Only these keys are compared, because filterKeys ignores the request's other fields. An
        // empty structure_type must still be sent, or the filtered map would lack it.
        val setting = mapOf("order_num" to "60", "accept_max_day" to "8", "service_area" to "[11,12]", "decorate_type" to "[2]", "structure_type" to "")
        assertEquals(setting, sent.filterKeys { it in setting })
        assertEquals(AcceptOrderNumDetailsActivity::class.java.name, host.started()!!.component!!.className)
    }

    @Test
    fun openedAsPushType8TheSettingShowsAfterItsTips() {
        // the extras JPushReceiver puts for a type 8 push
        val details = host.open(AcceptOrderNumDetailsActivity::class.java, "type" to "3", "isShowDialog" to true)
        // With isShowDialog true, the tips dialog appears first. The setting values are asserted
        // only after 我知道了 dismisses it.
        assertShown(host.screenTexts(details), "月接单需求设置说明", "Set before the 20th")
        host.tap(details, "我知道了")
        assertShown(host.screenTexts(details), "40（单）", "6（单）", "Shanghai", "Xuhui，Minhang", "Full package，Half package", "确认")
        assertEquals("3", host.sent(settingDetail).single().fields["type"])
    }

    @Test
    fun confirmSendsTheSettingAndReloadsIt() {
        val details = host.open(AcceptOrderNumDetailsActivity::class.java, "type" to "3", "isShowDialog" to false)
        host.tap(details, R.id.confirmBtn)
        assertShown(host.screenTexts(details), "您即将完成月接单需求设置，是否确认？")
        host.tap(details, "确认")
        assertEquals("3", host.sent("shopapi/user/Setting/confirmSetting.do").single().fields["type"])
        // Two settingDetail requests are expected: the first load and the reload after confirming.
        assertEquals(2, host.sent(settingDetail).size)
    }

    @Test
    fun theMonthlyPlansShowAndTheAdjustSendsTheNumberKept() {
        val plans = host.open(AcceptOrderNumSettingActivity::class.java)
        assertShown(host.screenTexts(plans), "2026-12 本月接单需求量", "40单", "设置已生效", "2027-01 下月接单需求量", "未设置", "立即设置")
        // Tapping the next-month plan first offers to adjust the current month, and 现在调整 takes
        // that path to the adjust screen.
        host.tap(plans, R.id.nextPlanTv)
        assertShown(host.screenTexts(plans), "Adjust this month first?")
        host.tap(plans, "现在调整")
        val adjust = host.follow()
        assertEquals(CMAcceptOrderAdjustActivity::class.java, adjust.javaClass)
        assertShown(host.screenTexts(adjust), "12单/¥1800.00", "1单/¥150.00", "可调整区间为1-12（单）")
        // 5 lies inside the shown range 1-12, and it is sent as info_num once the confirm dialog
        // is accepted.
        host.type(adjust, R.id.orderNumEt, "5")
        host.tap(adjust, R.id.nextBtn)
        host.tap(adjust, "确定")
        assertEquals("5", host.sent("shopapi/user/Setting/adjustSetting.do").single().fields["info_num"])
        assertShown(host.screenTexts(adjust), "调整成功")
    }

    @Test
    fun thePriceDetailShowsTheCharges() {
        // Amounts are in fen: priceUnit 15000 shows as ¥150.00, storeFee 50000 as ¥500.00 and
        // totalFeeCharge 650000 as ¥6500.00. The total checks out as 150 × 40 + 500 = 6500.
        val data = AcceptOrderNumDetails(priceUnit = "15000", orderNum = "40", storeFee = "50000", storeFeeNum = "3", storeFeeType = "3",
                totalFeeCharge = "650000")
        val price = host.open(AcceptOrderPriceDetailActivity::class.java, "data" to data)
        assertShown(host.screenTexts(price), "¥150.00", "X40单", "¥500.00", "3个月", "¥6500.00")
    }

    @Test
    fun theResponseTimeRankShowsTheListAndTheShop() {
        val rank = host.open(AcceptOrderTimeRankActivity::class.java)
        assertShown(host.screenTexts(rank), "派单响应时长榜（全国TOP2）", "Green Leaf Interiors", "4分钟", "Oak and Stone",
                "全国平均值12分钟", "Bright Home Decoration", "9分钟", "未上榜")
        // The month values sent with getResponseRank must include exactly two distinct ones.
        val months = host.sent("shopapi/user/index/getResponseRank.do").map { it.fields["month"] }
        assertEquals(2, months.toSet().size)
    }
}
