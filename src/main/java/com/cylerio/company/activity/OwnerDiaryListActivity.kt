/*
 * Screen that loads evaluation base data and shows it as tabbed pages. initData shows the loading
 * state and asks DiaryDescribePresenter to load. The result arrives in showDiaryDescribe, which
 * builds OwnerDiaryPagerAdapter and binds it to viewPager and tabLayout. Failures go to
 * showDiaryDescribeError, which also installs a reload action.
 */
package com.cylerio.company.activity

import android.app.Activity

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.company.R
import com.cylerio.company.adapter.OwnerDiaryPagerAdapter
import com.cylerio.company.model.bean.DiaryDescribeResult

import kotlinx.android.synthetic.main.activity_owner_diary_list.*

import unnamed.ActivityLauncher
import unnamed.DiaryDescribeContract
import unnamed.DiaryDescribePresenter
import com.gyf.barlibrary.ImmersionBar

class OwnerDiaryListActivity : ActionBarActivity(), DiaryDescribeContract.DiaryDescribeView {

    private var pagerAdapter: OwnerDiaryPagerAdapter? = null

    /**
     * Created with the activity as both arguments when the instance is constructed, so it already
     * exists when initView or initData run.
     */
    private var presenter = DiaryDescribePresenter(this, this)

    private var immersionBar: ImmersionBar? = null

    override fun getInflateId(): Int {
        return R.layout.activity_owner_diary_list
    }

    override fun initView() {
        immersionBar = ImmersionBar.with(this)
        immersionBar!!.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
        ib_back.setOnClickListener { finish() }
    }

    override fun initData() {
        loading.showDataLoading()
        presenter.loadDiaryDescribe()
    }

    override fun showDiaryDescribe(result: DiaryDescribeResult?) {
        loading.showDataLoadSuccess()

        // A null result is treated as a failure and routed to showDiaryDescribeError with a fixed
        // message.
        if (result != null) {
            pagerAdapter = OwnerDiaryPagerAdapter(supportFragmentManager, result)
            viewPager.adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one alive.
            viewPager.offscreenPageLimit = 2
            tabLayout.setViewPager(viewPager)
        } else {
            showDiaryDescribeError("获取评价基础数据失败")
        }
    }

    override fun showDiaryDescribeError(msg: String) {
        loading.showDataLoadFailed(msg)
        // Reloading repeats the same two steps as initData.
        loading.setOnReloadClickListener {
            loading.showDataLoading()
            presenter.loadDiaryDescribe()
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard whenever the screen stops.
        hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar?.destroy()
    }

    companion object {
        fun start(activity: Activity) {
            ActivityLauncher.startActivity(activity, OwnerDiaryListActivity::class.java)
        }
    }
}
