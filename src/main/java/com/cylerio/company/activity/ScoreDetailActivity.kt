/*
 * Shows the current shop's score details in a list, with one phrase of the tips text drawn in
 * orange. The view setup wires the back button, attaches the adapter and colours the tips; the
 * data load then asks the API for the shop's score list and hands the rows to that adapter. The
 * loading layout shows progress, then either the list or a failure message. The back button passes
 * the action bar's context to a function object, which calls onBackPressed when that context is an
 * Activity.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ScoreDetailItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

import kotlinx.android.synthetic.main.activity_score_detail.*

import unnamed.ActivityLauncher
import unnamed.ScoreDetailAdapter

class ScoreDetailActivity : ActionBarActivity() {

    companion object {

        fun start(activity: Activity) {
            ActivityLauncher.start(activity, ScoreDetailActivity::class.java)
        }

    }

    /**
     * Null until initView creates it, so the safe call in the success callback skips the update if
     * results arrive before that.
     */
    private var adapter: ScoreDetailAdapter? = null

    override fun getInflateId() = R.layout.activity_score_detail

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray,
                BackButtonListener(this, BackButtonAction))
        actionBar.setActionBarTitle("得分详情")

        adapter = ScoreDetailAdapter()
        list_score.adapter = adapter

        // Highlight the seven-character period phrase inside the tips text
        val text = resources.getString(R.string.score_tips)
        val end = text.indexOf("展示最近三个月")
        val red = SpannableString(text)
        // The span runs from the phrase's start index to seven characters later, the phrase's
        // length; for example, a start of 10 colours characters 10 to 16.
        red.setSpan(ForegroundColorSpan(Color.parseColor("#f9690e")), end, end + 7, 0)
        tv_tips.text = red
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        // If there is no user or no shop id, the nullable toString sends the text "null" as the
        // id.
        ApiHelper.api.getServiceScoreList(
                App.instance.user?.shop_id.toString(), object : ApiCallback<BaseListResult<ScoreDetailItem>> {
            override fun onSucceed(result: BaseListResult<ScoreDetailItem>) {
                if (result.isSuccess) {
                    loadingLayout.showDataLoadSuccess()
                    // A missing data object or list becomes an empty list, so the adapter is
                    // cleared instead of keeping old rows.
                    adapter?.setData(result.data?.list?.toMutableList() ?: ArrayList())
                } else {
                    // A reply that arrives but is not a success shows the "no score details"
                    // message, not the server's text.
                    loadingLayout.showDataLoadFailed("暂无得分明细")
                }
            }

            override fun onFail(code: Int, msg: String) {
                loadingLayout.showDataLoadFailed(msg)
            }
        })
    }

    /**
     * Defers the back action until a click and gives it the action bar's context, so the same
     * action can serve any IActionBar owner.
     */
    class BackButtonListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            action(bar.actionBar.context)
        }
    }

    /**
     * Implements the function type directly, so this single object can be passed wherever a
     * (Context) -> Unit action is expected.
     */
    object BackButtonAction : (Context) -> Unit {
        private fun goBack(context: Context) {
            val receiver: Any = context
            if (receiver is Activity) {
                receiver.onBackPressed()
            } else if (receiver is Fragment) {
                receiver.activity?.onBackPressed()
            }
        }

        override fun invoke(p1: Context) {
            goBack(p1)
        }
    }
}
