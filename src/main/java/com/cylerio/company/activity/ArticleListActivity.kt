/*
 * Shows a pull-to-refresh, paged list of articles of one type, titled from the intent. Refreshing
 * and the reload button both restart at page 1, and load-more requests pageIndex + 1. The
 * presenter answers with showArticles or showArticleError, which move pageIndex and the adapter's
 * load-more state. Tapping an article with a non-empty url opens it in WebActivity and raises its
 * shown view count.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.adapter.HomeAdapter
import com.cylerio.company.model.bean.ArticleItem

import kotlinx.android.synthetic.main.activity_article_list.*

import org.jetbrains.anko.startActivity

import unnamed.ArticleContract
import unnamed.ArticlePresenter

class ArticleListActivity : ActionBarActivity(), ArticleContract.View2 {
    /**
     * Stays null until initData, so any load requested before then does nothing.
     */
    private var presenter: ArticleContract.Presenter? = null
    private val adapter: HomeAdapter = HomeAdapter(ArrayList())
    private var type = 1
    private var title: String = ""
    /**
     * Holds the last page received, and load-more asks for the one after it.
     */
    private var pageIndex = 1

    companion object {
        fun start(activity: Activity, type: Int, title: String) {
            activity.startActivity<ArticleListActivity>("type" to type,
                    "title" to title)
        }
    }

    override fun getInflateId(): Int = R.layout.activity_article_list

    override fun initView() {
        type = this.intent.getIntExtra("type", 1)
        title = this.intent.getStringExtra("title")
        // The handler gets the action bar view's context; when that context is an Activity, it
        // backs out.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this, {
            val target: Any = it
            when (target) {
                is Activity -> target.onBackPressed()
                is Fragment -> target.activity?.onBackPressed()
            }
        }))
        actionBar.setActionBarTitle(title)
        refreshLayout.setColorSchemeResources(R.color.blue)
        refreshLayout.setOnRefreshListener { loadArticles() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Load-more stays off until the first page arrives in showArticles.
        adapter.setEnableLoadMore(false)
        adapter.setOnLoadMoreListener({ presenter?.loadArticles(type, pageIndex + 1) }, recyclerView)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, p ->
            (adapter.data?.get(p) as? ArticleItem)?.apply {
                url?.also {
                    if (it.isNotEmpty()) {
                        WebActivity.start(this@ArticleListActivity, it)
                        // The count is raised only in this list, and notifyItemChanged redraws the
                        // row so the new number shows.
                        view_count += 1
                        adapter.notifyItemChanged(p)
                    }
                }
            }
        }
        loadingLayout.setOnReloadClickListener {
            loadingLayout.showDataLoading()
            loadArticles()
        }
    }

    override fun initData() {
        presenter = ArticlePresenter(this, this)
        loadingLayout.showDataLoading()
        loadArticles()
    }

    /**
     * Calls the handler with the context of the action bar's own view, not of the clicked view.
     */
    class BackClickListener(private val actionBar: IActionBar, private val handler: ((Context) -> Unit)): View.OnClickListener{
        override fun onClick(v: View?) {
            handler.invoke(actionBar.actionBar.context)
        }
    }

    private fun loadArticles() {
        // Resetting to 0 makes the request page 1. showArticles then stores whichever page number
        // comes back.
        pageIndex = 0
        presenter?.loadArticles(type, pageIndex + 1)
    }

    override fun showArticles(page: Int, total: Int, list: List<ArticleItem>) {
        loadingLayout.showDataLoadSuccess()
        refreshLayout.isRefreshing = false
        pageIndex = page
        // Page 1 replaces the list and turns load-more on, while later pages are appended.
        if (page == 1) {
            adapter.setNewData(list)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(list)
        }
        // With a total of 25, 20 loaded rows call loadMoreComplete, which allows another page.
        // Once 25 are loaded, loadMoreEnd(true) stops load-more and hides the footer.
        if (adapter.data.size >= total) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun showArticleError(page: Int, msg: String) {
        loadingLayout.showDataLoadSuccess()
        refreshLayout.isRefreshing = false
        // A failure on page 1 shows the failure view, whose reload handler restarts loading. A
        // failure on a later page only marks the load-more footer as failed, so the user can
        // retry.
        if (page == 1) {
            loadingLayout.showDataLoadFailed(msg)
        } else {
            adapter.loadMoreFail()
        }
    }


}
