/*
 * Shows a paged list of company designs and loads its pages through a presenter. initData sets the
 * title, shows the loading state and requests page 1. The presenter answers through showDesigns or
 * showError. Pull-to-refresh asks for page 1 again, and load-more asks for the page named in the
 * last response. showDesigns replaces or extends the designs list that the adapter shares, then
 * turns load-more on or off. Tapping an item raises its view count on screen, records a report and
 * opens the detail page.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyDesign
import com.cylerio.networklib.api.base.BaseListBean
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_company_design_list.*
import unnamed.ActivityLauncher
import unnamed.CompanyDesignAdapter
import unnamed.CompanyDesignContract
import unnamed.CompanyDesignPresenter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.parseIntOrZero

/**
 * @description 公司案例列表
 */
class CompanyDesignListActivity : ActionBarActivity(), CompanyDesignContract.CompanyDesignView {

    /**
     * The activity implements the view contract, so results come back through its showDesigns and
     * showError overrides.
     */
    private val presenter: CompanyDesignContract.CompanyDesignActions = CompanyDesignPresenter(this, this)

    override fun initData() {
        // If the extra is missing, the default label is used and it also becomes the action bar
        // title.
        companyName = intent?.getStringExtra("companyName") ?: "公司案例"
        actionBar.setActionBarTitle(companyName)
        // The loading state stays until showDesigns or showError replaces it.
        loadingLayout.showDataLoading()
        presenter.loadDesigns(1)
    }

    private lateinit var companyName: String

    override fun initView() {
        // The handler calls onBackPressed only when the action bar context is an Activity.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this) { context ->
            // the back handler accepts either an activity or a fragment host
            val target: Any = context
            if (target is Activity) {
                target.onBackPressed()
            } else if (target is Fragment) {
                target.activity?.onBackPressed()
            }
        })
        // The adapter wraps the same designs list, so changes made in showDesigns appear after
        // notifyDataSetChanged.
        adapter = CompanyDesignAdapter(this, designs)
        // With auto load disabled, the next page is requested only by an explicit pull-up.
        design_srl_layout.setEnableAutoLoadMore(false)
        design_srl_layout.setOnRefreshListener(OnRefreshListener {
            presenter.loadDesigns(1)
        })
        design_srl_layout.setOnLoadMoreListener(OnLoadMoreListener {
            // Until the first page arrives, pager is null, so page 1 is requested.
            presenter.loadDesigns(pager?.nextPage ?: 1)
        })
        mXlistview.adapter = adapter
        mXlistview.setOnItemClickListener { parent, _, position, _ ->
            (parent.adapter.getItem(position) as? CompanyDesign)?.let {
                // The view count is bumped locally so the list shows the new value before the
                // detail page opens; non-numeric counts go through parseIntOrZero first.
                it.view_num = (it.view_num.orEmpty().parseIntOrZero() + 1).toString()
                adapter.notifyDataSetChanged()
                ReportClient.saveCVPush(TAG, "companyDesignDetail")
                CompanyDesignDetailActivity.launch(this@CompanyDesignListActivity, it.target_url, it.short_name)
            }
        }
    }

    private lateinit var adapter: CompanyDesignAdapter

    private val designs: MutableList<CompanyDesign> = ArrayList()

    /**
     * Holds the paging info from the last response with a non-null page, and is read for nextPage
     * and the end check.
     */
    private var pager: BaseListBean.Pager? = null

    override fun getInflateId(): Int = R.layout.activity_company_design_list

    override fun showDesigns(bean: BaseListBean<CompanyDesign>?) {
        loadingLayout.showDataLoadSuccess()
        if (bean?.page != null) {
            pager = bean.page
            // Page 1 comes from the first load or a refresh, so the list is replaced instead of
            // appended.
            if (bean.page?.currPage == 1) {
                design_srl_layout.finishRefresh()
                designs.clear()
                designs.addAll(bean.list?.toMutableList() ?: arrayListOf())
                adapter.notifyDataSetChanged()
                // An empty first page replaces the success state with the "no information"
                // message.
                if ((bean.list?.size ?: 0) <= 0) {
                    loadingLayout.showDataLoadFailed("暂无相关信息！")
                }
                // Posting delays the scroll-to-top until the list has taken in the new data.
                mXlistview.post { mXlistview.setSelection(0) }
            } else {
                design_srl_layout.finishLoadMore()
                designs.addAll(bean.list?.toMutableList() ?: arrayListOf())
                adapter.notifyDataSetChanged()
            }
            // With currPage 3 and pageCount 3, load-more turns off. With 2 of 3 it stays on.
            // Missing values count as 0, so 0 >= 0 also turns it off.
            if ((pager?.currPage ?: 0) >= (pager?.pageCount ?: 0)) {
                design_srl_layout.setEnableLoadMore(false)
            } else {
                design_srl_layout.setEnableLoadMore(true)
            }
        } else {
            // Either spinner may be running, so both are stopped before the error is shown.
            design_srl_layout.finishRefresh()
            design_srl_layout.finishLoadMore()
            showError("服务器异常，请稍候再试")
        }
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    companion object Launcher {

        fun start(context: Context, name: String) {
            // The name is passed as the "companyName" extra, which initData reads for the title.
            ActivityLauncher.startActivity(context, CompanyDesignListActivity::class.java, arrayOf("companyName" to name))
        }
    }
}
