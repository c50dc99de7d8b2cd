/*
 * Screen that shows comment pages in a tabbed pager, built from a CommentDescribeResult that the
 * presenter loads. initData shows the loading state and sends the first request. On that first
 * answer, showCommentDescribe builds the pager. After an OnEventRefreshComment sets
 * refreshPending, the next answer is re-posted on EventBus instead and the pager is left as it is.
 * EventBus registration in initView is paired with unregister in onDestroy.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.company.R
import com.cylerio.company.adapter.UserCommentPagerAdapter
import com.cylerio.company.model.bean.CommentDescribeResult
import com.cylerio.company.model.bean.OnEventRefreshComment
import kotlinx.android.synthetic.main.activity_user_comment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic
import unnamed.CommentDescribeContract
import unnamed.CommentDescribePresenter
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar

/**
 * Class Note: 用户评价和点评回复
 */
class UserCommentActivity : ActionBarActivity(), CommentDescribeContract.CommentDescribeView {

    private val presenter = CommentDescribePresenter(this, this)
    private var pagerAdapter: UserCommentPagerAdapter? = null
    //标记是否需要刷新评论与点评数量
    private var refreshPending = false

    private var statusBarHelper: ImmersionBar? = null

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            ActivityLauncher.startActivity(activity, UserCommentActivity::class.java, arrayOf())
        }
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        ib_back.setOnClickListener { finish() }
        statusBarHelper = ImmersionBar.with(this)
        statusBarHelper!!.statusBarDarkFont(true)
        statusBarHelper!!.init()
        ImmersionBar.setTitleBar(this, statusBarView)
    }

    override fun initData() {
        loading.showDataLoading()
        presenter.loadCommentDescribe()
    }

    @SuppressLint("SetTextI18n")
    override fun showCommentDescribe(result: CommentDescribeResult?) {
        // In refresh mode the pager already exists, so the loading view is left alone and a null
        // result only clears the flag.
        if (refreshPending) {
            // The result may be null here and is posted only when present.
            if (result != null) EventBus.getDefault().post(result)
            refreshPending = false
            return
        }
        loading.showDataLoadSuccess()
        if (result != null) {
            pagerAdapter = UserCommentPagerAdapter(supportFragmentManager, result)
            viewPager.adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive, so switching tabs does not
            // recreate their fragments.
            viewPager.offscreenPageLimit = 2
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Leaving a page closes the comment fragment's reply input.
                override fun onPageSelected(position: Int) {
                    pagerAdapter?.commentFragment?.hideReplyLayout()
                }
            })
            tabLayout.setViewPager(viewPager)
        } else {
            // A null first result takes the same failure path as a presenter error, which offers a
            // retry.
            showDescribeError("获取评价基础数据失败")
        }
    }

    override fun showDescribeError(msg: String) {
        loading.showDataLoadFailed(msg)
        // Retry runs with refreshPending still false, so a successful answer builds the pager.
        loading.setOnReloadClickListener {
            loading.showDataLoading()
            presenter.loadCommentDescribe()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshCount(event: OnEventRefreshComment) {
        presenter.loadCommentDescribe()
        // Makes the next showCommentDescribe call treat its result as a count refresh rather than
        // an initial load.
        refreshPending = true
    }

    override fun getInflateId() = R.layout.activity_user_comment

    override fun onPause() {
        super.onPause()
        hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        statusBarHelper?.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If the comment fragment reports that it handled the key, the activity consumes it and
        // the default handling does not run.
        if (pagerAdapter?.commentFragment?.onBackKey(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
