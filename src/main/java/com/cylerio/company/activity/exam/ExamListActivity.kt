/*
 * Hosts a tabbed pager of exam list pages from ExamPagerAdapter, with the tab strip bound to the
 * same pager, and is opened through start. The status bar is set up in initView and released in
 * onDestroy.
 */
package com.cylerio.company.activity.exam

import android.app.Activity

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.adapter.ExamPagerAdapter

import kotlinx.android.synthetic.main.activity_exam_list.*

import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar

class ExamListActivity : ActionBarActivity() {
    private var statusBarManager: ImmersionBar? = null

    override fun getInflateId(): Int {
        return R.layout.activity_exam_list
    }

    override fun initView() {
        statusBarManager = ImmersionBar.with(this)
        statusBarManager!!.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
        btnBack.setOnClickListener { onBackPressed() }
        // Keeps up to four pages on each side of the current one alive, so small page sets are not
        // rebuilt while swiping.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = ExamPagerAdapter(supportFragmentManager)
        // The adapter is attached first so the pages exist when the strip binds.
        tabLayout.setViewPager(viewPager)
    }

    override fun initData() {}


    override fun onDestroy() {
        super.onDestroy()
        if (statusBarManager != null) {
            statusBarManager!!.destroy()
        }
    }
    companion object {
        @JvmStatic
        fun start(act: Activity) {
            // The empty array passes no extras.
            ActivityLauncher.startActivity(act, ExamListActivity::class.java, arrayOf())
        }
    }
}
