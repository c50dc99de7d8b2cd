/*
 * Shows the service-score rules as three swipeable pages. The pages are built from a
 * ServerMarkRuleBean and a starting page index, both read from the intent in onCreate.
 */
package com.cylerio.company.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.R
import com.cylerio.company.fragment.ServerMarkRuleFragment
import com.cylerio.company.model.bean.ServerMarkRuleBean
import com.cylerio.networklib.push.ReportClient

class NewServiceScoreRuleActivity : BaseActivity() {

    override val TAG: String
        get() = NewServiceScoreRuleActivity::class.java.simpleName


    private var position: Int = 0
    private var rule: ServerMarkRuleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set here directly, and getInflateId returns 0.
        setContentView(R.layout.dialog_service_score_rule_new)

        // This is a page index, and a missing extra opens index 1, the middle page.
        position = intent.getIntExtra("position", 1)
        rule = intent.getSerializableExtra("ruleData") as? ServerMarkRuleBean

        // The tap is reported before the screen closes.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            ReportClient.saveCVPush(javaClass.simpleName, "close")

            finish()
        }

        findViewById<ViewPager>(R.id.viewpager).adapter = Adapter()
        findViewById<ViewPager>(R.id.viewpager).currentItem = position
    }

    override fun getInflateId(): Int = 0

    override fun initData() {

    }

    override fun initView() {

    }

    inner class Adapter : FragmentStatePagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment {
            // Page indexes 0 to 2 become rule numbers 1 to 3, so a starting position of 1 shows
            // rule 2.
            return ServerMarkRuleFragment.newInstance(position + 1, rule!!)
        }

        override fun getCount(): Int = 3
    }

}
