/*
 * Shows a paged list of owner diaries with pull-to-refresh and load-more, fed by
 * ShopDiaryListPresenter, which answers through showOwnerDiaries or showOwnerDiaryError. initView
 * sets up the list, its dividers and the refresh, load-more and reload listeners. initData then
 * wires item clicks, creates the presenter and requests page 1, so the listeners only work once
 * initData has run. The page field is shared by every path: a refresh resets it to 1, load-more
 * requests it as it stands, and the result callbacks read it to choose between replacing and
 * appending before they advance it.
 */
package com.cylerio.company.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.DiaryDetailActivity
import com.cylerio.company.model.bean.OwnerDiary
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.DensityUtils
import unnamed.DiaryAdapter
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.OwnerDiaryContract
import unnamed.ShopDiaryListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class OwnerDiaryListFragment : CommonBaseFragment(), OwnerDiaryContract.OwnerDiaryView {
    private lateinit var mPresenter: ShopDiaryListPresenter
    private lateinit var mAdapter: DiaryAdapter
    /**
     * The page number the next load-more asks for; when it equals 1 in a callback, the result
     * belongs to a first-page load.
     */
    private var page = 1

    override fun getInflateId(): Int {
        return R.layout.fragment_owner_diary_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(view: View) {
        // The divider is 8dp tall in color_f5f5f5, which puts a gap between diary cards.
        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                DividerDecoration.Builder(context)
                        .size(DensityUtils.dp2px(App.mAppContext, 8))
                        .color(App.mAppContext.resources.getColor(R.color.color_f5f5f5))
                        .build())
        view.findViewById<RecyclerView>(R.id.recyclerView)
                .layoutManager = LinearLayoutManager(context)
        mAdapter = DiaryAdapter()
        view.findViewById<RecyclerView>(R.id.recyclerView)
                .adapter = mAdapter
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        loadFirstPage()
                    }
                })
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // page is advanced after every successful load, so it already points at the next page
                        mPresenter.loadShopDiaries(page)
                    }
                })
        // The reload button on the failed state restarts from page 1 and switches the loading
        // layout back to its loading state.
        loadingLayout.setOnReloadClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadFirstPage()
                loadingLayout.showDataLoading()
            }
        })
    }

    override fun initData() {
        // The adapter's action callback and a plain item click both open the same detail screen;
        // the action's second argument is ignored.
        mAdapter.onAction = ({ position, _ ->
            openDiaryDetail(position)
        })
        mAdapter.setOnItemClickListener({ position ->
            openDiaryDetail(position)
        })
        // mPresenter is first assigned here, and loadFirstPage and both refresh listeners call it.
        mPresenter = ShopDiaryListPresenter(this, this)
        loadFirstPage()
        loadingLayout.showDataLoading()
    }

    private fun openDiaryDetail(position: Int) {
        // The item at the clicked position is read as an OwnerDiary and its user_id is passed on;
        // a null data list or null item sends "0" instead.
        val id = (mAdapter.data?.get(position) as OwnerDiary?)?.user_id ?: "0"
        DiaryDetailActivity.start(activity!!, id)
    }

    private fun loadFirstPage() {
        // Resetting page first makes the coming callback take the replace branch and stop the
        // refresh animation rather than the load-more one.
        page = 1
        mPresenter.loadShopDiaries(page)
    }

    /**
     * hasMore from the presenter turns load-more on or off. For example, with page 1 and 5 items,
     * the list is replaced, the empty layout hides, the refresh stops and page becomes 2; a
     * following load-more asks for page 2 and appends.
     */
    override fun showOwnerDiaries(list: List<OwnerDiary>, hasMore: Boolean) {
        loadingLayout.showDataLoadSuccess()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(hasMore)
        if (page == 1) {
            if (list.isNullOrEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.noDiaryLayout).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.noDiaryLayout).visibility = View.GONE
            }
            mAdapter.data = list.toMutableList<Any>()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            mAdapter.addData(list)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        ++page
    }

    /**
     * page is left unchanged on failure, so a repeated load-more asks for the same page again. The
     * failed state is shown even when earlier pages are already on screen.
     */
    override fun showOwnerDiaryError(msg: String) {
        if (page == 1) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        loadingLayout.showDataLoadFailed(msg)
    }
}
