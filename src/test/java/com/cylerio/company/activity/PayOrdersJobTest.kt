/*
 * Checks payment hand-offs and money orders by the requests each tap sends and the intents it
 * starts. The checkstand's chosen method reaches applyPay as pay_type, and its reply leads to the
 * web pay screen. The order list reloads with a status for each tab and hands an unpaid order to
 * the checkstand. A cancel needs a reason before Cancel.do is sent. Amounts arrive in hundredths
 * and show with two decimals and 元.
 */
package com.cylerio.company.activity

import android.webkit.WebView
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.activity.product.CheckstandActivity
import com.cylerio.company.activity.product.ProductDetailsActivity
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.activity.product.YeePayActivity
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Pay results and money orders: Yeepay, the success page, the money-order list, the free-trial prompt and KA packages. */
class PayOrdersJobTest : JobTest() {

    private val lists = "orderapi/shoporder/index/Lists.do"
    private val cancel = "orderapi/shoporder/index/Cancel.do"

    @Test
    fun yeePayLoadsThePayUrlTheCheckstandGets() {
        // The orderId and rechargeType 6 extras are the same ones the money-order list passes when
        // paying.
        val checkstand = host.open(CheckstandActivity::class.java, "orderId" to "9001", "rechargeType" to 6)
        host.tap(checkstand, R.id.yibaoPay)
        // yibaoPay picks the method before next, and that choice is sent as pay_type yeePay.
        host.tap(checkstand, R.id.nextBtn)
        assertEquals("yeePay", host.sent("financeapi2/pay/Pay/applyPay.do").single().fields["pay_type"])

        val yee = host.follow()
        assertTrue(yee is YeePayActivity)
        // lastLoadedUrl shows the web view loaded the pay URL from the applyPay reply, with the
        // order id in its query.
        assertEquals("https://pay.example/yee?o=9001", shadowOf(yee.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(host.screenTexts(yee).contains("广告费充值"))
    }

    @Test
    fun paySuccessShowsTheAmountPaid() {
        val success = host.open(PaySuccessActivity::class.java, "amount" to "360000", "type" to 6)
        // 360000 is shown as 3600.00元: the amount divided by 100, with two decimals.
        assertEquals("你已成功支付3600.00元", success.findViewById<TextView>(R.id.pay_amount).text.toString())
    }

    @Test
    fun moneyOrderTabsAskTheirStatus() {
        val orders = host.open(MoneyOrderListActivity::class.java, "position" to 0)
        val texts = host.screenTexts(orders)
        assertTrue(texts.toString(), texts.containsAll(listOf("订单号：NO-9001", "待付款", "订单号：NO-9002", "已付款")))
        host.tap(orders, "待付款")
        host.tap(orders, "已取消")
        // The first load sends an empty status. Each tab tap then reloads with its own status,
        // here 0 and -10, in tap order.
        assertEquals(listOf("", "0", "-10"), host.sent(lists).map { it.fields["status"] })
    }

    @Test
    fun payingAMoneyOrderOpensTheCheckstand() {
        val orders = host.open(MoneyOrderListActivity::class.java, "position" to 0)
        host.tap(orders, "去付款")
        val checkstand = host.started()!!
        assertEquals(CheckstandActivity::class.java.name, checkstand.component!!.className)
        assertEquals("9001", checkstand.getStringExtra("orderId"))
        // The pay button passes the order's id and rechargeType 6 as extras.
        assertEquals(6, checkstand.getIntExtra("rechargeType", 0))
    }

    @Test
    fun cancellingWithoutAReasonIsRefused() {
        val orders = host.open(MoneyOrderListActivity::class.java, "position" to 0)
        host.tap(orders, "取消订单")
        // Confirming with no reason picked is refused, and Cancel.do is not sent.
        host.tap(orders, "确定")
        assertEquals("请选择取消原因", host.toast())
        assertTrue(host.sent(cancel).isEmpty())
    }

    @Test
    fun cancellingWithAReasonSendsIt() {
        val orders = host.open(MoneyOrderListActivity::class.java, "position" to 0)
        host.tap(orders, "取消订单")
        host.tap(orders, "不想买了")
        host.tap(orders, "确定")
        val sent = host.sent(cancel).single().fields
        assertEquals("9001", sent["order_id"])
        // The test sets neither reson_id 32 nor op_id 3401; both come from the app's data, not
        // from taps.
        assertEquals("32", sent["reson_id"])
        assertEquals("3401", sent["op_id"])
        assertEquals("订单取消成功", host.toast())
    }

    @Test
    fun freeTrialPromptOpensTheProduct() {
        val prompt = host.open(FreeWarmPromptActivity::class.java)
        host.tap(prompt, R.id.nextBtn)
        val product = host.started()!!
        assertEquals(ProductDetailsActivity::class.java.name, product.component!!.className)
        // The prompt's next button asks for product type 1.
        assertEquals(1, product.getIntExtra("productType", 0))
    }

    @Test
    fun kaPackagesShowAndLeadToRecordsAndRenewal() {
        val ka = host.open(KaServicePackageActivity::class.java)
        val texts = host.screenTexts(ka)
        // containsAll ignores the order of texts and any extra ones on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("2025-01-01", "合作期限: 2024-01-01 - 2025-01-01", "合作期限: 未激活", "30天", "20单")))

        host.tap(ka, "记录")
        val records = host.started()!!
        assertEquals(DealRecordsActivity::class.java.name, records.component!!.className)
        // This type is read as a String with getStringExtra, while the renewal below takes an Int.
        // Either check fails if its extra changes type.
        assertEquals("4", records.getStringExtra("type"))
        host.tap(ka, "续费")
        val renew = host.started()!!
        assertEquals(RechargeActivity::class.java.name, renew.component!!.className)
        assertEquals(3, renew.getIntExtra("type", 0))
    }
}
