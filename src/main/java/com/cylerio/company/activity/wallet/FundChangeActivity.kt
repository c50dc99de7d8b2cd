/*
 * Shows a list of fund changes that FundLogPresenter loads, with a header row above it. initData
 * sets the loading state and asks the presenter to load. The presenter answers through the View2
 * callbacks: showFundChanges hands the list to the adapter, and showError shows the failed state.
 * The adapter and presenter are both created lazily, on first use.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.FundChange

import kotlinx.android.synthetic.main.activity_fund_change.*

import unnamed.FundChangeAdapter
import unnamed.FundChangeContract
import unnamed.FundLogPresenter

class FundChangeActivity : ActionBarActivity(),FundChangeContract.View2 {
    private val mAdapter: FundChangeAdapter by lazy {
        FundChangeAdapter()
    }
    private val mPresenter: FundLogPresenter by lazy {
        // This activity is passed in both argument places.
        FundLogPresenter(this, this)
    }

    override fun getInflateId(): Int = R.layout.activity_fund_change

    override fun initView() {
        // The context may also be a fragment, so it is checked as Any
        val navigateBack: (Context) -> Unit = { ctx: Any ->
            when (ctx) {
                is Activity -> ctx.onBackPressed()
                is Fragment -> ctx.activity?.onBackPressed()
            }
        }
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            navigateBack(actionBar.context)
        })
        actionBar.setActionBarTitle("提现详情")
        // The header is added before the adapter is set. One tap removes it for the rest of this
        // screen's life.
        val header = View.inflate(this, R.layout.layout_common_list_header, null)
        list_view.addHeaderView(header)
        list_view.adapter = mAdapter
        header.setOnClickListener {
            list_view.removeHeaderView(header)
        }
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadFundLog()
    }

    override fun showFundChanges(list: List<FundChange>) {
        loadingLayout.showDataLoadSuccess()
        // Before the list is given to the adapter, the loading layout is switched to success.
        mAdapter.setChanges(list)
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }


    companion object {

    }
}
