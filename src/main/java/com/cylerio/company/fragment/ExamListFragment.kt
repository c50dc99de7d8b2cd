/*
 * Lists exams of one type and opens a chosen exam in a web page. newInstance turns a position into
 * an exam type and stores it in the arguments, and onCreate reads it back. The presenter is
 * created at the end of initView, and initData, pull-to-refresh and the finish event all call
 * loadExamList on it. The fragment is registered on the default EventBus from onCreate until
 * onDestroy. Results come back through showExamItems or showError.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.model.bean.ExamFinishEvent
import com.cylerio.company.model.bean.ExamItem
import kotlinx.android.synthetic.main.fragment_exam_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.ExamAdapter
import unnamed.ExamListContract
import unnamed.ExamListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.bundleOf

class ExamListFragment : CommonBaseFragment(), ExamListContract.View2 {

    companion object Factory {
        @JvmStatic
        fun newInstance(examType: Int): ExamListFragment {
            val fragment = ExamListFragment()
            // positions 2 and 3 map to swapped exam types
            val pairType = when (examType) {
                0 -> {
                    0
                }
                1 -> {
                    1
                }
                2 -> {
                    3
                }
                3 -> {
                    2
                }
                else -> 0
            }
            fragment.arguments = bundleOf("examType" to pairType)
            return fragment
        }
    }

    /**
     * Set only at the end of initView, so calling initData or receiving an event before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ExamListPresenter

    private var examType = 0

    private val adapter = ExamAdapter()

    override fun getInflateId() = R.layout.fragment_exam_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.run {
            examType = getInt("examType")
        }
    }

    override fun initView(view: View) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Only pull-to-refresh is enabled, because every load fetches the full list for the type.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayoutPar: RefreshLayout) {
                mPresenter.loadExamList(examType)
            }
        })
        // Retrying after a failure goes through initData, so the loading state is shown again.
        loadingLayout.setOnReloadClickListener(View.OnClickListener { initData() })
        adapter.setOnItemClickListener {
            // The callback receives the position, and the !! throws if the adapter has no data
            // yet.
            val examItem = adapter.data!!.get(it)

            // An item is ignored only when both visit and status are "1"; for example, visit "1"
            // with status "0" still opens.
            if (examItem.visit != "1" || examItem.status != "1") {
                // The parameters are joined to the configured exam URL with '&' directly, with no
                // '?' added.
                val url = "${AppConfig.getExamUrl()}&eid=${examItem.id}&limit_time=${examItem.limit_time}&question_number=${examItem.question_number}"
                WebActivity.start(this, url)
            }
        }
        mPresenter = ExamListPresenter(this, this)
    }

    override fun initData() {
        mPresenter.loadExamList(examType)
        loadingLayout.showDataLoading()
    }

    override fun showExamItems(list: List<ExamItem>) {
        loadingLayout.showDataLoadSuccess()
        // Refreshing is stopped here on success and in showError on failure.
        refreshLayout.finishRefresh()
        adapter.data = list.toMutableList()
    }

    override fun showError(msg: String) {
      loadingLayout.showDataLoadFailed(msg)
      refreshLayout.finishRefresh()
    }

    /**
     * Delivered on the main thread, and it reloads the list without showing the loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventExamOver(event: ExamFinishEvent) {
        mPresenter.loadExamList(examType)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
