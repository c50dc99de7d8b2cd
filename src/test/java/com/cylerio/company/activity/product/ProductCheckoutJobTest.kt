package com.cylerio.company.activity.product

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.activity.PaySuccessActivity
import com.cylerio.company.fragment.product.ProductFragment
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Products and checkout: the product page, the recharge order (bags, deposit) and the checkstand. */
class ProductCheckoutJobTest : JobTest() {

    /**
     * Endpoint paths; `host.sent` filters the back end's recorded requests by exact path, so the
     * case of each path must match what the app sends.
     */
    private val payInfo = "financeapi2/pay/Pay/payInfo.do"
    private val addShopOrder = "orderapi/shoporder/index/addShopOrder.do"
    private val applyPay = "financeapi2/pay/Pay/applyPay.do"
    private val successCall = "financeapi2/pay/pay/successCall.do"

    /**
     * Reads a TextView's text under `view` by id; an id missing from that tree fails the test
     * instead of returning empty.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun productShowsPackagesAndAPickedPackageGoesToRecharge() {
        val product = host.open(ProductDetailsActivity::class.java, "productType" to 1)
        val root = product.window.decorView
        assertEquals("新店送券", text(root, R.id.activeTitle0))
        assertEquals("满额返现", text(root, R.id.activeTitle1))
        assertEquals("基础广告包", text(root, R.id.title))
        assertEquals("¥1000", text(root, R.id.tvProductPrice))

        // Picking a package updates both the price and the summary line; ¥2600 later comes back as
        // "260000" in the bag order.
        host.tap(product, "高级包")
        assertEquals("¥2600", text(root, R.id.tvProductPrice))
        assertEquals("高级包，充值￥2600", text(root, R.id.selectPackageTv))

        host.tap(product, R.id.nextBtn)
        val recharge = host.started()!!
        assertEquals(RechargeActivity::class.java.name, recharge.component!!.className)
        // A picked package recharges with type 2, and the product amount and the chosen bag id
        // travel as string extras.
        assertEquals(2, recharge.getIntExtra("type", -1))
        assertEquals("88000", recharge.getStringExtra("productAmount"))
        assertEquals("502", recharge.getStringExtra("dataId"))
    }

    private val productDetail = "shopapi/index/Homepage/productDetailV3.do"

    /** The product page's detail: the base package with its bag, then [more] packages, and [buyShops]. */
    private fun detail(buyShops: String = "", more: String = "") = """{"code":0,"status":200,"data":{"product_id":"7","price":"99000",
        "activity_price":"88000","buy_shops":[$buyShops],"package_list":[{"product_id":"71","product_name":"基础包","product_goods_name":"基础广告包",
        "product_type":2,"pay_amount_list":[{"bag_id":"501","amount":"100000","promotion_txt":"首充优惠"}]}$more]}}"""

    @Test
    fun aPackageWithoutBagsKeepsNoPriceOrBagOfTheLastOne() {
        // This added package has an empty `pay_amount_list`, so it has no bag to show.
        PhoneHost.backend.answer(productDetail, detail(more = """,{"product_id":"73","product_name":"体验包",
            "product_goods_name":"体验广告包","product_type":2,"pay_amount_list":[]}"""))
        val product = host.open(ProductDetailsActivity::class.java, "productType" to 1)
        host.tap(product, "体验包")
        val root = product.window.decorView
        // Switching to a package without bags blanks the price instead of keeping the base
        // package's ¥1000.
        assertEquals("体验广告包" to "", text(root, R.id.title) to text(root, R.id.tvProductPrice))
        host.tap(product, R.id.nextBtn)
        // The recharge start then gets an empty dataId, not bag 501 of the previously shown
        // package.
        assertEquals("", host.started()!!.getStringExtra("dataId"))
    }

