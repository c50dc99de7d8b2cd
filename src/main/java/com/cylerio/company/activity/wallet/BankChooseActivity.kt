/*
 * Screen that loads the bank list through the presenter, shows it in a RecyclerView and returns
 * the tapped bank to the caller as an activity result. initData shows the loading state and starts
 * the load. The presenter answers through showBanks or showError, which update the loading layout
 * and replace the adapter data. bankList keeps the full loaded list, so a search filters from it
 * and clearing the box restores it.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.cylerio.base.R as BaseR
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.company.R
import com.cylerio.company.model.bean.BankInfo
import kotlinx.android.synthetic.main.activity_bank_choose.*
import unnamed.ActivityLauncher
import unnamed.BankChooseAdapter
import unnamed.BankInfoContract
import unnamed.BankListPresenter
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration

/**
 * Class: 选择银行
 */
class BankChooseActivity : ActionBarActivity(), BankInfoContract.View2 {

    /**
     * Unfiltered list from the last successful load; it stays null until then, so a search gives
     * an empty list.
     */
    private var bankList: List<BankInfo>? = null

    private val mAdapter by lazy { BankChooseAdapter() }

    private val mPresenter by lazy { BankListPresenter(this, this) }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    override fun getInflateId(): Int {
        return R.layout.activity_bank_choose
    }

    override fun initView() {
        // The back arrow runs InitBackBtnAction with the action bar's context.
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray, BackClickListener(this, InitBackBtnAction))
        actionBar.setActionBarTitle("选择银行")
        //RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
                DividerDecoration.Builder(this).size(1).color(resources.getColor(R.color.color_e5e5e5)).build()
        )
        recyclerView.adapter = mAdapter
        // it is the tapped position; the chosen BankInfo goes back under the "bankInfo" extra with
        // RESULT_OK before the screen closes.
        mAdapter.setOnItemClickListener {
            val bankInfo = mAdapter.data?.get(it)
            val intent = Intent()
            intent.putExtra("bankInfo", bankInfo)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The keyboard search action and the search button follow the same rule: non-empty text
        // filters, and empty text shows a toast.
        bankSearchEdt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchTxt = bankSearchEdt.text.toString()
                if (searchTxt.isNotEmpty()) {
                    hideSoftInput(v)
                    filterBanks(searchTxt)
                } else {
                    Toast.makeText(this, "请输入银行名", Toast.LENGTH_SHORT).show()
                }
                return@setOnEditorActionListener true
            }
            false
        }
        searchBtn.setOnClickListener {
            val searchTxt = bankSearchEdt.text.toString()
            if (searchTxt.isNotEmpty()) {
                hideSoftInput(bankSearchEdt)
                filterBanks(searchTxt)
            } else {
                Toast.makeText(this, "请输入银行名", Toast.LENGTH_SHORT).show()
            }
        }
        bankSearchEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Emptying the box, or leaving only whitespace, restores a copy of the full list;
            // typing by itself never filters.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    mAdapter.data = bankList?.toMutableList()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        loadingLayout.setOnReloadClickListener { initData() }
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadBankList()
    }

    /**
     * 过滤银行列表（根据用户输入的关键字进行搜索）
     */
    private fun filterBanks(key: String) {
        // A bank matches when its name contains the key or the key contains its name: key "ABC"
        // matches "ABC Bank", and key "ABC Bank Branch" also matches "ABC Bank".
        bankList?.also {
            val array = ArrayList<BankInfo>()
            for (bank in it){
                if (bank.name.contains(key) || key.contains(bank.name)){
                    array.add(bank)
                }
            }
            val list = array.toMutableList()
            if (list != null) {
                mAdapter.data = list
                return
            }
        }
        mAdapter.data = ArrayList()
    }

    override fun showBanks(list: List<BankInfo>) {
        loadingLayout.showDataLoadSuccess()
        bankList = list
        mAdapter.data = list.toMutableList()
    }


    /**
     * bankList keeps any earlier result, so clearing the search after a failed reload shows the
     * old list again.
     */
    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
        mAdapter.data = ArrayList()
    }

    companion object {

        /**
         * The caller reads the "bankInfo" extra on RESULT_OK; the request code is 153 unless
         * another is given.
         */
        fun launch(act: Activity, requestCode: Int = 153) {
            ActivityLauncher.startActivityForResult(act, BankChooseActivity::class.java, requestCode, emptyArray())
        }
    }
}
