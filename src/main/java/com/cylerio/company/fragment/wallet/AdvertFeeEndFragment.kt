/*
 * Shows a paged, pull-to-refresh list of advert fee records, loading pages through
 * AdvertFeePresenter and drawing rows with the inner adapter and view holder. initData creates the
 * presenter and asks for page 1, refresh asks for page 1 again, and load-more asks for pageNum +
 * 1; showAdvertFees and showError receive the results. pageNum changes only when a page arrives,
 * so it tracks the last page shown. Each row's two buttons carry the row's adapter position as a
 * view tag, which their click listeners read back to open AdvertBuyRecordDialog for that item.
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

import unnamed.AdvertFeeContract
import unnamed.AdvertFeePresenter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

class AdvertFeeEndFragment : CommonBaseFragment(), AdvertFeeContract.View2 {

    private lateinit var mPresenter: AdvertFeeContract.Presenter

    /**
     * The last page shown: 1 after a refresh, otherwise the highest later page that returned
     * items.
     */
    private var pageNum = 1
    /**
     * Also the end-of-list threshold: a page with fewer items than this turns load-more off.
     */
    private var pageSize = 10

    private val adapter = AdvertFeeAdapter()

    override fun getInflateId(): Int {
        return R.layout.activity_system_message
    }

    override fun initData() {
        // Returns before the presenter is created when there is no live activity, so no first
        // request is made.
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        mPresenter = AdvertFeePresenter(this, this)
        requestFirstPage()
    }

    override fun initView(view: View) {
        // The next page loads only on an explicit pull-up, not automatically when the list scrolls
        // to its end.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                requestFirstPage()
            }

        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // pageNum moves only when showAdvertFees gets items, so after a failed or empty
                // load the same page is requested again.
                mPresenter.loadAdvertFees(pageNum + 1, pageSize)
            }
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    private fun requestFirstPage() {
        mPresenter.loadAdvertFees(1, pageSize)
    }

    override fun showAdvertFees(page: Int, data: List<AdvertFeeItem>) {
        // Synthetic view lookups give null once the fragment's view is gone, so late results are
        // dropped.
        if (refreshLayout == null) {
            return
        }
        loadingLayout.showDataLoadSuccess()
        // A first page resets pageNum, turns load-more back on after an earlier short page turned
        // it off, and replaces the list rather than appending.
        if (page == 1) {
            pageNum = page
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.finishRefresh()
            if (data.isEmpty()) {
                loadingLayout.showDataLoadFailed("没有消费记录")
            } else {
                adapter.data = data.toMutableList()
            }
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page leaves pageNum unchanged, and the size check below then ends
            // paging.
            if (!data.isEmpty()) {
                pageNum = page
                adapter.addData(data.toMutableList())
            }
        }
        // Example: with pageSize 10, a page of 7 items means there are no more pages, so load-more
        // stays off until the next refresh.
        if (data.size < pageSize) {
            refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun showError(msg: String) {
        if (refreshLayout == null) {
            return
        }
        // At pageNum 1 no later page has been shown, so the error takes over the list area;
        // otherwise the loaded rows stay and a toast reports it.
        if (pageNum == 1) {
            loadingLayout.showDataLoadFailed(msg)
            refreshLayout.finishRefresh()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    inner class AdvertFeeAdapter: BaseAdapter<AdvertFeeItem, BaseViewHolder<AdvertFeeItem>>() {

        override fun createViewHolder(group: ViewGroup): BaseViewHolder<AdvertFeeItem> {
            return createItemHolder(group)
        }

        /**
         * The listeners are attached once per created view, not on each bind, so they look up the
         * current item through the view's tag instead of capturing it.
         */
        fun createItemHolder(inflater: ViewGroup): AdvertFeeViewHolder {
            val view = createView(R.layout.layout_advert_fee_end_item, inflater)
            view.findViewById<TextView>(R.id.tv_record)
                    .setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View) {
                            // bindItem sets this tag to the holder's adapterPosition, and it is
                            // used as an index into the adapter's data.
                            if (v.tag != null && v.tag is Int) {
                                data?.get(v.tag as Int)?.also {position ->
                                    AdvertBuyRecordDialog.newInstance(true, position)
                                            .safeShow(childFragmentManager)
                                }
                            }
                        }
                    })
            view.findViewById<TextView>(R.id.tv_room_price)
                    .setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View) {
                            if (v.tag != null && v.tag is Int) {
                                data?.get(v.tag as Int)?.also {position ->
                                    if ((position.allot_fee_conf?.size ?: 0) > 0) {
                                        AdvertBuyRecordDialog.newInstance(false, position)
                                                .safeShow(childFragmentManager)
                                    } else {
                                        Toast.makeText(activity, "暂无房型扣费单价", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    })
            return AdvertFeeViewHolder(view)
        }

    }

    inner class AdvertFeeViewHolder(view: View) : BaseViewHolder<AdvertFeeItem>(view) {

        override fun initData(data: AdvertFeeItem?) {
            bindItem(data as AdvertFeeItem?)
        }

        @SuppressLint("SetTextI18n")
        fun bindItem(dataBean: AdvertFeeItem?) {
            dataBean?.also {
                val contentText = arrayListOf<String>()
                // Each part is added only when its amount is positive, and the parts are joined by
                // the separator. Example: amount above 0 with activity_amount 0 gives only the
                // first part, and both at 0 give empty text.
                if (it.amount > 0) {
                    contentText
                            .add("充值：${it.amount.formatF2YClearZero()}元")
                }
                if (it.activity_amount > 0) {
                    contentText
                            .add("赠送：${it.activity_amount.formatF2YClearZero()}元")
                }
                view.findViewById<TextView>(R.id.tv_content).text = contentText.joinToString("；")
                // A positive order_num shows the remaining count and makes the price button
                // INVISIBLE, which keeps its space; otherwise the balance and the price button are
                // shown. Both branches set all four views, because recycled holders still show the
                // previous item's state.
                if (it.order_num > 0) {
                    view.findViewById<TextView>(R.id.tv_balance_tag).text = "剩余单量"
                    view.findViewById<TextView>(R.id.tv_balance).text = it.less_num.toString()
                    view.findViewById<TextView>(R.id.tv_balance_end_tag).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_room_price).visibility = View.INVISIBLE
                } else {
                    view.findViewById<TextView>(R.id.tv_balance_tag).text = "余额￥"
                    view.findViewById<TextView>(R.id.tv_balance).text = it.balance_amount.formatF2Y("0.00")
                    view.findViewById<TextView>(R.id.tv_balance_end_tag).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_room_price).visibility = View.VISIBLE
                }
                // The click listeners read the item position back from these tags
                view.findViewById<TextView>(R.id.tv_record).tag = adapterPosition
                view.findViewById<TextView>(R.id.tv_room_price).tag = adapterPosition
            }
        }

    }

}