    @Test
    fun theProductPageLoadsAgainAfterItsViewWasRemadeAndRemovedWhileItsBuyersRoll() {
        // The first load fails with a 500, so the page shows its reload control instead of
        // packages.
        PhoneHost.backend.answer(productDetail, """{"code":500,"status":500,"msg":"busy","notice":"busy"}""")
        val product = host.open(ProductDetailsActivity::class.java, "productType" to 1)
        val fragments = (product as FragmentActivity).supportFragmentManager
        val page = fragments.fragments.single { it is ProductFragment }
        // Detaching and reattaching the fragment remakes its view, so the reload below has to work
        // against the new views.
        fragments.beginTransaction().detach(page).commitNow()
        fragments.beginTransaction().attach(page).commitNow()

        // A non-empty `buy_shops` list makes the page roll its buyers once loaded.
        PhoneHost.backend.answer(productDetail, detail("""{"shop_name":"Pine Home"}"""))
        host.tap(product, "重新加载")
        assertShows(host.screenTexts(product), "基础广告包", "¥1000")
        // The view is removed again while the buyers roll; letting 3 s of phone time pass checks
        // that the rolling does not touch the removed views.
        fragments.beginTransaction().detach(page).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
    }

    @Test
    fun aBagPackageRechargesAdFeesWithType6() {
        val product = host.open(ProductDetailsActivity::class.java, "productType" to 1)
        // Going on without picking a package recharges with type 6 and the first bag 501, against
        // the type 2 of a picked package.
        host.tap(product, R.id.nextBtn)
        val recharge = host.started()!!
        assertEquals(6, recharge.getIntExtra("type", -1))
        assertEquals("501", recharge.getStringExtra("dataId"))
    }

    @Test
    fun bagOrderSendsThePickedBagAndOpensTheCheckstand() {
        val recharge = host.open(RechargeActivity::class.java, "type" to 6, "forceAdd" to "0",
                "productAmount" to "88000", "dataId" to "502")
        // Opening the recharge with type 6 asks for pay info with order type "3" before anything
        // is tapped.
        assertEquals("3", host.sent(payInfo).single().fields["order_type"])
        host.tap(recharge, R.id.nextBtn)

        val order = host.sent(addShopOrder).single().fields
        assertEquals("260000", order["amount"])
        assertEquals("""{"allot_fee":"260000","allot_fee_base":"260000","bag_id":"502","allot_act_id":"82"}""", order["allot_data"])
        // Shop id and operator come from the signed-in sample shop.
        assertEquals("1201", order["shop_id"])
        assertEquals("Li Ming", order["operator"])
        val checkstand = host.started()!!
        assertEquals(CheckstandActivity::class.java.name, checkstand.component!!.className)
        assertEquals("9001", checkstand.getStringExtra("orderId"))
        assertEquals(6, checkstand.getIntExtra("rechargeType", 0))
    }

    @Test
    fun anEmptyOrTooSmallDepositIsRefused() {
        val recharge = host.open(RechargeActivity::class.java, "type" to 4, "forceAdd" to "0",
                "productAmount" to "", "dataId" to "")
        // A deposit (type 4) starts with the minimum 500.00 already filled in.
        assertEquals("500.00", text(recharge.window.decorView, R.id.editTextView))

        host.type(recharge, R.id.editTextView, "")
        host.tap(recharge, R.id.nextBtn)
        assertEquals("金额不能为空", host.toast())

        host.type(recharge, R.id.editTextView, "100")
        host.tap(recharge, R.id.nextBtn)
        assertEquals("最低充值金额为500.00", host.toast())
        // Neither refused amount reaches the order endpoint; only a toast is shown.
        assertTrue(host.sent(addShopOrder).isEmpty())
    }

    @Test
    fun aValidDepositIsOrderedAndOpensTheCheckstand() {
        val recharge = host.open(RechargeActivity::class.java, "type" to 4, "forceAdd" to "0",
                "productAmount" to "", "dataId" to "")
        host.type(recharge, R.id.editTextView, "512.05")
        host.tap(recharge, R.id.nextBtn)

        val order = host.sent(addShopOrder).single().fields
        // 512.05 yuan becomes 51205, the same value in both amount and deposit_data.
        assertEquals("51205", order["amount"])
        assertEquals("""{"deposit":"51205"}""", order["deposit_data"])
        val checkstand = host.started()!!
        assertEquals(CheckstandActivity::class.java.name, checkstand.component!!.className)
        assertEquals(4, checkstand.getIntExtra("rechargeType", 0))
    }

