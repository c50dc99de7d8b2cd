/*
 * Shows a read-only list of order appeal progress entries handed over in the launching intent. The
 * start helper passes them under the "logs" key. initView reads that key into appealLogs, and
 * initData then binds the list to a RecyclerView. initData therefore depends on initView having
 * run first.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderAppealProgress

import kotlinx.android.synthetic.main.activity_order_appeal_progress.*

import unnamed.ActivityLauncher
import unnamed.ProgressAdapter

class OrderAppealProgressActivity : ActionBarActivity() {


    private var adapter: ProgressAdapter? = null

    override fun getInflateId(): Int =R.layout.activity_order_appeal_progress

    /**
     * Stays null if the intent carries no "logs" extra.
     */
    private var appealLogs:List<OrderAppealProgress>?=null

    override fun initData() {
        adapter = ProgressAdapter(this)
        rlProgress.layoutManager = LinearLayoutManager(this)
        rlProgress.adapter=adapter
        // A null or empty list never reaches the adapter; the load-failed message is shown
        // instead.
        if (appealLogs.isNullOrEmpty().not()&&appealLogs!!.size>0){
            // The adapter receives a mutable copy.
            adapter!!.progressList=appealLogs!!.toMutableList()
        }else{
            loadingLayout.showDataLoadFailed("暂无申诉进度")
        }
    }

    override fun initView() {
        // Goes back from the hosting activity, or from the fragment's activity if attached
        val goBack: Context.() -> Unit = {
            val receiver: Any = this
            if (receiver is Activity) {
                receiver.onBackPressed()
            } else if (receiver is Fragment) {
                receiver.activity?.onBackPressed()
            }
        }
        // On click, goBack runs with the action bar view's context as receiver and only goes back
        // when that context is an Activity or Fragment.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this, goBack))
        actionBar.setActionBarTitle("申诉进度")
        appealLogs=intent.getParcelableArrayListExtra<OrderAppealProgress>("logs")
    }


    private class BackButtonListener(private val bar: IActionBar, private val goBack: Context.() -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            bar.actionBar.context.goBack()
        }
    }


    companion object{
        fun start(activity: Activity,logs:List<OrderAppealProgress>){
            // The key here must match the one read in initView.
            ActivityLauncher.startActivity(activity, OrderAppealProgressActivity::class.java, *arrayOf("logs" to logs))
        }
    }
}
