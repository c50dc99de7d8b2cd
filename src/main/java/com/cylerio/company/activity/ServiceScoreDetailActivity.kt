/*
 * Shows a shop's monthly service score. On start it shows a loading state and asks the presenter
 * for the shop's score detail, and the presenter answers through showServiceScore or
 * showScoreError. showServiceScore keeps the result and fills in the score, star rating, level
 * name and a five-axis chart. It may also show one tip about a weak service category. Closed tip
 * types are kept in shared preferences under a key built from the current month and the shop id,
 * and both the close button and showServiceScore read that key. The flag buttons and the tip open
 * the rule screen at a category's position, using the update date of the kept result.
 */
package com.cylerio.company.activity

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.ServerMarkRuleBean
import com.cylerio.company.model.bean.ServiceScoreDetail
import com.cylerio.networklib.push.ReportClient
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_service_score_detail.*
import unnamed.ActivityLauncher
import unnamed.ServiceScoreContract
import unnamed.ServiceScorePresenter
import unnamed.logDebug
import unnamed.parseIntOrZero

class ServiceScoreDetailActivity : ActionBarActivity(), ServiceScoreContract.ServiceScoreView,
        View.OnClickListener {

    /**
     * Set in showServiceScore; the flag click handlers read its update_date.
     */
    private lateinit var result: ServiceScoreDetail
    private lateinit var presenter: ServiceScorePresenter

    override fun getInflateId(): Int = R.layout.activity_service_score_detail

    override fun initData() {
        // The loading state ends in showServiceScore or showScoreError.
        loadingLayout.showDataLoading()
        presenter.loadServiceScoreDetail(App.instance.user?.shop_id.toString())
    }

    override fun initView() {
        // Created here because initData calls the presenter, so initView has to run before
        // initData.
        presenter = ServiceScorePresenter(this, this)

        actionBar.setActionBarTitle("服务分")
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            BackButtonAction(actionBar.context)
        })
        // The image button is hidden and the text button is shown instead; the text button reports
        // each tap, then opens the rules web page.
        actionBar.mImgBtnRight.visibility = View.GONE
        actionBar.mTxtBtnRight.visibility = View.VISIBLE
        actionBar.mTxtBtnRight.run {
            text = "规则说明"
            setTextColor(Color.parseColor("#666666"))
            textSize = 16f
            setOnClickListener {
                ReportClient.saveCVPush(TAG, "setRightTxtBtn")
                WebActivity.start(this@ServiceScoreDetailActivity,
                        "https://static.renovation.example/market/" +
                                "20170823-creditstarsystem/index.html",
                        "信用星级体")
            }
        }

        score_detail.setOnClickListener {
            ReportClient.saveCVPush(TAG, "score_detail")
            ScoreDetailActivity.start(this)
        }

        flag.setOnClickListener(this)
        flag1.setOnClickListener(this)
        flag2.setOnClickListener(this)
        flag3.setOnClickListener(this)
        flag4.setOnClickListener(this)

        chart.axisMax = 100f
        // Uses the same five keys in the same order as showServiceScore; linkedMapOf keeps that
        // order, and every value stays at zero until data arrives.
        chart.setAxis(linkedMapOf(
                "accept_success" to 0f,
                "self_order" to 0f,
                "complaint_num" to 0f,
                "low_star_num" to 0f,
                "accept_num" to 0f))

        close_tips.setOnClickListener {
            // The tag holds the tip type set by showServiceScore; while it is empty, a tap does
            // nothing.
            val type = close_tips.tag as? String ?: ""
            if (type.isNotEmpty()) {
                val nowMonth = SimpleDateFormat("yyyyMM", Locale.CHINA).format(System.currentTimeMillis())
                // 按月份和店铺记录已关闭的提示类型
                val sp_key = "$nowMonth _ ${App.instance.user?.shop_id}"
                val closedMonth = DataManager.getSp().getString(sp_key, "")
                // Appends the type to the comma list already closed: an empty list plus "4" gives
                // "4", and "4" plus "2" then gives "4,2".
                val newMonth = "$closedMonth${if (closedMonth.isNullOrEmpty()) type else ",$type"}"
                DataManager.getSp().put(sp_key, newMonth)

                scroll_tips_layout.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // Each flag opens the rule screen at the service code of its category: flag 3, flag1
            // 4, flag2 5, flag3 2, flag4 1.
            flag ->
                ActivityLauncher.start(this, NewServiceScoreRuleActivity::class.java,
                        "ruleData" to ServerMarkRuleBean(result.update_date), "position" to 3)
            flag1 ->
                ActivityLauncher.start(this, NewServiceScoreRuleActivity::class.java,
                        "ruleData" to ServerMarkRuleBean(result.update_date), "position" to 4)
            flag2 ->
                ActivityLauncher.start(this, NewServiceScoreRuleActivity::class.java,
                        "ruleData" to ServerMarkRuleBean(result.update_date), "position" to 5)
            flag3 ->
                ActivityLauncher.start(this, NewServiceScoreRuleActivity::class.java,
                        "ruleData" to ServerMarkRuleBean(result.update_date), "position" to 2)
            flag4 ->
                ActivityLauncher.start(this, NewServiceScoreRuleActivity::class.java,
                        "ruleData" to ServerMarkRuleBean(result.update_date), "position" to 1)
        }
        // Reported for every click that reaches this handler, whichever view it came from.
        ReportClient.saveCVPush(TAG, "click_detail")
    }

    override fun showServiceScore(result: ServiceScoreDetail) {
        loadingLayout.showDataLoadSuccess()
        this.result = result

        update_time.text = if (result.update_date.isNullOrEmpty()) "暂无数据"
        else "更新于${result.update_date}"
        // A missing score shows as "0", and a missing ratio text falls back to the no-data text.
        score.text = result.prevmonth_score ?: "0"
        description.text = result.ratio_text ?: "暂无数据"
        // A rank_level of "0" gives 3 stars and "1" gives 5; any other value, null included, gives
        // 4.
        starBar.setStarMark(when (result.rank_level) {"0" -> 3f
            "1" -> 5f
            else -> 4f
        })
        foreman_level.text = result.rank_name

        // Service codes: 3 accepted success, 1 self order, 5 complaints, 4 low stars, 2 accepts;
        // the flag click handlers use the same codes as "position".
        val accept_success = result.list?.find { it.service == "3" }?.count_score?.parseIntOrZero() ?: 0
        val self_order = result.list?.find { it.service == "1" }?.count_score?.parseIntOrZero() ?: 0
        val complaint_num = result.list?.find { it.service == "5" }?.count_score?.parseIntOrZero() ?: 0
        val low_star_num = result.list?.find { it.service == "4" }?.count_score?.parseIntOrZero() ?: 0
        val accept_num = result.list?.find { it.service == "2" }?.count_score?.parseIntOrZero() ?: 0
        this.logDebug((result.list?.find { it.service == "4" }?.count_score?.parseIntOrZero() ?: 0).toString())
        // Each count becomes an axis value through scoreCount. For example, counts 2, 0 and -1
        // give 90, 75 and 60 on a chart capped at 100.
        chart.setAxis(linkedMapOf(
                "accept_success" to accept_success.scoreCount(),
                "self_order" to self_order.scoreCount(),
                "complaint_num" to complaint_num.scoreCount(),
                "low_star_num" to low_star_num.scoreCount(),
                "accept_num" to accept_num.scoreCount()))

        // 滚动区域的
        val nowMonth = SimpleDateFormat("yyyyMM", Locale.CHINA).format(System.currentTimeMillis())
        val sp_key = "$nowMonth _ ${App.instance.user?.shop_id}"
        val closedMonth = DataManager.getSp().getString(sp_key, "")
        // This month's closed types for this shop are split on commas and passed in; a null string
        // gives an empty array.
        val list = closedMonth?.split(",")?.toTypedArray() ?: emptyArray()
        val type = result.getMaximumNegativeScoreType(list)
        // The tip stays hidden when no type comes back or the type is not one of the codes 1 to 5.
        scroll_tips_layout.visibility = if (type.isNullOrEmpty()) View.GONE else {
            val text = when (type) {
                "1" -> "您上月的自带单数量偏低，影响了整体评分。了解更多。"
                "2" -> "您上月的接单数量偏低，影响了整体评分。了解更多。"
                "3" -> "您上月的派单成交量偏低，影响了整体评分。了解更多。"
                "4" -> "您上月的业主低星点评偏多，影响了整体评分。了解更多。"
                "5" -> "您上月的投诉次数偏多，影响了整体评分。了解更多。"
                else -> ""
            }

            if (text.isNotEmpty()) {
                val string = SpannableString(text)
                // Underlines the last five characters, the trailing link wording of each message.
                string.setSpan(UnderlineSpan(), text.length - 5, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                scroll_tips.text = string
                // Stores the type so that the close button knows what to record.
                close_tips.tag = type

                scroll_tips_layout.setOnClickListener {
                    ReportClient.saveCVPush(TAG, "scroll_tips_layout")
                    // Opens the rule screen at the type's own code, which uses the same position
                    // numbers as the flags.
                    ActivityLauncher.start(this, NewServiceScoreRuleActivity::class.java, "ruleData" to
                            ServerMarkRuleBean(result.update_date), "position" to (type ?: "").parseIntOrZero())
                }
                View.VISIBLE
            } else View.GONE
        }
    }

    /**
     * Replaces the loading state with the failure message.
     */
    override fun showScoreError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Only the sign of a count matters: a positive count gives 90, a negative one 60, and zero
     * gives 75.
     */
    private fun Int.scoreCount(): Float =
            if (this > 0) 90f else if (this < 0) 60f else 75f

    companion object
}
