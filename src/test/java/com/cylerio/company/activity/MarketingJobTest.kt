/*
 * Drives the marketing screens: shop activities edited in a dialog, vouchers listed, deleted and
 * added, and the custom offer form. It also covers a coupon given to an owner on an order, and the
 * invite and measuring pages with their share sheets. Each submit test first walks the form's
 * messages in the order its checks run, then reads the single request sent. The helpers open a
 * screen in a known state or read a dialog or share sheet. Amounts typed in yuan are expected in
 * hundredths, so 25 is sent as 2500 and 12.5 as 1250.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopActive
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Marketing: shop activities, vouchers, the custom offer, coupons for owners, invitations and the measuring activity. */
class MarketingJobTest : JobTest() {

    /**
     * This path is shared by the activity edit, the voucher add and the custom offer, which are
     * told apart by their type field: 3, 4 and 1 in these tests.
     */
    private val addActivity = "shopapi/show/Index/addShopActivity.do"
    private val getShare = "shopapi/index/Share/getShare.do"
    private val sendCoupon = "couponapi/coupon/index/sendUserReceiveCoupon.do"

    private fun texts(activity: Activity) = host.screenTexts(activity)

    /**
     * Searches the latest dialog's views depth first and returns the first EditText it finds. It
     * fails on the non-null assertion if that dialog holds none.
     */
    private fun dialogField(): EditText {
        fun find(view: View): EditText? = view as? EditText
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { find(group.getChildAt(it)) }.firstOrNull() }
        return find(ShadowDialog.getLatestDialog().window!!.decorView)!!
    }

    /** The shared text of the system share sheet the app opened. */
    private fun sharedText(title: String): String? {
        // The app must have started a chooser whose title names the share target. The text is
        // taken from the intent wrapped inside that chooser.
        val chooser = host.started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
    }

    @Test
    fun shopActivitiesShow() {
        val shop = host.open(ShopActiveActivity::class.java)
        assertTrue(texts(shop).toString(), texts(shop).containsAll(listOf("签约礼", "(生效中)", "送空调", "代金券", "马上新增")))
    }

    /**
     * Opens the shop activities, picks 签约礼 and opens its edit dialog. The dialog must come filled
     * with the current content 送空调.
     */
    private fun editGift(): Activity {
        val shop = host.open(ShopActiveActivity::class.java)
        host.tap(shop, "签约礼")
        host.tap(shop, R.id.btnEdit)
        assertEquals("送空调", dialogField().text.toString())
        return shop
    }

    @Test
    fun anEmptyActivityContentIsRefused() {
        val shop = editGift()
        // An emptied dialog field is refused with a message and no request is sent.
        dialogField().setText("")
        host.tap(shop, "确定")
        assertEquals("请输入活动内容", host.toast())
        assertTrue(host.sent(addActivity).isEmpty())
    }

    @Test
    fun aGiftActivityEditIsSent() {
        val shop = editGift()
        dialogField().setText("送冰箱")
        host.tap(shop, "确定")
        val sent = host.sent(addActivity).single().fields
        // 签约礼 is sent as type 3, the same type that setNotEffective receives in the next test.
        assertEquals("3", sent["type"])
        assertEquals("送冰箱", sent["content"])
        assertEquals("设置成功", host.toast())
    }

    @Test
    fun settingAnActivityNotInEffectSendsItsType() {
        val shop = host.open(ShopActiveActivity::class.java)
        host.tap(shop, "签约礼")
        host.tap(shop, "设为不生效")
        assertEquals("3", host.sent("shopapi/show/Index/setNotEffective.do").single().fields["type"])
        assertEquals("设置成功", host.toast())
    }

    @Test
    fun vouchersShowAndADeleteIsSent() {
        val list = host.open(VouchersListActivity::class.java)
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("自领取之日30天内有效;", "自领取之日15天内有效;")))
        // The deleted voucher's c_key C1 is sent, and its 30-day entry leaves the list.
        host.tap(list, "删除")
        assertEquals("C1", host.sent("shopapi/show/Index/delCoupon.do").single().fields["c_key"])
        assertTrue(texts(list).toString(), texts(list).none { "30天" in it })
    }

    @Test
    fun aVoucherWithoutAmountOrCountIsRefused() {
        val add = host.open(VouchersAddActivity::class.java)
        // The amount is checked before the count, so filling the amount and the condition still
        // ends on the count message.
        host.tap(add, R.id.btnSave)
        assertEquals("请输入代金券金额", host.toast())
        host.type(add, R.id.edtAmount, "25")
        host.type(add, R.id.edtConditionAmount, "10")
        host.tap(add, R.id.btnSave)
        assertEquals("请输入代金券数量", host.toast())
        assertTrue(host.sent(addActivity).isEmpty())
    }

    @Test
    fun aFilledVoucherIsAddedAsType4AndTheListComesBackReloaded() {
        val list = host.open(VouchersListActivity::class.java)
        host.tap(list, "新增")
        val add = host.follow()
        host.type(add, R.id.edtAmount, "25")
        host.type(add, R.id.edtConditionAmount, "10")
        host.type(add, R.id.edtCouponNum, "50")
        host.type(add, R.id.edtDay, "30")
        host.tap(add, R.id.btnSave)
        val sent = host.sent(addActivity).single().fields
        // Amount 25 is sent as discount_amount 2500. The other numbers are sent as typed, and
        // content is sent empty.
        assertEquals(listOf("4", "2500", "10", "50", "30", ""),
                listOf("type", "discount_amount", "enough_amount", "coupon_num", "day", "content").map { sent[it] })
        assertTrue(add.isFinishing)
        // Saving finishes the add screen and returns to the same list instance. The list asks for
        // the coupons again, which makes two requests: one on opening and one on return.
        assertSame(list, host.follow())
        assertEquals(2, host.sent("shopapi/show/BaseInfo/getReceiveShopCoupon.do").size)
    }

    /**
     * The offer's info fills the title field, and its content is sent back unchanged as
     * discount_content_txt.
     */
    private fun customCoupon() = host.open(CustomCouponActivity::class.java,
            "shopActive" to ShopActive(type = 1, status = 1, title = "自定义优惠", info = "老客九折", content = "全屋九折"))

    @Test
    fun aCustomOfferWithoutTitleIsRefused() {
        val coupon = customCoupon()
        assertEquals("老客九折", coupon.findViewById<EditText>(R.id.edtTitle).text.toString())
        host.type(coupon, R.id.edtTitle, "")
        host.tap(coupon, R.id.btnSave)
        assertEquals("请输入标题", host.toast())
        assertTrue(host.sent(addActivity).isEmpty())
    }

    @Test
    fun aCustomOfferIsSavedAndReturns() {
        val coupon = customCoupon()
        host.type(coupon, R.id.edtTitle, "新客八折")
        host.tap(coupon, R.id.btnSave)
        val sent = host.sent(addActivity).single().fields
        assertEquals("1", sent["type"])
        assertEquals("新客八折", sent["discount_txt"])
        assertEquals("全屋九折", sent["discount_content_txt"])
        // The form finishes with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(coupon).resultCode)
        assertTrue(coupon.isFinishing)
    }

    /**
     * Clears the field, then appends one character at a time, so each keystroke passes through the
     * field's text handling instead of a single setText.
     */
    private fun typeAmount(activity: Activity, amount: String) {
        val field = activity.findViewById<EditText>(R.id.et_input_money)
        field.setText("")
        amount.forEach { field.text.append(it.toString()) }
    }

    @Test
    fun anEmptyOrZeroCouponAmountIsRefused() {
        val donate = host.open(DonateDiscountsActivity::class.java, "orderid" to "5001")
        // On opening, the screen asks getStageFinanceInfo with the order id and shows the returned
        // figures.
        assertTrue(texts(donate).toString(), texts(donate).containsAll(listOf("120000.00", "30000.00")))
        host.tap(donate, R.id.tv_confirm_Donate)
        assertEquals("请输入金额", host.toast())
        // An empty field and a 0 amount get different messages, and neither sends a coupon.
        typeAmount(donate, "0")
        host.tap(donate, R.id.tv_confirm_Donate)
        assertEquals("请输入有效的优惠券金额", host.toast())
        assertTrue(host.sent(sendCoupon).isEmpty())
    }

    @Test
    fun aDecimalCouponAmountIsConfirmedAndSent() {
        val donate = host.open(DonateDiscountsActivity::class.java, "orderid" to "5001")
        assertEquals("5001", host.sent("orderapi/order/detial/getStageFinanceInfo.do").single().fields["order_id"])
        typeAmount(donate, "12.5")
        // The decimal input survives the per-character typing unchanged.
        assertEquals("12.5", donate.findViewById<TextView>(R.id.et_input_money).text.toString())
        host.tap(donate, R.id.tv_confirm_Donate)
        // The confirm tap only shows a dialog naming the amount. The coupon is sent after its 确认,
        // as 1250 for 12.5.
        assertTrue(texts(donate).toString(), texts(donate).contains("您将赠送业主12.5元优惠券\n业主支付时可以直接抵扣装修款"))
        assertTrue(host.sent(sendCoupon).isEmpty())

        host.tap(donate, "确认")
        val sent = host.sent(sendCoupon).single().fields
        assertEquals("5001", sent["order_id"])
        assertEquals("1250", sent["amount"])
        assertEquals("优惠券赠送成功！", host.toast())
    }

    @Test
    fun invitedShopsShowAndTheBannerShares() {
        val invite = host.open(ShopInviteActivity::class.java)
        assertTrue(texts(invite).toString(), texts(invite).containsAll(listOf("Alpha Decor", "已加入", "Beta Home", "未加入")))
        // The banner asks for the share info with type 2 and type_id 1201 before the share targets
        // are tapped.
        host.tap(invite, R.id.iv_invite_top)
        val share = host.sent(getShare).single().fields
        assertEquals("2", share["type"])
        assertEquals("1201", share["type_id"])
        host.tap(invite, R.id.tv_wechat)
        // The WeChat target opens the system share sheet titled 分享到微信, carrying three lines of
        // share text.
        assertEquals("邀请加入\n一起接单\nhttps://share.example/i", sharedText("分享到微信"))
    }

    @Test
    fun measureActivityShowsItsDataAndShares() {
        val measure = host.open(ShopMeasureActiveActivity::class.java)
        // Each view is found from the window's decor view and checked as a pair of view id and
        // expected text.
        val root = measure.window.decorView
        listOf(R.id.tv_number_add to "已有 18 人报名", R.id.tv_shop_name to "Bright Home", R.id.tvCompanyScore to "4.6分",
                R.id.tv_company_case to "量房送礼", R.id.tv_company_hui to "签约返现").forEach { (id, text) ->
            assertEquals(text, root.findViewById<TextView>(id).text.toString())
        }
        host.tap(measure, R.id.tv_share)
        // The measuring page asks for its share info with type 3. Its moments target then titles
        // the chooser 分享到朋友圈.
        assertEquals("3", host.sent(getShare).single().fields["type"])
        host.tap(measure, R.id.tv_wechat_friend)
        assertEquals("邀请加入\n一起接单\nhttps://share.example/i", sharedText("分享到朋友圈"))
    }
}
