/*
 * Shows one paged, pull-to-refresh list of articles for the article type passed in its arguments.
 * initView wires refresh and load-more to the presenter. The presenter answers through
 * showArticles or showArticleError with the page it loaded, and currentPage tracks the last page
 * that returned items. The fragment registers with EventBus in initData and unregisters in
 * onDestroy. While registered, a refresh event for the same type reloads page 1.
 */
package com.cylerio.company.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.adapter.HomeAdapter
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.HomeArticleRefreshEvent
import kotlinx.android.synthetic.main.activity_system_message.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ArticlePresenter
import unnamed.ArticleContract
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.bundleOf

class HomeArticleFragment : CommonBaseFragment(), ArticleContract.View2 {

    /**
     * The host can reach it through getAdapter.
     */
    private val adapter: HomeAdapter = HomeAdapter(mutableListOf())

    fun getAdapter(): HomeAdapter = adapter
    /**
     * Created in initData only while the activity is alive; the refresh listeners use it, so they
     * need initData to have run.
     */
    private lateinit var mPresenter: ArticleContract.Presenter
    private var emptyView: View? = null
    /**
     * The last page that returned items; load-more asks for the page after it.
     */
    private var currentPage = 1
    /**
     * A page with fewer items than this is taken to be the last one.
     */
    private var pageSize = 10
    private var type = 1

    override fun initData() {
        EventBus.getDefault().register(this)
        if (activity != null) {
            val activity = activity
            if (activity != null) {
                if (!activity.isFinishing) {
                    mPresenter = ArticlePresenter(this, this)
                    loadPage()
                }
            }
        }
    }

    override fun initView(view: View) {
        type = arguments?.getInt("type") ?: 0
        refreshLayout.setEnableAutoLoadMore(false)
        // 下拉刷新
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage()
            }
        })

        // 加载下一页
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, after pages 1 and 2 have loaded, this asks for page 3.
                mPresenter.loadArticles(type, currentPage + 1)
            }
        })

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        adapter.setOnItemClickListener { _, _, position ->
            val ite = adapter.data[position] as ArticleItem?
            if (ite != null) {
                val url = ite.url
                if (!url.isNullOrEmpty()) {
                    WebActivity.start(this@HomeArticleFragment, ite.url!!)
                    // Raises the view count only on the local item and redraws that row; the list
                    // is not reloaded.
                    ite.view_count = ite.view_count + 1
                    adapter.notifyItemChanged(position)
                }
            }
        }

        // Kept in a field so showArticles and showArticleError can later change its message text.
        emptyView = layoutInflater.inflate(R.layout.layout_loading_failed, null)
        adapter.emptyView = emptyView
    }

    private fun loadPage() {
        mPresenter.loadArticles(type, 1)
    }

    override fun showArticles(page: Int, total: Int, list: List<ArticleItem>) {
        // The synthetic view property is null once the view is gone, so a late response is
        // dropped.
        if (refreshLayout == null) return
        if (page == 1) {
            // Page 1 resets paging, re-enables load-more and swaps in the new list.
            currentPage = page
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.finishRefresh()
            if (list.isEmpty()) {
                // An empty first page shows a no-data message in the empty view.
                emptyView?.findViewById<TextView>(R.id.txt_view_error)?.text = "暂无数据"
            } else
                adapter.setNewData(list)
        } else {
            refreshLayout.finishLoadMore()
            if (!list.isEmpty()) {
                // currentPage only advances when items came back, so an empty page is not counted.
                currentPage = page
                adapter.addData(list.toMutableList())
            }
        }
        // Example: page 3 returns 4 items, which is below 10, so load-more is turned off until the
        // next page-1 load.
        if (list.size < pageSize) {
            refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun showArticleError(page: Int, msg: String) {
        if (refreshLayout == null) return
        if (page == 1) {
            emptyView?.findViewById<TextView>(R.id.txt_view_error)?.text = msg
            refreshLayout.finishRefresh()
        } else {
            // A failed later page leaves currentPage unchanged, so the next load-more asks for the
            // same page again.
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            refreshLayout.finishLoadMore()
        }
    }

    override fun onDestroy() {

        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHomeArticleRefresh(event: HomeArticleRefreshEvent?) {
        // Ignores events for other article types, so only the matching tab reloads.
        if (event != null && event.type == type) {
            loadPage()
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_system_message
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object Factory {

        fun newInstance(type: Int): HomeArticleFragment {
            val fragment = HomeArticleFragment()
            // initView reads this back with getInt("type").
            fragment.arguments = bundleOf("type" to type)
            return fragment
        }
    }


}
