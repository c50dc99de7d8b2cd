/*
 * Shows a user's wallet screen with the balance, the pending withdrawal, transfer and compensation
 * amounts, and a list of bill records, plus buttons that lead to the withdraw, recharge, bill list
 * and bill detail screens. initView wires the views and click handlers, and initData shows the
 * loading state and asks the lazily built WalletPresenter for appoint data, its init step and the
 * bill log. The presenter answers through the AppointWalletView callbacks, which fill the views
 * and store the latest AppointData and the noPendingWithdraw flag that the withdraw button reads.
 * When the withdraw or recharge screen returns RESULT_OK, initData runs again to refresh
 * everything.
 */
package com.cylerio.company.activity.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import unnamed.WalletBillAdapter
import com.cylerio.company.model.bean.AppointData
import com.cylerio.company.model.bean.WalletBill
import com.cylerio.company.model.bean.WalletInfo
import unnamed.WalletPresenter
import com.linearlistview.LinearListView
import unnamed.AppointWalletContract
import org.jetbrains.anko.internals.AnkoInternals
import com.gyf.barlibrary.ImmersionBar

class UserWalletActivity : ActionBarActivity(), AppointWalletContract.AppointWalletView {

    private var statusBarHelper: ImmersionBar? = null
    private var walletInfo: WalletInfo? = null
    /**
     * Built on first access, so initView and the show callbacks share this one adapter instance.
     */
    private val mAdapter by lazy {
        WalletBillAdapter()
    }
    private val mPresenter by lazy {
        WalletPresenter(this, this)
    }
    override fun getInflateId(): Int {
        return R.layout.activity_user_wallet
    }

    /**
     * Null until showAppointData runs, so until then the withdraw button shows its no-permission
     * toast and the recharge button does nothing.
     */
    private var appointData: AppointData? = null
    /**
     * Set by showAppointData to true when withdrawingAmount is zero or less and to false when it
     * is above zero, then passed on to the withdraw screen.
     */
    private var noPendingWithdraw = false

    override val loadingLayout: DataLoadingLayout get() {
        return findViewById(R.id.data_loading_layout)
    }

