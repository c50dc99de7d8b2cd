/*
 * Shows an order's contract in two tabs, a contract-info page and a funds-flow page, each backed
 * by a fragment placed in rootFragmentLayout. initView reads the order id, closes the screen with
 * a toast when it is blank, and wires both tab labels to selectTab. selectTab marks the chosen
 * label as selected and, when asked, calls showFragment. showFragment creates each fragment on
 * first use, hides both, shows the chosen one and asks it to reload its data, all in one
 * transaction.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v4.app.FragmentTransaction
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.fragment.ContractInfoFragment
import com.cylerio.company.fragment.FundsFlowListFragment
import kotlinx.android.synthetic.main.activity_contract_info.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * @description: 合同
 */
class ContractInfoActivity : ActionBarActivity() {

    /**
     * Each fragment is created on its first selection and reused afterwards, so switching tabs
     * keeps a page instead of rebuilding it.
     */
    private var contractInfoFragment: ContractInfoFragment? = null
    private var fundsFlowFragment: FundsFlowListFragment? = null

    /**
     * Holds the fragment last chosen in showFragment and stays null until the first tab is
     * selected.
     */
    private var currentFragment: CommonBaseFragment? = null
    private var orderId: String = ""

    override fun getInflateId(): Int {
        return R.layout.activity_contract_info
    }

    override fun initView() {
        orderId = intent?.getStringExtra("orderId") ?: ""

        // Empty or whitespace-only ids stop setup here, so no tab listener or fragment is ever
        // created for them.
        if (orderId.isBlank()) {
            toast("非法订单号")
            finish()
            return
        }

        contractInfoTv.setOnClickListener { selectTab(0, true) }
        fundsFlowTv.setOnClickListener { selectTab(1, true) }

        selectTab(0, true)

        backBtn.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    /**
     * Index 0 is contract info and 1 is funds flow. Any other value changes no label, and in
     * showFragment it adds or shows nothing. When selectTabTab is false, only the labels change.
     */
    private fun selectTab(index: Int, selectTabTab: Boolean) {
        when (index) {
            0 -> {
                contractInfoTv.isSelected = true
                fundsFlowTv.isSelected = false
            }
            1 -> {
                contractInfoTv.isSelected = false
                fundsFlowTv.isSelected = true
            }
        }

        if (selectTabTab) {
            showFragment(index)
        }
    }

    private fun showFragment(index: Int) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

        when (index) {
            0 -> {
                if (contractInfoFragment == null) {
                    contractInfoFragment = ContractInfoFragment.newInstance(orderId)
                    fragmentTransaction.add(R.id.rootFragmentLayout, contractInfoFragment!!)
                }
                // Hiding runs after the add, so a newly added fragment is hidden and then shown
                // again in the same transaction. This leaves only the chosen page visible.
                hideFragments(fragmentTransaction)
                fragmentTransaction.show(contractInfoFragment!!)
                currentFragment = contractInfoFragment
            }
            1 -> {
                if (fundsFlowFragment == null) {
                    fundsFlowFragment = FundsFlowListFragment.newInstance(orderId)
                    fragmentTransaction.add(R.id.rootFragmentLayout, fundsFlowFragment!!)
                }
                hideFragments(fragmentTransaction)
                fragmentTransaction.show(fundsFlowFragment!!)
                currentFragment = fundsFlowFragment
            }
        }

        // Only an attached fragment is refreshed. A fragment created just above is added by this
        // still-uncommitted transaction, so it is not yet isAdded and is skipped.
        currentFragment?.let { if (it.isAdded) it.initData() }
        // Lets the switch commit even after the activity has saved its state, at the risk of that
        // change being lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun hideFragments(fragmentTransaction: FragmentTransaction) {
        contractInfoFragment?.let { fragmentTransaction.hide(it) }
        fundsFlowFragment?.let { fragmentTransaction.hide(it) }
    }

    companion object {
        /**
         * Passes the "orderId" extra, which initView requires to be non-blank.
         */
        fun start(act: Activity, orderId: String) {
            act.startActivity<ContractInfoActivity>(
                    "orderId" to orderId
            )
        }
    }
}
