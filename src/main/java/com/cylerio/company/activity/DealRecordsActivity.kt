/*
 * Shows a paged list of deal records of the type given by the launching intent, fetched through
 * the presenter with pull-to-refresh and load-more. pageIndex holds the next page to request, and
 * refresh resets it to 1. Each successful showDealRecords call replaces the list for page 1, or
 * appends to it otherwise, and then advances pageIndex. Both showDealRecords and showError close
 * whichever refresh or load-more gesture is running. Both also toggle the empty-state layout from
 * the adapter's item count.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.DealRecordItem
import kotlinx.android.synthetic.main.activity_deal_records.*
import unnamed.ActivityLauncher
import unnamed.DealRecordAdapter
import unnamed.DealRecordContract
import unnamed.DealRecordsPresenter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 文件描述：交易记录页面
 */
class DealRecordsActivity : ActionBarActivity(), DealRecordContract.View2 {

    /**
     * Created in initView; every request goes through a safe call, so no request is sent while
     * this is null.
     */
    private var presenter: DealRecordsPresenter? = null
    private var adapter: DealRecordAdapter? = null
    /**
     * The next page to request, starting at 1; after page 1 succeeds it becomes 2, and after page
     * 2 it becomes 3.
     */
    private var pageIndex = 1
    /**
     * This default is replaced by the intent's "type" extra at the end of initView, before the
     * user can trigger a refresh or load-more.
     */
    private var dealType = "1"

    override fun getInflateId(): Int = R.layout.activity_deal_records

    override fun initData() {
        pageIndex = 1
        // The loading state stays up until either callback reports back.
        loadingLayout.showDataLoading()
        presenter?.getDealRecords(dealType, pageIndex)
    }

    override fun initView() {
        // 返回：Activity 直接返回，Fragment 交给其宿主 Activity
        actionBar.setLeftImgBtn(R.drawable.ic_back_gray, BackClickListener(this) { context ->
            val receiver: Any = context
            if (receiver is Activity) {
                receiver.onBackPressed()
            } else if (receiver is Fragment) {
                receiver.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("交易记录")
        presenter = DealRecordsPresenter(this, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = DealRecordAdapter()
        recyclerView.adapter = adapter
        // Nested scrolling is turned off so the list does not pass nested scroll events to its
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        // Load-more stays off until a showDealRecords call reports more pages through its flag.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(OnRefreshListener { loadFirstPage() })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { presenter?.getDealRecords(dealType, pageIndex) })
        dealType = intent.getStringExtra("type")
    }

    private fun loadFirstPage() {
        pageIndex = 1
        presenter?.getDealRecords(dealType, pageIndex)
    }

    override fun showDealRecords(lists: List<DealRecordItem>, z: Boolean) {
        // z decides whether a further load-more is allowed; false disables it after the last page.
        refreshLayout.setEnableLoadMore(z)
        loadingLayout.showDataLoadSuccess()
        // Checked before the increment below, so page 1 means this result came from a refresh or
        // the first load.
        if (pageIndex == 1) {
            adapter?.setData(lists)
            refreshLayout.finishRefresh()
        } else {
            adapter?.addData(lists)
            refreshLayout.finishLoadMore()
        }
        pageIndex++
        noDataLayout.visibility = if (adapter?.itemCount ?: 0 > 0) View.GONE else View.VISIBLE
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        loadingLayout.showDataLoadSuccess()
        // Both are finished because either gesture may have started the failed request; pageIndex
        // is left unchanged, so the next load-more asks for the same page again.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        noDataLayout.visibility = if (adapter?.itemCount ?: 0 > 0) View.GONE else View.VISIBLE
    }

    class BackClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) = action(bar.actionBar.context)
    }

    companion object Launcher {
        /**
         * Started without a request code; type becomes the "type" extra read in initView.
         */
        fun launch(activity: Activity, type: String) {
            ActivityLauncher.startActivity(activity, DealRecordsActivity::class.java, arrayOf("type" to type))
        }
    }

}
