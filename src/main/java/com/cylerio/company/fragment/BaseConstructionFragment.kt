/*
 * Shows a paged list of signing orders of one type, with pull-to-refresh, load-more and a way to
 * change an order's completion date. initView wires the list, the adapter callbacks and the
 * refresh listeners, then creates the presenter; initData asks for page 1. The presenter answers
 * list loads through showSigningOrders or showSigningError, and date updates through
 * onSigningRefresh or showSigningActionError, both of which close the progress dialog. currentPage
 * is shared state: loadFirstPage resets it to 1, each loaded page advances it from the pager,
 * load-more reads it, and the error path uses it to choose a full-screen failure or a toast.
 */
package com.cylerio.company.fragment

import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.ConstructionDetailActivity
import com.cylerio.company.model.bean.SigningOrder
import com.cylerio.company.widget.CompletionDateChangeDialog
import com.cylerio.networklib.api.base.BaseListBean
import kotlinx.android.synthetic.main.fragment_base_construction.*
import unnamed.CallUtil
import unnamed.DensityUtils
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.SigningOrderAdapter
import unnamed.SigningOrderContract
import unnamed.SigningOrderPresenter
import unnamed.formatDate
import unnamed.parseDate

class BaseConstructionFragment : CommonBaseFragment(), SigningOrderContract.SigningOrderView {

    private lateinit var presenter: SigningOrderPresenter
    private lateinit var adapter: SigningOrderAdapter

    /**
     * Replaced in initView by the "type" argument and sent with every page request.
     */
    private var type = 2

    /**
     * The next page to request, not the page on screen.
     */
    private var currentPage = 1

    companion object;

    init {
        once = false
        autoRefresh = true
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_base_construction
    }

    override fun initView(view: View) {
        // The !! throws if the fragment has no arguments; a missing "type" key yields 0.
        type = arguments!!.getInt("type")
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerDecoration.Builder(context)
                .size(DensityUtils.dpToPx(context!!, 8))
                .color(Color.TRANSPARENT).build())
        adapter = SigningOrderAdapter()
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener {
            // Uses "-1" as the order id when the adapter has no data or no item at that position.
            ConstructionDetailActivity.start(activity!!,  adapter.data?.get(it)?.order_id ?:"-1")
        }
        adapter.setOnCallListener {
            CallUtil.call(it)
        }
        adapter.setOnModifyEndDateListener {
            val dialog = CompletionDateChangeDialog.newInstance(it.contract_work_time.formatDate(), it.contract_word_end_time.formatDate())
            // The chosen "yyyy-MM-dd" string becomes epoch seconds, for example 1,000,000,000,000
            // ms / 1000 = 1,000,000,000. The update request is sent before the progress dialog is
            // shown, and the !! throws if parsing fails.
            dialog.dataListener = setDataListener@{ time ->
                presenter.updateOverTime(it.order_id, time.parseDate("yyyy-MM-dd")!!.time / 1000)
                val fragmentManager = fragmentManager!!
                try {
                    progressDialog.setMessage("修改竣工时间...")
                    val progressDialogTag = "progress_dialog_tag"
                    val fragment = fragmentManager.findFragmentByTag(progressDialogTag)
                    // Showing a dialog after the manager has saved its state would throw, so the
                    // progress dialog is skipped.
                    if (fragmentManager.isStateSaved) {
                        return@setDataListener
                    }
                    // Skip when a progress dialog is already attached and showing
                    if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                        val dialogFragment = fragment as? DialogFragment ?: return@setDataListener
                        val dialog = dialogFragment.dialog
                        // Only a dialog that exists but is hidden falls through and is shown
                        // again.
                        if (dialog == null || dialog.isShowing) {
                            return@setDataListener
                        }
                    }
                    progressDialog.show(fragmentManager,progressDialogTag)
                } catch (ignored: Exception) {
                }

            }
            dialog.show(fragmentManager,"CompletionDateChangeDialog")

        }
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            loadFirstPage()
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // Requests the page that showSigningOrders stored from pager.nextPage.
            presenter.loadShopOrders(currentPage, type)
        })
        loadingLayout.setOnReloadClickListener {
            loadingLayout.showDataLoading()
            loadFirstPage()
        }
        // Created after the listeners are set because they only read presenter when invoked;
        // initData must run after initView, since presenter is lateinit.
        presenter = SigningOrderPresenter(this, this)
        loadingLayout.showDataLoading()
    }

    override fun initData() {
        loadFirstPage()
    }

    private fun loadFirstPage() {
        currentPage = 1
        presenter.loadShopOrders(currentPage, type)
    }


    override fun showSigningOrders(list: List<SigningOrder>, pager: BaseListBean.Pager?) {
        // The elvis binds before ==, so a null pager counts as page 1 and the list is replaced,
        // not appended.
        if (pager?.currPage ?: 1 == 1) {
            adapter.data = list.toMutableList()
            refreshLayout.finishRefresh()
        } else {
            adapter.addData(list)
            refreshLayout.finishLoadMore()
        }
        // With a null pager, currentPage goes back to 1 and load-more is turned off.
        currentPage = pager?.nextPage ?: 1
        refreshLayout.setEnableLoadMore(pager?.hasNextPage() ?: false)
        loadingLayout.showDataLoadSuccess()
    }

    override fun showSigningError(msg: String) {
        // A first-page failure clears the list and shows the failed state; a failure on a later
        // page keeps the rows and only shows a toast.
        if (currentPage == 1) {
            adapter.data = ArrayList()
            refreshLayout.finishRefresh()
            loadingLayout.showDataLoadFailed(msg)
        } else {
            refreshLayout.finishLoadMore()
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSigningRefresh() {
        try {
            // The dialog is dismissed only while it is showing; after state is saved it uses
            // dismissAllowingStateLoss, which avoids the exception a plain dismiss would throw.
            if (progressDialog!=null && progressDialog.dialog != null && progressDialog
                            .dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }
        // After a successful update, the parent reloads only if it is a ConstructionFragment.
        Toast.makeText(activity, "修改竣工时间成功", Toast.LENGTH_SHORT).show()

        (parentFragment as? ConstructionFragment)?.initData()
    }

    override fun showSigningActionError(msg: String) {
        try {
            if (progressDialog!=null && progressDialog.dialog != null && progressDialog
                            .dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }
        // Unlike onSigningRefresh, nothing is reloaded here.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }


}
