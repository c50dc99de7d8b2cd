/*
 * Shows a dispatch-response-time ranking for the current month and the previous month, with two
 * tabs to switch between them. initData asks the presenter for the current month. showTimeRank
 * caches that result and then requests the previous month, so both months are held in fields.
 * After each result it draws whichever month's tab is disabled; a disabled tab marks the month on
 * screen. Later tab clicks redraw from these caches, and the previous month is fetched only if it
 * is not cached yet.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderTimeRankDetail
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_accept_order_time_rank.*
import unnamed.AcceptOrderRankAdapter
import unnamed.AcceptOrderTimeRankContract
import unnamed.AcceptTimeRankPresenter
import unnamed.ActivityLauncher
import unnamed.buildMediumUrl
import unnamed.formatTime
import unnamed.load

class AcceptOrderTimeRankActivity : ActionBarActivity(), AcceptOrderTimeRankContract.View2 {

    private var presenter: AcceptTimeRankPresenter? = null

    private var adapter: AcceptOrderRankAdapter? = null

    /**
     * Set only by showTimeRank for the current month; the current-month tab handler dereferences
     * it with !!.
     */
    private var currentDetail: AcceptOrderTimeRankDetail? = null

    /**
     * Stays null until the previous-month request returns, which also tells the tab handler to
     * fetch instead of redraw.
     */
    private var lastMonthDetail: AcceptOrderTimeRankDetail? = null

    override fun getInflateId(): Int = R.layout.activity_accept_order_time_rank

    override fun initData() {
        loadingLayout.showDataLoading()
        presenter = AcceptTimeRankPresenter(this, this)
        // The month key is a yyyyMM string, e.g. March 2024 becomes "202403".
        presenter?.loadTimeRanks(System.currentTimeMillis().formatTime("yyyyMM", true), true)
    }

    fun loadLastMonth() {
        val calendar = Calendar.getInstance()
        // Calendar handles the year rollover and short months, e.g. January 2024 gives "202312",
        // and March 31 becomes the last day of February.
        calendar.add(Calendar.MONTH, -1)
        presenter?.loadTimeRanks(calendar.timeInMillis.formatTime("yyyyMM", true), false)
    }

    override fun initView() {
        actionBar.setLeftImgBtn(R.drawable.ic_back_gray, BackClickListener(this){
            if(it is Activity) it.onBackPressed() else if((it as Any) is Fragment) (it as Any as Fragment).activity?.onBackPressed()
        })
        actionBar.setActionBarTitle("派单响应时长榜")
        tv_up_month.setOnClickListener {
            tv_up_month.isEnabled = false
            tv_cur_month.isEnabled = true
            if(lastMonthDetail == null){
                // With tv_cur_month now enabled, showTimeRank will draw the previous month when it
                // arrives.
                loadingLayout.showDataLoading()
                loadLastMonth()
            } else {
                adapter?.data = lastMonthDetail?.list
                renderDetail(lastMonthDetail!!)
            }
        }
        tv_cur_month.setOnClickListener {
            tv_up_month.isEnabled = true
            tv_cur_month.isEnabled = false
            adapter?.data = currentDetail?.list
            renderDetail(currentDetail!!)
        }
        rv_ranks.layoutManager = LinearLayoutManager(this)
        adapter = AcceptOrderRankAdapter()
        rv_ranks.adapter = adapter
        rv_ranks.isNestedScrollingEnabled = false
    }

    private fun renderDetail(detail: AcceptOrderTimeRankDetail) {
        // The count comes from the list size, e.g. 20 entries gives "TOP20".
        val title = "派单响应时长榜（全国TOP${detail.list.size}）"
        actionBar.setActionBarTitle(title)
        tv_avg_title.text = "全国平均值${detail.responseRank.nationalAverage}分钟"
        iv_company!!.load(detail.responseRank.avatar.buildMediumUrl(), R.drawable.icon_default)
        tv_company.text = detail.responseRank.companyName
        // A null or empty average shows a blank text instead of "null分钟".
        if(detail.responseRank.myAverage.isNullOrEmpty()) {
            tv_time.text = ""
        } else {
            tv_time.text = "${detail.responseRank.myAverage}分钟"
        }
        // A rank of zero or below counts as unranked and uses smaller text.
        if(detail.responseRank.rank > 0){
            tv_number.text = detail.responseRank.rank.toString()
            tv_number.textSize = 24f
        } else {
            tv_number.text = "未上榜"
            tv_number.textSize = 15f
        }
        // Every tip, including the last, ends with a newline, e.g. ["a","b"] gives "a\nb\n".
        var tip = ""
        detail.responseRank.tips.forEach {
            tip += it + "\n"
        }
        tv_info.setSpanText(tip)
    }

    override fun showTimeRank(ranksData: AcceptOrderTimeRankDetail, isCurrent: Boolean) {
        loadingLayout.showDataLoadSuccess()
        // Receiving the current month also starts loading the previous month
        if(isCurrent){
            currentDetail = ranksData
            loadLastMonth()
        } else {
            lastMonthDetail = ranksData
        }
        // If the previous-month tab is selected but that month has not loaded yet, nothing is
        // redrawn here.
        if(!tv_cur_month.isEnabled){
            adapter?.data = currentDetail?.list
            renderDetail(currentDetail!!)
        } else if(lastMonthDetail != null) {
            adapter?.data = lastMonthDetail?.list
            renderDetail(lastMonthDetail!!)
        }
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            ActivityLauncher.startActivity(activity, AcceptOrderTimeRankActivity::class.java, emptyArray<Pair<String, Any?>>())
        }
    }
}