    override fun initView() {
        val view = findViewById<View>(R.id.statusBarView)
        // status bar setup, released again in onDestroy
        ImmersionBar.setStatusBarView(this, view)
        statusBarHelper = ImmersionBar.with(this)
        statusBarHelper?.init()
        val ibBack = findViewById<ImageButton>(R.id.iv_back)
        ibBack.setOnClickListener { onBackPressed() }

        findViewById<LinearListView>(R.id.transaction_record)?.adapter = mAdapter
        // The clicked row's adapter item is cast to WalletBill, so the adapter must hold only
        // WalletBill items.
        findViewById<LinearListView>(R.id.transaction_record)?.setOnItemClickListener { linearListView, _, i, _ ->
            val item = linearListView.adapter.getItem(i) as WalletBill
            BillDetailActivity.start(this@UserWalletActivity, item)
        }

        findViewById<Button>(R.id.wallet_extract)?.setOnClickListener {
            // Withdrawal needs loaded data with wallet_withdraw_auth exactly 1, and any other
            // value, or no data yet, shows the no-permission toast.
            if (appointData == null || appointData!!.wallet_withdraw_auth != 1) {
                Toast.makeText(this@UserWalletActivity, "您暂无【提现】权限，请联系系统管理员！", Toast.LENGTH_SHORT).show()
            } else {
                appointData?.apply {
                    // Status 2 is checked before the balance, so status 2 with a balance of 500
                    // still only shows the frozen-account toast.
                    if (status == 2) {
                        Toast.makeText(this@UserWalletActivity, "当前账户为冻结状态，不允许提现", Toast.LENGTH_SHORT).show()
                    } else {
                        // Only a positive balance opens the withdraw screen, using request code
                        // 153, which onActivityResult matches.
                        if (availableBalance > 0) {
                            UserWalletExtractActivity.start(this@UserWalletActivity, availableBalance, noPendingWithdraw,
                                    153)
                        } else {
                            Toast.makeText(this@UserWalletActivity, "暂无可提现金额~", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        findViewById<Button>(R.id.wallet_recharge)?.setOnClickListener {
            // Does nothing until appoint data has loaded, and request code 152 ties the result to
            // the refresh in onActivityResult.
            appointData?.apply {
                UserWalletRechargeActivity.start(this@UserWalletActivity, availableBalance,
                        152)
            }
        }

        findViewById<TextView>(R.id.btnLookBill)?.setOnClickListener {
            UserWalletBillActivity.start(this@UserWalletActivity)
        }

        findViewById<LinearLayout>(R.id.bank_layout).setOnClickListener {
            // only reads the bind state, no action follows
            walletInfo?.bind
        }
        // Retrying after a failure reruns the whole load sequence.
        loadingLayout.setOnReloadClickListener {
            initData()
        }
        findViewById<LinearLayout>(R.id.extract_layout).setOnClickListener {}
    }

    override fun initData() {
        // The loading state ends in showAppointData on success or in showWalletError on failure.
        loadingLayout.showDataLoading()
        mPresenter.loadAppointData()
        mPresenter.init()
        mPresenter.loadBillLog()
        findViewById<LinearLayout>(R.id.bank_layout).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        statusBarHelper?.let {
            it.destroy()
        }
    }

    /**
     * An empty list clears the adapter and shows the empty-records text, so rows from an earlier
     * load are not kept.
     */
    override fun showWalletBills(billList: List<WalletBill>) {
        if (billList.isNotEmpty()) {
            findViewById<TextView>(R.id.list_empty).visibility = View.GONE
            mAdapter.setBills(billList)
        } else {
            findViewById<TextView>(R.id.list_empty).text = "暂无交易记录"
            findViewById<TextView>(R.id.list_empty).visibility = View.VISIBLE
            mAdapter.setBills(ArrayList())
        }
    }

    /**
     * Shows the error message in the list's empty-text view and clears the bill rows, leaving the
     * loading layout unchanged.
     */
    override fun showAppointError(msg: String) {
        findViewById<TextView>(R.id.list_empty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.list_empty).text = msg
        mAdapter.setBills(ArrayList())
    }

    @SuppressLint("SetTextI18n")
    override fun showAppointData(data: AppointData) {
        loadingLayout.showDataLoadSuccess()
        appointData = data
        findViewById<TextView>(R.id.wallet_money).text = formatF2Y(data.availableBalance)
        // Each pending-amount row appears only when its amount is above zero, with the amount
        // shown after a minus sign, so a withdrawingAmount of 0 hides this row and sets
        // noPendingWithdraw to true.
        findViewById<LinearLayout>(R.id.extract_layout).visibility = if (data.withdrawingAmount > 0) {
            findViewById<TextView>(R.id.extract_money).text = "-" + formatF2Y(data.withdrawingAmount)
            noPendingWithdraw = false
            View.VISIBLE
        } else {
            noPendingWithdraw = true
            View.GONE
        }
        findViewById<LinearLayout>(R.id.transfer_layout).visibility = if (data.transferingAmount > 0) {
            findViewById<TextView>(R.id.transfer_money).text = "-" + formatF2Y(data.transferingAmount)
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<LinearLayout>(R.id.payment_layout).visibility = if (data.compensateingAmount > 0) {
            findViewById<TextView>(R.id.payment_money).text = "-" + formatF2Y(data.compensateingAmount)
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code with RESULT_OK reloads all data, and a cancelled screen leaves the
        // current data as it is.
        if (requestCode == 153 && resultCode == Activity.RESULT_OK) {
            initData()
        }
        if (requestCode == 152 && resultCode == Activity.RESULT_OK) {
            initData()
        }
    }

    override fun showWalletError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Starts this screen from any activity with no extras.
     */
    companion object Launcher {
        fun launch(act: Activity) {
            AnkoInternals.internalStartActivity(act, UserWalletActivity::class.java, arrayOf())
        }
    }
}
