/*
 * Shows a paged list of advert fee items that the user pulls to refresh or to load more. Pages are
 * requested through an AdvertFeeContract presenter, and the results come back through
 * showAdvertFees or showError. requestPage records which page was last asked for. pageIndex moves
 * forward only when a page actually arrives with rows, so a failed or empty load-more asks for the
 * same page again. Each row's record and room-price buttons carry the row's adapter position as
 * their tag, and their click handlers use it to look the item up and open an
 * AdvertBuyRecordDialog.
 */
package com.cylerio.company.fragment.wallet

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdvertFeeItem
import com.cylerio.company.widget.AdvertBuyRecordDialog

import kotlinx.android.synthetic.main.activity_system_message.*
import kotlinx.android.synthetic.main.layout_advert_fee_usable_item.view.*

import unnamed.AdvertFeeContract
import unnamed.AdvertFeePresenter2

class AdvertFeeUsableFragment : CommonBaseFragment(), AdvertFeeContract.View2 {

    private lateinit var mPresenter: AdvertFeeContract.Presenter

    /**
     * Last page that arrived with rows; the next load-more asks for pageIndex + 1.
     */
    private var pageIndex = 1
    private var pageSize = 10
    /**
     * Page of the most recent request, read by showError to tell a first-page failure from a
     * load-more failure.
     */
    private var requestPage = 1

    private val adapter = AdvertFeeAdapter()

    override fun getInflateId(): Int = R.layout.activity_system_message

    override fun initData() {
        // With no host activity, or one that is finishing, neither the presenter is created nor
        // the first page requested.
        if (activity == null || activity?.isFinishing == true) return

        mPresenter = AdvertFeePresenter2(this, this)
        loadFirstPage()
    }

    override fun initView(view: View) {
        refreshLayout.run {
            // Load-more runs only when the user pulls up, not when the list is scrolled to its
            // end.
            setEnableAutoLoadMore(false)
            setOnRefreshListener {
                loadFirstPage()
            }
            setOnLoadMoreListener {
                // For example, with pageIndex 2 this asks for page 3 and records 3, so a failure
                // is reported as a load-more failure.
                requestPage = pageIndex + 1
                mPresenter.loadAdvertFees(requestPage, pageSize)
            }
        }

        recyclerView.run {
            adapter = this@AdvertFeeUsableFragment.adapter
            layoutManager = LinearLayoutManager(activity)
        }
    }

    private fun loadFirstPage() {
        requestPage = 1
        mPresenter.loadAdvertFees(1, pageSize)
    }

    override fun showAdvertFees(page: Int, data: List<AdvertFeeItem>) {
        // refreshLayout is null once the fragment's view is gone, so presenter results that arrive
        // late are dropped.
        if (refreshLayout == null) return

        loadingLayout.showDataLoadSuccess()

        // A first page replaces the list and turns load-more back on, since a short page earlier
        // may have turned it off.
        if (page == 1) {
            pageIndex = page
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.finishRefresh()
            if (data.isEmpty()) {
                // An empty first page shows the failure state with a no-records message, and the
                // adapter keeps whatever rows it had.
                loadingLayout.showDataLoadFailed("没有充值记录")
            } else {
                adapter.data = data.toMutableList()
            }
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page leaves pageIndex as it was, so the next pull asks for the same
            // page.
            if (data.isNotEmpty()) {
                pageIndex = page
                adapter.addData(data.toMutableList())
            }
        }

        // A short page means there is nothing more to load. With pageSize 10, a page of 7 rows
        // turns load-more off. A full page of 10 leaves it on, and an empty page after that turns
        // it off.
        if (data.size < pageSize) {
            refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun showError(msg: String) {
        if (refreshLayout == null) return

        // requestPage is 1 when the failed request was the first page or a refresh, so the
        // failure is shown in place of the list; later pages only toast and keep the loaded rows.
        if (requestPage == 1) {
            loadingLayout.showDataLoadFailed(msg)
            refreshLayout.finishRefresh()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            refreshLayout.finishLoadMore()
        }
    }

    inner class AdvertFeeAdapter : BaseAdapter<AdvertFeeItem, BaseViewHolder<AdvertFeeItem>>() {

        override fun createViewHolder(group: ViewGroup): BaseViewHolder<AdvertFeeItem> = createHolder(group)

        fun createHolder(inflater: ViewGroup): AdvertFeeViewHolder {
            return AdvertFeeViewHolder(createView(R.layout.layout_advert_fee_usable_item,inflater).apply {
                // The listener is attached once per created view; the tag that bindItem writes
                // tells it which row the view currently shows.
                findViewById<TextView>(R.id.tv_record).setOnClickListener {
                    if (it.tag != null && it.tag is Int) {
                        this@AdvertFeeAdapter.data?.let { list ->
                            (list[it.tag as Int] as AdvertFeeItem?)
                                    ?.let { item ->
                                        val dialogFragment = AdvertBuyRecordDialog.newInstance(true, item)
                                        dialogFragment.safeShow(childFragmentManager)
                                    }

                        }
                    }
                }
                findViewById<TextView>(R.id.tv_room_price).setOnClickListener {
                    if (it.tag != null && it.tag is Int) {
                        this@AdvertFeeAdapter.data?.let { list ->
                            (list[it.tag as Int] as AdvertFeeItem?)
                                    ?.let { item ->
                                        if (item.allot_fee_conf?.size ?: 0 > 0) {
                                            val dialogFragment = AdvertBuyRecordDialog.newInstance(false, item)
                                            dialogFragment.safeShow(childFragmentManager)

                                        } else {
                                            Toast.makeText(activity, "暂无房型扣费单价", Toast.LENGTH_SHORT).show()
                                        }
                                    }

                        }
                    }
                }
            })
        }
    }

    inner class AdvertFeeViewHolder(view: View) : BaseViewHolder<AdvertFeeItem>(view) {

        override fun initData(item: AdvertFeeItem?) {
            bindItem(item as AdvertFeeItem?)
        }

        @SuppressLint("SetTextI18n")
        fun bindItem(item: AdvertFeeItem?) {
            item?.run {
                // The recharge and gift parts are joined with "；" only when both are present. If
                // both amounts are 0, the content text is empty.
                val content = StringBuilder()

                if (amount > 0) {
                    content.run {
                        if (isNotEmpty()) {
                            append("；")
                        }
                        append("充值：" + amount.formatF2YClearZero() + "元")
                    }
                }

                // 活动赠送金额
                if (activity_amount > 0) {
                    content.run {
                        if (isNotEmpty()) {
                            append("；")
                        }
                        append("赠送：" + activity_amount.formatF2YClearZero() + "元")
                    }
                }
                view.tv_content.text = content.toString()
                // Order-count items show the remaining orders and hide the room-price button;
                // INVISIBLE keeps its space in the row. Other items show the balance formatted
                // with "0.00".
                if (order_num > 0) {
                    view.tv_balance_tag.text = "剩余单量"
                    view.tv_balance.text = less_num.toString()
                    view.tv_balance_end_tag.visibility = View.VISIBLE
                    view.tv_room_price.visibility = View.INVISIBLE
                } else {
                    view.tv_balance_tag.text = "余额￥"
                    view.tv_balance.text = balance_amount.formatF2Y("0.00")
                    view.tv_balance_end_tag.visibility = View.GONE
                    view.tv_room_price.visibility = View.VISIBLE
                }
                // The tags are rewritten on every bind because holders are reused for other
                // positions.
                view.tv_record.tag = adapterPosition
                view.tv_room_price.tag = adapterPosition
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
