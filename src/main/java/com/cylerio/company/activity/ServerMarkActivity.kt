/*
 * Shows a service-score screen. On start it shows a loading state and asks the presenter for both
 * the score detail and the rule data; the results arrive through the overridden callback methods.
 * A detail result fills the rotating chart view and the title. An error shows a failure view whose
 * reload repeats both requests, while rule data is only stored. The three tabs open the rule
 * screen with that stored data, but only once its list is non-empty, and every click is reported
 * through ReportClient before it navigates.
 */
package com.cylerio.company.activity

import android.view.MotionEvent
import android.widget.Toast
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.ServerMarkDetailBean
import com.cylerio.company.model.bean.ServerMarkRuleBean
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_server_mark.*
import unnamed.ActivityLauncher
import unnamed.ServerMarkContract
import unnamed.ServerMarkPresenter
import unnamed.orDefault
import com.gyf.barlibrary.ImmersionBar

class ServerMarkActivity : ActionBarActivity(),ServerMarkContract.ServerMarkDetailCallback {

    override fun getInflateId(): Int = R.layout.activity_server_mark

    private var statusBar: ImmersionBar? = null

    private var presenter: ServerMarkPresenter? = null

    /**
     * Set only by showMarkRule, so it stays null until rule data arrives and can be reset to null
     * by a later result.
     */
    private var ruleBean: ServerMarkRuleBean? = null

    override fun initData() {
        presenter = ServerMarkPresenter(this)
        loadData()
    }

    /**
     * Both requests go out together, but only the detail and error callbacks change the loading
     * layout, so rule data can still be missing after loading has ended.
     */
    fun loadData() {
        data_loading_layout.showDataLoading()
        presenter?.loadMarkDetail()
        presenter?.loadMarkRule()
    }

    override fun initView() {
        statusBar = ImmersionBar.with(this)
        // The same instance is destroyed in onDestroy.
        statusBar!!.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
        iv_back.setOnClickListener {
            ReportClient.saveCVPush(TAG, "back")
            finish()
        }
        tv_right_btn.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnServerMarkDetail")
            ActivityLauncher.start(this, ServerMarkListActivity::class.java)
        }
        tv_deal_money.setOnClickListener {
            onTabClicked(0)
        }
        tv_account_consume.setOnClickListener {
            onTabClicked(1)
        }
        tv_server_alibi.setOnClickListener {
            onTabClicked(2)
        }
        // Returning true consumes every touch. Only an ACTION_UP whose view-local point lies
        // inside the badge opens the list screen.
        rotate_chat_view.setOnTouchListener { view, action ->
            if (action.action == MotionEvent.ACTION_UP) {
                val x = action.x
                val y = action.y
                if (rotate_chat_view.isPointInsideBadge(x, y)) {
                    ReportClient.saveCVPush(TAG, "btnServerMarkScoreDetail")
                    ActivityLauncher.start(this, ServerMarkListActivity::class.java)
                }
            }
            true
        }

    }

    /**
     * Receives 0, 1 or 2 from the three tabs and passes it unchanged as the "position" extra.
     */
    private fun onTabClicked(position: Int) {
        ReportClient.saveCVPush(TAG, "btnServerMarkRuleClick")
        // Rejects a null bean, a null list or an empty list; the non-null assertion below relies
        // on this check.
        if (ruleBean == null || ruleBean?.list==null || ruleBean?.list?.isEmpty() == true) {
            Toast.makeText(this,"请等待数据加载完成",Toast.LENGTH_SHORT).show()
            return
        }
        ActivityLauncher.start(this, NewServiceScoreRuleActivity::class.java,"position" to position,"ruleData" to ruleBean!!)
    }

    override fun showMarkDetail(bean: ServerMarkDetailBean?) {
        data_loading_layout.showDataLoadSuccess()
        if(bean != null) {
            rotate_chat_view.setData(bean.prevmonthScore, bean.rankName.orDefault("商家"),
                    bean.updateDate.orDefault("从未考核过"), bean.ratioText.orDefault("哎哟不错哦，打败了0%的商家"))
            // The sweep starts 200 ms after setData, posted through the view itself.
            rotate_chat_view.postDelayed({ rotate_chat_view.startSweepAnimation() },200)
            val title = "HI,${bean.companyName.orDefault()}"
            tv_title.text = title
        }else {
            // A null detail first marks loading as successful and then switches to the empty view.
            data_loading_layout.showDataEmptyView()
        }

    }

    override fun showMarkError(error: String) {
        data_loading_layout.showDataLoadFailed(error)
        // Reload repeats both the detail and rule requests, not only the one that failed.
        data_loading_layout.setOnReloadClickListener { loadData() }
    }

    override fun showMarkRule(rule: ServerMarkRuleBean?) {
        // A null rule is stored as well, after which the tabs show the wait toast again.
        ruleBean = rule
    }

    override fun onDestroy() {
        super.onDestroy()
        statusBar?.destroy()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    companion object

}
