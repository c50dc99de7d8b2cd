package com.cylerio.company.activity.message

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.fragment.message.NormalMessageFragment
import com.cylerio.company.fragment.message.PunishMessageFragment
import com.cylerio.company.fragment.message.SystemMessageFragment
import com.cylerio.company.model.bean.MessageData
import com.cylerio.networklib.api.base.BaseListBean
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_message_center.*
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar
import unnamed.MessageContract
import unnamed.ShopMessagePresenter

/**
 * Description: 消息中心，包括通知和系统通知
 */
class MessageCenterActivity : ActionBarActivity(), MessageContract.View2 {

    private var statusBar: ImmersionBar? = null //状态栏沉浸
    private var selectedTab = 0
    /**
     * The presenter is built with this activity as both its view and its context, so it is created
     * while the activity instance is constructed.
     */
    private val presenter = ShopMessagePresenter(this, this)
    private var tabTitles: MutableList<String> = mutableListOf("通知", "系统消息")

    override val loadingLayout: DataLoadingLayout
        get() = dataLoadingLayout

    override fun getInflateId()= R.layout.activity_message_center

    override fun initView() {
        selectedTab = intent.getIntExtra(SELECT_TAB, 0)
        // 沉浸式状态栏
        statusBar = ImmersionBar.with(this).apply { init() }
        ImmersionBar.setStatusBarView(this, statusBarView)

        btnBack.setOnClickListener { onBackPressed() }
        loadingLayout.setOnReloadClickListener(View.OnClickListener { initData() })
        // A limit of 2 keeps all three possible pages alive once created.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Opening a page clears its badge count.
                tab_layout.setMsgCount(position, 0)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun initData() {
        presenter.loadMessages(1)
        loadingLayout.showDataLoading()
    }

    override fun showMessages(data: MessageData, pager: BaseListBean.Pager?) {
        loadingLayout.showDataLoadSuccess()

        // Titles are rebuilt on every load so a reload never appends the punishment tab twice; it
        // appears only when its content is non-blank.
        tabTitles = mutableListOf("通知", "系统消息")
        // 是否有惩罚内容，处罚内容需要特殊处理
        val punishMsg = data.punish?.content
        if(punishMsg != null && !punishMsg.isBlank())
            tabTitles.add("处罚信息")

        // 加载Viewpager
        if (viewPager != null) {
            viewPager.adapter = (object : FragmentPagerAdapter(supportFragmentManager) {
                // Fragments are chosen by title, not position, so the optional punishment tab can
                // be appended without shifting the other two.
                override fun getItem(position: Int): android.support.v4.app.Fragment = when (tabTitles[position]) {
                    "系统消息" -> SystemMessageFragment()
                    "处罚信息" -> PunishMessageFragment()
                    else -> NormalMessageFragment()
                }

                override fun getPageTitle(position: Int) = tabTitles[position]
                override fun getCount() = tabTitles.size
            })
        }
        tab_layout?.setViewPager(viewPager)
        // Counts are matched by title text, so each label must equal the one used when the list
        // was built.
        var index = 0
        tabTitles.forEach {
            when (it) {
                "通知" -> tab_layout?.setMsgCount(index, data.notice_count)
                "系统消息" -> tab_layout?.setMsgCount(index, data.system_count)
                "处罚信息" -> tab_layout?.setMsgCount(index, data.punish_count)
            }
            index++
        }
        // The first tab's count is cleared after all counts are set, overriding the notice count
        // just applied.
        tab_layout?.setMsgCount(0, 0)
        // A selectedTab equal to tabTitles.size still passes this check, e.g. 3 with three tabs.
        tab_layout.setCurrentTab(if (selectedTab <= tabTitles.size) selectedTab else 0)
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // Returning with RESULT_OK for request 153 reloads page 1 so counts reflect changes
            // made in the launched screen.
            presenter.loadMessages(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The status bar helper is released here because it was initialised in initView.
        statusBar?.destroy()
    }

    companion object {
        private val SELECT_TAB = "selectTab"
        private val REQUEST_CODE = 153

        /**
         * 启动消息中心
         * @param act
         * @param selectTabNo 默认选中Tab
         */
        @JvmStatic fun start(act: Activity, selectTabNo: Int = 0) {
            ActivityLauncher.launch(act, MessageCenterActivity::class.java, SELECT_TAB to selectTabNo)
        }
    }

}