    /**
     * Checkstand for the bag order above: order 9001, recharge type 6.
     */
    private fun checkstand() = host.open(CheckstandActivity::class.java, "orderId" to "9001", "rechargeType" to 6)

    @Test
    fun checkstandShowsGoodsAndWalletPaysThroughToSuccess() {
        val checkstand = checkstand()
        assertEquals("shop_order", host.sent(payInfo).single().fields["pay_system"])
        val texts = host.screenTexts(checkstand)
        // The goods lines ¥2600 and ¥1000 add up to the ¥3600.00 total; 5000.00 is the wallet
        // balance, and the wallet is preselected.
        assertTrue(texts.toString(), texts.containsAll(listOf("广告费", "￥2600", "质保金", "￥1000", "￥3600.00", "5000.00")))
        assertTrue(checkstand.findViewById<View>(R.id.walletPayBtn).isSelected)

        host.tap(checkstand, R.id.nextBtn)
        val pay = host.sent(applyPay).single().fields
        assertEquals("9001", pay["data_id"])
        assertEquals("newFinance", pay["pay_type"])
        // 360000 is the ¥3600.00 total; the wallet amount sent is the whole 5000.00 balance, not
        // just the total.
        assertEquals("360000", pay["amount"])
        assertEquals("500000", pay["wallet_amount"])
        assertEquals("P9", pay["part_payid"])
        // The pay id of the apply answer is reported to the success call before the success screen
        // starts with the same amount and type.
        assertEquals("PAY1", host.sent(successCall).single().fields["pay_id"])
        val success = host.started()!!
        assertEquals(PaySuccessActivity::class.java.name, success.component!!.className)
        assertEquals("360000", success.getStringExtra("amount"))
        assertEquals(6, success.getIntExtra("type", 0))
    }

    @Test
    fun alipayAnswersUnpaidAndTheAppShowsCancelled() {
        val checkstand = checkstand()
        host.tap(checkstand, R.id.aliPayLayout)
        host.tap(checkstand, R.id.nextBtn)
        val pay = host.sent(applyPay).single().fields
        assertEquals("malipay_shop", pay["pay_type"])
        assertEquals("0", pay["wallet_amount"])
        assertEquals("取消支付", host.toast())
        assertTrue(host.sent(successCall).isEmpty())
        assertNull(host.started())
    }

    @Test
    fun remittanceShowsItsCode() {
        val checkstand = checkstand()
        host.tap(checkstand, R.id.remittancePay)
        // The remittance code request reuses the part pay id "P9" seen in the wallet payment.
        assertEquals("P9", host.sent("financeapi2/pay/Pay/sendUnlineCode.do").single().fields["part_payid"])
        val root = checkstand.window.decorView
        assertEquals("付款码：HZ7788，联系电话：4008001234", text(root, R.id.unlineCodeTv))
        assertEquals("汇款时请备注付款码 HZ7788", text(root, R.id.remittanceHintTv))
        assertTrue(checkstand.findViewById<View>(R.id.remittanceBtn).isSelected)
        // Remittance has no pay button; the user pays outside the app with the code shown.
        assertEquals(View.GONE, checkstand.findViewById<View>(R.id.nextBtn).visibility)
    }

    @Test
    fun backAsksToGiveUpThePayment() {
        val checkstand = checkstand()
        checkstand.onBackPressed()
        // Back only brings up the give-up prompt, which needs the settle to show; the checkstand
        // stays until the prompt is confirmed.
        host.settle(checkstand)
        assertTrue(host.screenTexts(checkstand).toString(), host.screenTexts(checkstand).contains("放弃支付"))
        assertFalse(checkstand.isFinishing)

        host.tap(checkstand, "放弃支付")
        assertTrue(checkstand.isFinishing)
    }
}
