/*
 * Tabbed list of money orders that shows four MoneyOrderListFragment pages in a ViewPager linked
 * to a SlidingTabLayout. initView builds the pages and the adapter, and initData then jumps to the
 * page index passed as the "position" extra. The activity registers with EventBus for its whole
 * life, and a PaySuccessFinish event reloads the data of the page now shown.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.adapter.MoneyOrderListPagerAdapter
import com.cylerio.company.fragment.MoneyOrderListFragment
import com.cylerio.company.model.bean.PaySuccessFinish
import com.cylerio.company.widget.SlidingTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar

class MoneyOrderListActivity : ActionBarActivity() {

    companion object {

        @JvmStatic
        fun start(act: Activity, position: Int = 0) {
            // The pair is passed as the "position" extra, which initData reads back as the
            // starting tab.
            ActivityLauncher.startActivity(act, MoneyOrderListActivity::class.java, arrayOf("position" to position))
        }

    }

    private lateinit var immersionBar: ImmersionBar
    private var position: Int = 0
    private val fragments = arrayListOf<MoneyOrderListFragment>()

    override fun getInflateId(): Int = R.layout.activity_money_order_list

    override fun initView() {
        // This registration is paired with the unregister in onDestroy, so events stop once the
        // activity is gone.
        EventBus.getDefault().register(this)

        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { onBackPressed() }

        immersionBar = ImmersionBar.with(this)
        immersionBar.init()
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.statusBarView))

        // The arguments 1 to 4 give one list type per tab, in tab order.
        fragments.add(MoneyOrderListFragment.newInstance(1))
        fragments.add(MoneyOrderListFragment.newInstance(2))
        fragments.add(MoneyOrderListFragment.newInstance(3))
        fragments.add(MoneyOrderListFragment.newInstance(4))

        // A limit of 4 keeps every page alive while another is shown, so switching tabs does not
        // rebuild the fragments.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 4
        findViewById<ViewPager>(R.id.viewPager).adapter = MoneyOrderListPagerAdapter(supportFragmentManager, fragments)
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    override fun initData() {
        // This runs after initView has set the adapter, so currentItem can be set. A missing extra
        // selects tab 0.
        position = intent.getIntExtra("position", 0)
        findViewById<ViewPager>(R.id.viewPager).currentItem = position
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        immersionBar?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFinish(event: PaySuccessFinish) {
        // 支付成功回调，更新列表数据
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The event is ignored if no adapter is set.
        val adapter = viewPager.adapter ?: return
        // Wrapping instantiateItem in start and finish update returns the fragment already
        // attached for the current page, instead of a new one, so initData refreshes the page the
        // user sees.
        adapter.startUpdate(viewPager)
        val fragment = adapter.instantiateItem(viewPager, viewPager.currentItem) as? MoneyOrderListFragment
        adapter.finishUpdate(viewPager)
        fragment?.initData()
    }
}
