package com.cylerio.company.activity.wallet

import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The wallet from 我的, its bills by type with a bill's detail, and the withdraw records. */
class WalletJobTest : JobTest() {

    /**
     * Every wallet screen here loads its lines from this endpoint; the request's mode_type selects
     * which kind.
     */
    private val logs = "financeapi2/Account/Logs/shop.do"

    @Test
    fun theWalletShowsBalanceAndTransferAndOpensItsEntries() {
        val main = host.launch()
        host.tap(main, R.id.rl_my)
        host.tap(main, R.id.walletLayout)
        // The wallet is followed, not just checked, so its load can be read; it asks with
        // mode_type "0".
        val wallet = host.follow()
        assertShows(host.screenTexts(wallet), "1234.56", "-20.00", "充值收入", "+50.00")
        assertEquals("0", host.sent(logs).single().fields["mode_type"])

        host.tap(wallet, R.id.wallet_extract)
        val extract = host.started()!!
        assertEquals(UserWalletExtractActivity::class.java.name, extract.component!!.className)
        // Balance 1234.56 is passed as 123456L to both extract and recharge.
        assertEquals(123456L, extract.getLongExtra("extractMoney", 0))
        assertTrue(extract.getBooleanExtra("canChangeBankCard", false))
        host.tap(wallet, R.id.wallet_recharge)
        val recharge = host.started()!!
        assertEquals(UserWalletRechargeActivity::class.java.name, recharge.component!!.className)
        assertEquals(123456L, recharge.getLongExtra("extractMoney", 0))
        host.tap(wallet, R.id.btnLookBill)
        assertEquals(UserWalletBillActivity::class.java.name, host.started()!!.component!!.className)
    }

    @Test
    fun eachBillTypeLoadsItsBillsAndABillOpensItsDetail() {
        val bills = host.open(UserWalletBillActivity::class.java)
        assertShows(host.screenTexts(bills), "全部", "提现", "充值收入", "+50.00", "-25.00")
        // The bills page first loads the 全部 type, sending mode_type "11".
        assertEquals(listOf("11"), host.sent(logs).map { it.fields["mode_type"] })

        host.tap(bills, R.id.iv_drag_down)
        val grid = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                .findViewById<GridView>(R.id.grid_view_drop_down)
        // The second type in the popup's grid sends a second request with mode_type "12"; the list
        // keeps both in order.
        grid.performItemClick(grid.getChildAt(1), 1, 0)
        host.settle(bills)
        assertEquals(listOf("11", "12"), host.sent(logs).map { it.fields["mode_type"] })

        val list = bills.findViewById<ListView>(R.id.listView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.bill_type)?.text == "提现支出" }
        list.performItemClick(row, list.getPositionForView(row), 0)
        host.settle(bills)
        val detail = host.follow()
        assertEquals(BillDetailActivity::class.java, detail.javaClass)
        assertShows(host.screenTexts(detail), "钱包", "提现支出", "-25.00", "备注乙")
        host.tap(detail, R.id.re_order_number)
        // The order number is looked up on the back end first, and then the order detail starts
        // with that id.
        assertEquals("9001", host.sent("orderapi/order/Detial/getShopOrderDetial.do").single().fields["order_id"])
        val order = host.started()!!
        assertEquals(OrderDetailActivityV2::class.java.name to "9001", order.component!!.className to order.getStringExtra("mOrderId"))
    }

    @Test
    fun withdrawRecordsAreAskedForAndListed() {
        val records = host.open(FundChangeActivity::class.java)
        val sent = host.sent(logs).single().fields
        // Withdraw records use mode_type "3" with type "140"; amounts are shown with a 元 suffix
        // and a status each.
        assertEquals("3", sent["mode_type"])
        assertEquals("140", sent["type"])
        assertShows(host.screenTexts(records), "提现记录2", "-50.00元", "审核中", "提现记录1", "-25.00元", "预计到账")
    }
}
