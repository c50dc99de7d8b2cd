/*
 * Lists the wallet bills of one WalletBillType in a ListView with pull-to-refresh and load-more.
 * Bills are loaded through WalletBillPresenter, and the results come back in showBills or
 * showBillError. The type comes from the arguments set by newInstance and is read again on every
 * first-page load. pageIndex is the page the next request asks for: initData resets it to 1, and
 * showBills replaces it with the pager's next page.
 */
package com.cylerio.company.fragment.wallet

import android.os.Bundle
import android.view.View
import android.widget.Toast

import org.jetbrains.anko.bundleOf

import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.activity.wallet.BillDetailActivity
import com.cylerio.company.model.bean.WalletBill
import com.cylerio.company.model.bean.WalletBillType
import com.cylerio.networklib.api.base.BaseListBean

import kotlinx.android.synthetic.main.fragment_wallet_bill.*

import unnamed.WalletBillAdapter
import unnamed.WalletBillListContract
import unnamed.WalletBillPresenter

class UserWalletBillFragment : CommonBaseFragment(),
    WalletBillListContract.WalletBillListView {

  companion object {
    fun newInstance(billType: WalletBillType): UserWalletBillFragment {
      return UserWalletBillFragment().apply {
        arguments = bundleOf("billType" to billType)
      }
    }
  }

  private var billType: WalletBillType? = null
  private var pageIndex = 1

  override val loadingLayout: DataLoadingLayout get() = loading

  /**
   * The adapter and presenter are created on first use, which happens in initView and initData.
   */
  private val mAdapter: WalletBillAdapter by lazy {
    WalletBillAdapter()
  }

  private val mPresenter: WalletBillPresenter by lazy {
    WalletBillPresenter(this, this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun getInflateId(): Int = R.layout.fragment_wallet_bill

  override fun initView(view: View) {
    refreshLayout.run {
      setOnRefreshListener { initData() }
      // Asks for pageIndex, which showBills has already moved on to the next page; when the type
      // is missing, id 0 is sent.
      setOnLoadMoreListener { mPresenter.loadBillLog(billType?.id ?: 0, pageIndex) }
    }

    loadingLayout.setOnReloadClickListener {
      loadingLayout.showDataLoading()
      initData()
    }

    listView.run {
      setAdapter(mAdapter)

      setOnItemClickListener { adapterView, _, pos, _ ->
        (adapterView.adapter.getItem(pos) as WalletBill).let {
          BillDetailActivity.start(activity!!, it)
        }
      }

      // Adds an empty plain View as a header above the bills.
      addHeaderView(View(this@UserWalletBillFragment.context))
    }

    loadingLayout.showDataLoading()
  }

  override fun initData() {
    pageIndex = 1
    billType = arguments?.getParcelable("billType")
    mPresenter.loadBillLog(billType?.id ?: 0, pageIndex)
  }

  override fun showBills(billList: List<WalletBill>, pager: BaseListBean.Pager?) {
    loadingLayout.showDataLoadSuccess()

    // pageIndex still holds the page that was just requested here, so 1 means the list is replaced
    // rather than extended.
    if (pageIndex <= 1) {
      refreshLayout.finishRefresh()
      mAdapter.setBills(billList)
    } else {
      refreshLayout.finishLoadMore()
      mAdapter.appendBills(billList)
    }

    // When pager is null, this sets pageIndex to 0 and load-more is turned off.
    pageIndex = pager?.nextPage ?: 0
    refreshLayout.setEnableLoadMore((pager?.hasNextPage() == true))
  }

  override fun showBillError(msg: String) {
    // pageIndex is 1 only while the first page is pending, because a successful load moves it to
    // the pager's next page; a failure then clears the list and shows the failure state.
    if (pageIndex == 1) {
      refreshLayout.finishRefresh()
      mAdapter.setBills(ArrayList())
      loadingLayout.showDataLoadFailed(msg)
    } else {
      refreshLayout.finishLoadMore()
      Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
