/*
 * Exercises the wallet's money flows against the sample backend: withdrawing to the bound card,
 * recharging through an order and then a payment, and changing the bank card up to its review.
 * Amounts are typed in yuan and sent in fen, and the Long extractMoney extra is also in fen.
 * Invalid input is checked two ways: by a toast or tip text, and by the absence of any request to
 * the matching endpoint. The card change runs as a chain. The change screen collects its fields in
 * a fixed order, then starts PaperworkSubmitActivity with them, which takes the pictures and
 * submits the audit.
 */
package com.cylerio.company.activity.wallet

import android.view.View
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.BankInfo
import com.cylerio.company.start.JobTest
import com.cylerio.company.start.PhoneHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Withdraw and recharge from the wallet, the bank-card change (bank, city, paperwork) and its review state. */
class WithdrawJobTest : JobTest() {

    /**
     * Endpoint paths checked through host.sent: the withdraw apply, the recharge order, and the
     * payment that follows the order.
     */
    private val applyWithdraw = "financeapi2/Withdraw/Apply/applyWithdraw.do"
    private val addShopOrder = "orderapi/shoporder/index/addShopOrder.do"
    private val applyPay = "financeapi2/pay/Pay/applyPay.do"

    /**
     * 123456L is in fen, so the screen counts 1234.56 yuan as available.
     */
    private fun openWithdraw() = host.open(UserWalletExtractActivity::class.java,
            "extractMoney" to 123456L, "canChangeBankCard" to true)

    private fun openRecharge() = host.open(UserWalletRechargeActivity::class.java, "extractMoney" to 123456L)

    private fun text(view: TextView) = view.text.toString()

    @Test
    fun aValidWithdrawIsSentInFenWithTheCardAndTheWalletReloads() {
        val wallet = host.open(UserWalletActivity::class.java)
        host.tap(wallet, R.id.wallet_extract)
        val extract = host.follow()
        assertShows(host.screenTexts(extract), "招商银行", "尾号1234")
        // 100.5 yuan becomes 10050 fen in the amount field, and the card id sent is 77.
        host.type(extract, R.id.extract_input, "100.5")
        host.tap(extract, R.id.extract)
        val sent = host.sent(applyWithdraw).single().fields
        assertEquals("10050", sent["amount"])
        assertEquals("77", sent["card_id"])
        assertEquals("提现申请成功！", host.toast())
        assertTrue(extract.isFinishing)
        // Going back to the wallet makes it fetch its data again, so appointData has been sent
        // twice, once on opening and once on return.
        host.back()
        assertEquals(2, host.sent("financeapi2/Account/Info/appointData.do").size)
    }

    @Test
    fun anEmptyWithdrawAsksForAnAmount() {
        val extract = openWithdraw()
        host.tap(extract, R.id.extract)
        assertEquals("请输入提现金额", host.toast())
        assertTrue(host.sent(applyWithdraw).isEmpty())
    }

    @Test
    fun moreThanAvailableIsShownAndNotSent() {
        val extract = openWithdraw()
        // 2000 is above the 1234.56 available, so the tip under the input shows the excess message
        // and no apply is sent.
        host.type(extract, R.id.extract_input, "2000")
        host.tap(extract, R.id.extract)
        assertEquals("金额超过可提现金额", text(extract.findViewById(R.id.amountAndTipsTv)))
        assertTrue(host.sent(applyWithdraw).isEmpty())
    }

    @Test
    fun withdrawAllFillsTheAvailableAmount() {
        val extract = openWithdraw()
        host.tap(extract, R.id.btnAllAmount)
        // Withdraw-all fills the input with the available 123456 fen written as 1234.56.
        assertEquals("1234.56", text(extract.findViewById(R.id.extract_input)))
    }

    @Test
    fun aRechargeOrdersThenPaysAndTheUnpaidAnswerCancels() {
        val recharge = openRecharge()
        assertShows(host.screenTexts(recharge), "¥1234.56")
        // 12.5 yuan is ordered as 1250 fen, both as amount and inside wallet_data. The payment
        // then carries data_id 9001, pay type malipay_shop and the same 1250.
        host.type(recharge, R.id.recharge_input, "12.5")
        host.tap(recharge, R.id.nextBtn)
        val order = host.sent(addShopOrder).single().fields
        assertEquals("1250", order["amount"])
        assertEquals("{\"wallet\":1250}", order["wallet_data"])
        val pay = host.sent(applyPay).single().fields
        assertEquals("9001", pay["data_id"])
        assertEquals("malipay_shop", pay["pay_type"])
        assertEquals("1250", pay["amount"])
        // This payment answer leads to the cancel toast, no success call and a recharge screen
        // that stays open.
        assertEquals("取消充值", host.toast())
        assertTrue(host.sent("financeapi2/pay/pay/successCall.do").isEmpty())
        assertFalse(recharge.isFinishing)
    }

