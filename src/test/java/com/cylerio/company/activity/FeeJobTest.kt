/*
 * Checks the fee screens through `host`. `assertButtons` is shared by all of them: it taps the
 * recharge button, then the record button, and checks the `type` extras of the two started
 * screens. Amounts from the backend and the `value` extra are shown divided by 100, so 5000 shows
 * as 50.00. `StoreFeeActivity` changes its texts and buttons with the `type` extra, and with
 * `flag` for types 3 and 4.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.view.View
import com.cylerio.company.R
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The fee screens (ad fee, advert packages, store fee by type) with their recharge and record buttons, and the deal records. */
class FeeJobTest : JobTest() {

    /** top_up opens RechargeActivity with [rechargeType], tv_record DealRecordsActivity with [recordType]. */
    private fun assertButtons(fee: Activity, rechargeType: Int, recordType: String) {
        // The recharge type is read as an Int extra, while the record type below is a String
        // extra.
        host.tap(fee, R.id.top_up)
        val recharge = host.started()!!
        assertEquals(RechargeActivity::class.java.name, recharge.component!!.className)
        assertEquals(rechargeType, recharge.getIntExtra("type", 0))
        host.tap(fee, R.id.tv_record)
        val records = host.started()!!
        assertEquals(DealRecordsActivity::class.java.name, records.component!!.className)
        assertEquals(recordType, records.getStringExtra("type"))
    }

    @Test
    fun adsFeeShowsItsAmountsAndOpensRechargeAndRecords() {
        val fee = host.open(AdsFeeActivity::class.java, "orderNum" to "2680", "amount" to "1.2")
        assertShows(host.screenTexts(fee), "2680", "1.2")
        // The ad fee uses recharge type 6 and record type "2".
        assertButtons(fee, 6, "2")
    }

    @Test
    fun advertFeeShowsTheMemberProductThenTheTrafficBalance() {
        val fee = host.open(AdvertFeeActivity::class.java)
        // The advert fee first asks its fee list with type "1".
        assertEquals("1", host.sent("shopapi/info/Account/getAllotFeeList.do").single().fields["type"])
        assertShows(host.screenTexts(fee), "会员产品剩余量 (单)", "12", "可用", "充值：300元；赠送：50元", "120.00", "剩余单量", "4")
        // Tapping the title and then the balance option switches the screen to the traffic
        // balance.
        host.tap(fee, R.id.tv_title)
        host.tap(fee, R.id.btnBalance)
        assertShows(host.screenTexts(fee), "流量宝产品余额 (元)", "50.00")
        // The advert fee uses recharge type 7 and record type "2".
        assertButtons(fee, 7, "2")
    }

    @Test
    fun aNegativeMemberCountShowsOnlyTheTrafficBalance() {
        PhoneHost.backend.answer("shopapi/user/Personal/getAllotFee.do",
                """{"code":0,"status":200,"msg":"","notice":"","data":{"allot_fee_flow_less":"7000","info_num_less":"-1"}}""")
        val fee = host.open(AdvertFeeActivity::class.java)
        assertShows(host.screenTexts(fee), "流量宝产品余额 (元)", "70.00")
        host.tap(fee, R.id.tv_title)
        // With a negative count, the title menu offers no per-order option.
        assertFalse(host.screenTexts(fee).contains("按单数"))
    }

    @Test
    fun anAdvertFeeRowOpensItsConsumeRecords() {
        val fee = host.open(AdvertFeeActivity::class.java)
        host.tap(fee, "消费记录")
        // The consume request carries the tapped row's id, 61.
        assertEquals("61", host.sent("shopapi/info/Account/getConsumeList.do").single().fields["id"])
        assertShows(host.screenTexts(fee), "消费记录:", "订单号:HZ7001", "-8.00", "订单号:HZ7002", "-6.00")
    }

    @Test
    fun storeFeeType1LoadsTheAdFeeAndItsRenewal() {
        val fee = host.open(StoreFeeActivity::class.java, "type" to "1")
        // Type 1 asks the allot fee exactly once.
        assertEquals(1, host.sent("shopapi/user/Personal/getAllotFee.do").size)
        assertShows(host.screenTexts(fee), "广告费", "广告费总额 (元)", "2680.00", "下月自动续费")
        // Type 1 uses recharge type 2 and record type "2".
        assertButtons(fee, 2, "2")
    }

    @Test
    fun storeFeeType3ShowsItsValidityAndItsAlert() {
        val fee = host.open(StoreFeeActivity::class.java, "type" to "3", "value" to "1814443200", "flag" to "2")
        // For type 3, `value` is shown as a date, and flag "2" adds the expiry alert.
        assertShows(host.screenTexts(fee), "店铺费", "店铺费有效期", "2027-07-01", "即将过期，请及时续费")
        assertButtons(fee, 1, "1")
    }

    @Test
    fun storeFeeType3RefusesABuyWhileTheFeeIsValid() {
        // For type 3, flag "1" refuses the recharge tap: it only toasts and starts nothing.
        val fee = host.open(StoreFeeActivity::class.java, "type" to "3", "value" to "1814443200", "flag" to "1")
        host.tap(fee, R.id.top_up)
        assertEquals("当前不允许购买店铺费", host.toast())
        assertNull(host.started())
    }

    @Test
    fun storeFeeType4ShowsTheDepositAndItsShortfall() {
        val fee = host.open(StoreFeeActivity::class.java, "type" to "4", "value" to "5000", "flag" to "1")
        // For type 4, `value` 5000 shows as 50.00, and flag "1" shows the shortfall alert.
        assertShows(host.screenTexts(fee), "保证金", "保证金余额 (元)", "50.00", "余额不足，已停止派单，请立即充值")
        // Type 4 uses recharge type 4 and record type "3".
        assertButtons(fee, 4, "3")
    }

    @Test
    fun storeFeeType5ShowsTheCashBackWithoutRecharge() {
        val fee = host.open(StoreFeeActivity::class.java, "type" to "5", "value" to "8800", "flag" to "0")
        assertShows(host.screenTexts(fee), "返现账户", "当前余额 (元)", "88.00")
        // Type 5 hides the recharge button, and its records use type "5".
        assertFalse(fee.findViewById<View>(R.id.top_up).isShown)
        host.tap(fee, R.id.tv_record)
        assertEquals("5", host.started()!!.getStringExtra("type"))
    }

    @Test
    fun dealRecordsAskTheirTypeAndListTheChanges() {
        val records = host.open(DealRecordsActivity::class.java, "type" to "4")
        val sent = host.sent("orderapi/order/Detial/transactionRecord.do").single().fields
        assertEquals("4", sent["mode_type"])
        // The records start at current_page "1", with the `type` extra sent as mode_type.
        assertEquals("1", sent["current_page"])
        // Each record shows its kind, its signed change and the balance after it.
        assertShows(host.screenTexts(records), "订单佣金", "+12.00", "50.00", "派单扣减", "-2", "3")
    }
}
