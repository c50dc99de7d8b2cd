/*
 * Shows a summary card for either a company or a foreman in a diary screen, using one inflated
 * layout whose child views are reached through Kotlin synthetic properties. Each setter makes the
 * card visible, loads the image and fills the shared name, score, booking, comment and
 * owner-review views from its bean. The score text and star bar come from a rounded rating. The
 * foreman variant hides the price and today's bookings, and nothing here shows them again.
 */
package com.cylerio.company.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.cylerio.company.R
import com.cylerio.company.model.bean.DiaryShopInfo
import com.cylerio.company.model.bean.ForemanInfo

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.include_diary_company_info.view.*

import unnamed.buildMediumUrl
import com.cylerio.baselib.utils.loadUrl

class DiaryCompanyInfoView : FrameLayout {

    /**
     * Both constructors inflate the same layout into this frame, so the synthetic child views
     * exist as soon as construction ends; with no one-argument constructor, the view is built from
     * XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.include_diary_company_info, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.include_diary_company_info, this)
    }

    @SuppressLint("SetTextI18n")
    fun setCompanyInfo(shopInfo: DiaryShopInfo) {
        visibility = View.VISIBLE
        iv_company_img.loadUrl(shopInfo.logo_img.buildMediumUrl())
        tv_name.text = shopInfo.short_name
        tvPrice.text = "${shopInfo.price}${shopInfo.unit}"
        // An empty public_praise falls back to a full five-point score, and any other text must
        // parse as a float or toFloat throws NumberFormatException.
        val score = if (shopInfo.public_praise.isEmpty()) 5f else shopInfo.public_praise.toFloat()
        // Going through score.toString() rounds the printed decimal, not the binary float: 4.35f
        // becomes "4.35" and then 4.4, whereas the float's exact value 4.3499999... would round to
        // 4.3.
        val scoreStr = BigDecimal(score.toString()).setScale(1, RoundingMode.HALF_UP).toDouble().toFloat()
        rbScoreView.setStarMark(scoreStr)
        tvScore.text = "$scoreStr"
        tvReserveCount.text = "${shopInfo.reservation_number}预约"
        tvCommentCount.text = "${shopInfo.all_commcount}评论"
        // Shows the registered area followed by the site name in parentheses, for example
        // "AreaX(SiteY)".
        tvAreaName.text = "${shopInfo.register_area_name}(${shopInfo.site_name})"
        tvTodayReserveCount.text = "今日${shopInfo.reservation_tody_number}人预约"
        tvOwnerComment.text = "【业主评价】${shopInfo.comment_content}"
    }

    @SuppressLint("SetTextI18n")
    fun setForemanInfo(foremanInfo: ForemanInfo) {
        visibility = View.VISIBLE
        iv_company_img.loadUrl(foremanInfo.avatar_img.buildMediumUrl())
        tv_name.text = foremanInfo.real_name
        // setCompanyInfo never sets tvPrice or tvTodayReserveCount back to VISIBLE, so a view
        // filled here keeps both hidden.
        tvPrice.visibility = View.GONE
        val score = if (foremanInfo.public_praise.isEmpty()) 5f else foremanInfo.public_praise.toFloat()
        val scoreStr = BigDecimal(score.toString()).setScale(1, RoundingMode.HALF_UP).toDouble().toFloat()
        rbScoreView.setStarMark(scoreStr)
        tvScore.text = "$scoreStr"
        tvReserveCount.text = "${foremanInfo.appoint_num}预约"
        tvCommentCount.text = "${foremanInfo.all_commcount}评论"
        tvTodayReserveCount.visibility = View.GONE
        tvOwnerComment.text = "【业主评价】${foremanInfo.comment_content}"
    }
}