    @Test
    fun remittanceShowsItsPanelInsteadOfTheNextButton() {
        val recharge = openRecharge()
        // Choosing remittance selects its button, deselects alipayBtn, shows the remittance panel
        // and hides the next button.
        host.tap(recharge, R.id.remittancePay)
        assertTrue(recharge.findViewById<View>(R.id.remittanceBtn).isSelected)
        assertFalse(recharge.findViewById<View>(R.id.alipayBtn).isSelected)
        assertEquals(View.VISIBLE, recharge.findViewById<View>(R.id.remittanceLayout).visibility)
        assertFalse(recharge.findViewById<View>(R.id.nextBtn).isShown)
    }

    @Test
    fun anEmptyRechargeAsksForAnAmount() {
        val recharge = openRecharge()
        host.tap(recharge, R.id.nextBtn)
        assertEquals("请输入充值金额", host.toast())
        assertTrue(host.sent(addShopOrder).isEmpty())
    }

    @Test
    fun aZeroRechargeIsRefused() {
        val recharge = openRecharge()
        // Zero is not empty but is still refused, with the 有效 toast rather than the one for an
        // empty field.
        host.type(recharge, R.id.recharge_input, "0")
        host.tap(recharge, R.id.nextBtn)
        assertEquals("请输入有效充值金额", host.toast())
        assertTrue(host.sent(addShopOrder).isEmpty())
    }

    @Test
    fun aLoneDotIsNoAmount() {
        val extract = openWithdraw()
        // A lone dot is no number. The withdraw screen flags it in its tip as soon as it is typed,
        // while the recharge screen refuses it only on the next tap, with the same toast as zero.
        host.type(extract, R.id.extract_input, ".")
        assertEquals("请输入有效提现金额", text(extract.findViewById(R.id.amountAndTipsTv)))
        val recharge = openRecharge()
        host.type(recharge, R.id.recharge_input, ".")
        host.tap(recharge, R.id.nextBtn)
        assertEquals("请输入有效充值金额", host.toast())
        assertTrue(host.sent(addShopOrder).isEmpty())
    }

    @Test
    fun aCardChangeAsksForEachFieldThenOpensThePaperwork() {
        val extract = openWithdraw()
        host.tap(extract, R.id.bank_layout)
        val change = host.follow()
        assertEquals("明亮装饰", text(change.findViewById(R.id.shopTypeNameTv)))
        // The change screen checks its fields in a fixed order (bank, city, branch, account
        // number), and each tap of next reports only the first one missing.
        host.tap(change, R.id.nextBtn)
        assertEquals("请选择开户银行", host.toast())

        host.tap(change, R.id.shopTypeNameTv)
        // The account name starts as the shop's name; choosing the legal person switches it to the
        // legal person's name.
        host.tap(change, R.id.legalNameBtn)
        assertEquals("李明", text(change.findViewById(R.id.shopTypeNameTv)))
        host.tap(change, R.id.bankChooseBtn)
        val choose = host.follow()
        // The bank is picked in BankChooseActivity, and going back fills the bank button with it.
        host.tap(choose, "工商银行")
        host.back()
        assertEquals("工商银行", text(change.findViewById(R.id.bankChooseBtn)))
        host.tap(change, R.id.nextBtn)
        assertEquals("请选择开户城市", host.toast())

        host.tap(change, R.id.bankCityTv)
        // Confirming the city picker as it opens gives 北京 北京, which is later passed on as bankCity
        // 101.
        host.tap(change, "确定")
        assertEquals("北京 北京", text(change.findViewById(R.id.bankCityTv)))
        host.tap(change, R.id.nextBtn)
        assertEquals("请输入支行名称", host.toast())
        host.type(change, R.id.childBankNameTv, "徐汇支行")
        host.tap(change, R.id.nextBtn)
        assertEquals("请输入银行账号", host.toast())
        // No screen is started while any field is missing.
        assertNull(host.started())

        host.type(change, R.id.bankNoTv, "6222000011112222")
        host.tap(change, R.id.nextBtn)
        val next = host.started()!!
        assertEquals(PaperworkSubmitActivity::class.java.name, next.component!!.className)
        // The paperwork screen receives type 2 and every collected field; bankID 4 is the chosen
        // bank's id, and moduleUrl comes from the change screen's data.
        assertEquals(2, next.getIntExtra("type", 0))
        assertEquals("李明", next.getStringExtra("accountName"))
        assertEquals("4", next.getParcelableExtra<BankInfo>("selectBankInfo")!!.bankID)
        assertEquals("101", next.getStringExtra("bankCity"))
        assertEquals("徐汇支行", next.getStringExtra("childBankName"))
        assertEquals("6222000011112222", next.getStringExtra("bankNo"))
        assertEquals("template", next.getStringExtra("moduleUrl"))
    }

