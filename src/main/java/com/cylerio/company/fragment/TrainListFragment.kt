/*
 * Lists the training items of one type and opens a chapter web page when one is tapped.
 * newInstance stores the type in the arguments, and onCreate reads it and registers with EventBus,
 * which onDestroy undoes. initView wires up the list, pull-to-refresh and the retry button, then
 * creates the presenter that initData and every reload use. Results come back through
 * showTrainItems or showTrainError, and a TrainFinishEvent reloads the same type.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.model.bean.TrainFinishEvent
import com.cylerio.company.model.bean.TrainItem
import kotlinx.android.synthetic.main.fragment_exam_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.TrainContract
import unnamed.TrainListAdapter
import unnamed.TrainPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.bundleOf as createBundle

/**
 * @forClass 培训类型列表
 */


class TrainListFragment : CommonBaseFragment(), TrainContract.TrainView {


    companion object {
        @JvmStatic
        fun newInstance(trainType: Int): TrainListFragment {
            val f = TrainListFragment()
            val bd = createBundle(
                "trainType" to trainType
            )
            f.arguments = bd
            return f
        }
    }


    //培训类型
    private var trainType: Int = 0

    private val adapter: TrainListAdapter = TrainListAdapter()

    /**
     * This is assigned at the end of initView, so initData and the reload handlers must not run
     * before it.
     */
    private lateinit var mPresenter: TrainPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Without arguments this defaults to 0.
        trainType = arguments?.getInt("trainType") ?: 0

    }

    override fun initView(view: View) {

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Only pull-to-refresh is enabled. Each refresh reloads the whole list, with no paging.
        refreshLayout.setEnableLoadMore(false)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadTrainList(trainType)
            }
        })

        // Retrying goes through initData, so it both re-requests the list and shows the loading
        // state again.
        loadingLayout.setOnReloadClickListener {
            initData()
        }

        adapter.setOnItemClickListener {

            val position = it

            val list = adapter.data

            // An index of -1 is ignored. Any other index is used to read from the adapter's
            // current data.
            if (position != -1) {
                val model = list!![position]

                // The same model id is sent as both id and train_info_id. Both parameters start
                // with &, so they are appended to whatever query the AppConfig URL already
                // carries.
                val url =
                    AppConfig.getTrainChapterUrl() + "&id=${model.id}&train_info_id=${model.id}"
                //跳转课程章节
                WebActivity.start(this, url, model.train_name)

            }
        }


        mPresenter = TrainPresenter(this, this)
    }

    override fun initData() {
        mPresenter.loadTrainList(trainType)
        loadingLayout.showDataLoading()
    }

    override fun showTrainItems(list: List<TrainItem>) {
        loadingLayout.showDataLoadSuccess()
        // This stops a pull-to-refresh spinner, and the adapter's data is then replaced by the new
        // list.
        refreshLayout.finishRefresh()
        adapter.data = list.toMutableList()

    }

    override fun showTrainError(msg: String) {
        // The failure view's reload button calls initData.
        loadingLayout.showDataLoadFailed(msg)
    }

    //完成培训，重新刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrainOver(event: TrainFinishEvent) {
        // This reloads without calling showDataLoading, so the current list stays visible until
        // the new one replaces it.
        mPresenter.loadTrainList(trainType)
    }


    override fun getInflateId(): Int {
        return R.layout.fragment_exam_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
