/*
 * Shows a hub screen with counts of pending, passed and failed exams and of pending and finished
 * training, and opens the training or exam list screens for a logged-in user. initView registers
 * for EventBus events and sets up the status bar, then initData asks the presenter to load the
 * counts, which come back through showExamTrainInfo. A train or exam finish event reloads every
 * count, and onDestroy releases the status bar and unregisters from EventBus.
 */
package com.cylerio.company.activity.exam

import android.annotation.SuppressLint

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.ExamFinishEvent
import com.cylerio.company.model.bean.ExamTrainInfo
import com.cylerio.company.model.bean.TrainFinishEvent

import kotlinx.android.synthetic.main.activity_exam_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ExamTrainInfoContract
import unnamed.ExamTrainInfoPresenter
import com.gyf.barlibrary.ImmersionBar

class ExamIndexActivity : ActionBarActivity(), ExamTrainInfoContract.View2 {
    private val presenter = ExamTrainInfoPresenter(this, this)
    private var statusBarManager: ImmersionBar? = null

    override fun getInflateId(): Int {
        return R.layout.activity_exam_index
    }

    override fun initView() {
        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // destroyed activity and still delivers events to it.
        EventBus.getDefault().register(this)
        statusBarManager = ImmersionBar.with(this)
        statusBarManager!!.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
        btnBack.setOnClickListener { onBackPressed() }
        trainLayout.setOnClickListener {
            // Login is checked on each tap, not once at startup; since showError is empty on this
            // screen, a logged-out tap just does nothing.
            if (!App.instance.isLogin) {
                showError("用户登录状态异常")
                return@setOnClickListener
            }
            TrainListActivity.start(this)
        }
        examLayout.setOnClickListener {
            if (!App.instance.isLogin) {
                showError("用户登录状态异常")
                return@setOnClickListener
            }
            ExamListActivity.start(this)
        }
    }

    override fun initData() {
        presenter.loadExamTrainInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers a destroy that happens before initView has created the manager.
        if (statusBarManager != null) {
            statusBarManager!!.destroy()
        }
        EventBus.getDefault().unregister(this)
    }

    // Errors are not shown on this screen.
    override fun showError(msg: String) {}

    @SuppressLint("SetTextI18n")
    override fun showExamTrainInfo(info: ExamTrainInfo) {
        // Each label gets its count appended, so a wait_exam of 3 shows the first label followed
        // by 3.
        val examInfo = info.exam
        waitExamView.text = "待考试：${examInfo.wait_exam}"
        passExamView.text = "已通过：${examInfo.pass}"
        notPassExamView.text = "未通过：${examInfo.not_pass}"
        val trainInfo = info.train
        waitTrainView.text = "待学习：${trainInfo.learning}"
        passTrainView.text = "已学习：${trainInfo.learned}"
    }

    /**
     * Delivered on the main thread, so the reload starts there however the event was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrainOver(event: TrainFinishEvent) {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventExamOver(event: ExamFinishEvent) {
        initData()
    }

    companion object
}