    @Test
    fun theBankChooserSearchesItsList() {
        val choose = host.open(BankChooseActivity::class.java)
        assertShows(host.screenTexts(choose), "招商银行", "工商银行")
        // An empty search is refused with a toast, and a search for part of a name keeps only the
        // matching banks.
        host.tap(choose, R.id.searchBtn)
        assertEquals("请输入银行名", host.toast())
        host.type(choose, R.id.bankSearchEdt, "工商")
        host.tap(choose, R.id.searchBtn)
        assertShows(host.screenTexts(choose), "工商银行")
        assertFalse(host.screenTexts(choose).contains("招商银行"))
    }

    @Test
    fun aChangeUnderReviewBlocksWithdrawAndShowsItsState() {
        // An account answer with audit_bank_type 2 and status 2 puts the card change under review.
        // Withdrawing is then refused by toast, and the bank row opens the review screen instead
        // of the change screen.
        PhoneHost.backend.answer("shopapi/decorateshop/account/getShopTypeName.do",
                """{"code":0,"status":200,"msg":"","notice":"","data":{"account_name":"明亮装饰","audit_bank_type":2,"status":2}}""")
        val extract = openWithdraw()
        host.tap(extract, R.id.extract)
        assertEquals("银行卡修改审核中，暂不可提现", host.toast())
        host.tap(extract, R.id.bank_layout)
        val revising = host.follow()
        assertEquals(BankCardRevisingActivity::class.java, revising.javaClass)
        assertShows(host.screenTexts(revising), "您的修改申请正在审核中", "请将纸质材料邮寄至：")
    }

    /**
     * Opens the paperwork screen with the same extras the change screen is expected to pass.
     */
    private fun openPaperwork() = host.open(PaperworkSubmitActivity::class.java, "type" to 2, "accountName" to "李明",
            "bankCity" to "101", "selectBankInfo" to BankInfo("4", "工商银行", ""), "childBankName" to "徐汇支行",
            "bankNo" to "6222000011112222", "moduleUrl" to "template")

    @Test
    fun paperworkWithoutPicturesSendsNothing() {
        val paper = openPaperwork()
        assertShows(host.screenTexts(paper), "上传法人身份证（复印件加盖公章）")
        host.tap(paper, R.id.nextBtn)
        // Submitting before any picture is added shows the uploading toast and sends no audit.
        assertEquals("图片上传中,请稍后...", host.toast())
        assertTrue(host.sent("shopapi/decorateshop/account/submitAudit.do").isEmpty())
    }

    @Test
    fun paperworkWithItsThreePicturesUploadedIsSentForAudit() {
        val paper = openPaperwork()
        // One picture, licence.jpg, is prepared and then added to each of the three upload views
        // in turn.
        host.picture("licence.jpg", 400)
        listOf(R.id.imageUploadView1, R.id.imageUploadView2, R.id.imageUploadView3)
                .forEach { host.addNewestPicture(paper, paper.findViewById(it)) }
        host.tap(paper, R.id.nextBtn)
        val sent = host.sent("shopapi/decorateshop/account/submitAudit.do").single().fields
        // The five picture fields are tested as file urls ending in .jpg. Only
        // pic_business_license, pic_legal_id and pic_attorney are filled, so for type 2 the three
        // upload views map to those three fields.
        assertEquals(sent.toString(), listOf(true, false, false, true, true),
                listOf("pic_business_license", "pic_account_permit", "pic_admin_id", "pic_legal_id", "pic_attorney")
                        .map { sent[it]!!.matches(Regex("file:/.+\\.jpg")) })
        assertEquals("6222000011112222", sent["bank_card_no"])
    }
}
