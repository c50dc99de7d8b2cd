/*
 * Shows a company's ranking screen: the company's own rank and score above a list of the site's
 * top companies. initView sets up the action bar with a rules-dialog button, creates the
 * presenter, builds the digit-image table and attaches the list adapter. initData then shows the
 * loading state and asks the presenter to load. The presenter reports back through showRanks or
 * showError, which switch the loading layout. showRanks also passes the list to the adapter and
 * fills the header views through bindRanks.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyRanks
import kotlinx.android.synthetic.main.activity_company_ranks.*
import unnamed.CompanyRanksAdapter
import unnamed.CompanyRanksContract
import unnamed.CompanyRanksPresenter
import unnamed.DensityUtils
import unnamed.TextViewUtils
import unnamed.buildMediumUrl
import unnamed.getScreenHeight

class CompanyRanksActivity : ActionBarActivity(), CompanyRanksContract.CompanyRanksView {

    /**
     * Stays null until initView runs; if initData runs before that, the safe call skips loadRanks.
     */
    private var presenter: CompanyRanksPresenter? = null
    private var adapter: CompanyRanksAdapter? = null
    /**
     * Digit images indexed by digit value 0–9. bindRanks reads it with !!, so initView must fill
     * it before any ranks are shown.
     */
    private var rankNumberIcons: List<Int>? = null

    override fun initData() {
        loadingLayout.showDataLoading()
        presenter?.loadRanks()
    }

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // The action bar's context is either the hosting activity or a fragment
            val context: Any = actionBar.context
            if (context is Activity) {
                context.onBackPressed()
            } else if (context is Fragment) {
                context.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("公司排名")

        val mImgBtnRight = actionBar.mImgBtnRight
        // The right-hand image button is hidden and the text button is shown in its place to open
        // the rules dialog.
        mImgBtnRight.visibility = View.GONE

        val mTxtBtnRight = actionBar.mTxtBtnRight
        mTxtBtnRight.visibility = View.VISIBLE
        mTxtBtnRight.text = "排名规则"
        mTxtBtnRight.textSize = 16f
        TextViewUtils.setTextColor(mTxtBtnRight, Color.parseColor("#666666"))
        mTxtBtnRight.setOnClickListener { showRulesDialog() }

        presenter = CompanyRanksPresenter(this, this)
        rankNumberIcons = listOf(
                R.mipmap.ic_ranks_number0,
                R.mipmap.ic_ranks_number1,
                R.mipmap.ic_ranks_number2,
                R.mipmap.ic_ranks_number3,
                R.mipmap.ic_ranks_number4,
                R.mipmap.ic_ranks_number5,
                R.mipmap.ic_ranks_number6,
                R.mipmap.ic_ranks_number7,
                R.mipmap.ic_ranks_number8,
                R.mipmap.ic_ranks_number9
        )
        rv_ranks.layoutManager = LinearLayoutManager(this)
        adapter = CompanyRanksAdapter()
        rv_ranks.adapter = adapter
        // Turns off nested scrolling so the list does not take part in nested scrolling with its
        // parent.
        rv_ranks.isNestedScrollingEnabled = false

        // The minimum height is the screen height minus 240 dp, converted to pixels by
        // DensityUtils.
        news_layout.minimumHeight = getScreenHeight(this) - DensityUtils.dip2px(this, 240)
    }

    private fun showRulesDialog() {
        val dialog = CommonAlertDialog(this, false)
        dialog.setTitle("排名规则")
        val content = "1. 根据公司当前所得服务分的高低进行排名\n\n" +
                "2. 分数相同者根据店铺权重高低进行排名\n\n" +
                "3. 当前名次为所在站点的排名，未升级服务商家暂不进行排名"
        dialog.setMessage(content)
        dialog.closeCancelBtn()
        dialog.setPositiveButton("我知道了", View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }

    private fun bindRanks(ranks: CompanyRanks) {

        // With an empty list, the title has no count and the empty-state text is shown. Otherwise
        // the title includes the list size, so 10 entries give TOP10.
        if (ranks.list.size == 0) {
            tv_ranks_list.text = "${ranks.site_name}站排行榜"
            tv_not_data.visibility = View.VISIBLE
        } else {
            tv_ranks_list.text = "${ranks.site_name}站TOP${ranks.list.size}排行榜"
            tv_not_data.visibility = View.GONE
        }

        // Loads the medium-size logo URL and shows a 10% thumbnail first. The placeholder shows
        // while loading, the error image on failure, and the fallback when the loaded URL is null.
        Glide.with(iv_company!!.context)
                .load(buildMediumUrl(ranks.logo_img))
                .thumbnail(0.1f)
                .apply(with(RequestOptions()) {
                    placeholder(com.cylerio.base.R.drawable.icon_default)
                    error(R.mipmap.ic_head_default)
                    fallback(com.cylerio.base.R.drawable.icon_default)
                })
                .into(iv_company)
        tv_company.text = ranks.company_name
        // The rank name is shown in parentheses only when it is non-empty.
        tv_star.text = if (ranks.rank_name.isNullOrEmpty()) "" else "(${ranks.rank_name})"
        // The score line is hidden when the previous month's score is zero or less.
        if (ranks.prevmonth_score > 0) {
            tv_score.visibility = View.VISIBLE
            tv_score.text = "服务分：${ranks.prevmonth_score}分"
        } else {
            tv_score.visibility = View.GONE
        }

        update_info.text = "当前名次为${ranks.site_name}站排名，根据店铺权重动态变化"

        // A rank of 0 shows the not-ranked image. Ranks up to 99 are drawn with digit images.
        // Anything larger is shown as plain text.
        when {
            ranks.rank_number == 0 -> {
                tv_ranks_info.text = "暂无排名"
                tv_number.text = ""
                iv_ten.visibility = View.GONE
                iv_bits.visibility = View.VISIBLE
                iv_bits.setImageResource(R.mipmap.ic_ranks_not)
            }
            ranks.rank_number <= 99 -> {
                tv_ranks_info.text = "我的排名"
                tv_number.text = " "
                iv_ten.visibility = View.GONE
                iv_bits.visibility = View.VISIBLE
                // Example: rank 47 shows digit 7 (47 % 10) here and digit 4 (47 / 10) in iv_ten.
                // Rank 7 shows only this digit, because iv_ten was hidden just above.
                iv_bits.setImageResource(rankNumberIcons!![ranks.rank_number % 10])
                if (ranks.rank_number > 9) {
                    iv_ten.visibility = View.VISIBLE
                    iv_ten.setImageResource(rankNumberIcons!![ranks.rank_number / 10])
                }
            }
            else -> {
                tv_ranks_info.text = "我的排名"
                // Both digit images are hidden and the number is shown as text, for example "128".
                tv_number.text = ranks.rank_number.toString()
                iv_ten.visibility = View.GONE
                iv_bits.visibility = View.GONE
            }
        }
    }

    override fun showRanks(ranksData: CompanyRanks) {
        loadingLayout.showDataLoadSuccess()
        // The adapter gets a mutable copy of the list before the header views are filled.
        adapter?.data = ranksData.list.toMutableList()
        bindRanks(ranksData)
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun getInflateId(): Int {
        return R.layout.activity_company_ranks
    }

    companion object
}
