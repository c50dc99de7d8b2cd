/*
 * An overlay for screens that load data. A white FrameLayout holds a centered progress bar and a
 * centered failure group made of icon, message and reload text. The show methods switch it between
 * loading, failed, empty and success. Success hides the whole overlay. The empty state reuses the
 * failure state and then replaces its text color. A click listener set through
 * setOnReloadClickListener fires only while the failure group is visible.
 */
package com.cylerio.baselib.weight

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cylerio.base.R

/**
 * 数据加载状态层：加载中显示进度圈，失败/空数据显示图标和提示（点击重新加载），成功时整体隐藏
 */
class DataLoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context)
    private val failedLayout = LinearLayout(context)
    private val failedImg = ImageView(context)
    private val failedTxt = TextView(context)
    private val reloadTxt = TextView(context)

    init {
        // Covers the content below it and swallows touches while it is shown.
        setBackgroundColor(resources.getColor(R.color.white))
        // A clickable view consumes taps, so nothing under the overlay reacts while it is shown.
        isClickable = true
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        failedLayout.orientation = LinearLayout.VERTICAL
        failedLayout.gravity = Gravity.CENTER_HORIZONTAL
        failedLayout.addView(failedImg)
        failedTxt.setTextColor(resources.getColor(R.color.color_999999))
        failedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        failedTxt.gravity = Gravity.CENTER
        failedLayout.addView(failedTxt)
        reloadTxt.setTextColor(resources.getColor(R.color.main_color))
        reloadTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        reloadTxt.text = "重新加载"
        failedLayout.addView(reloadTxt)
        // Starts in the loading state; its own visibility stays as the layout sets it.
        failedLayout.visibility = View.GONE
        addView(failedLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showDataLoading() {
        // Showing the layer again is needed after a success call has hidden it.
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        failedLayout.visibility = View.GONE
    }

    fun showDataLoadSuccess() {
        // Only the layer is hidden. Its children keep their states until the next showDataLoading
        // or showDataLoadFailed resets them.
        visibility = View.GONE
    }

    fun showDataLoadFailed(tips: String = context.getString(R.string.common_loading_error),
                           @DrawableRes iconRes: Int = R.mipmap.ic_failure_defalut) {
        visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        failedImg.setImageResource(iconRes)
        // The default color is restored each time because showDataEmptyView may have changed it on
        // an earlier call.
        failedTxt.setTextColor(resources.getColor(R.color.color_999999))
        failedTxt.text = tips
        failedLayout.visibility = View.VISIBLE
    }

    /**
     * 空数据：默认图标，提示文字为tipsRes（0时为"暂无数据"），文字颜色为textColor
     */
    fun showDataEmptyView(@StringRes tipsRes: Int = 0, @ColorInt textColor: Int = resources.getColor(R.color.color_999999)) {
        // A tipsRes of 0 gives "暂无数据" with the default failure icon.
        showDataLoadFailed(if (tipsRes == 0) "暂无数据" else context.getString(tipsRes))
        // This must run after showDataLoadFailed, which would otherwise reset the color.
        failedTxt.setTextColor(textColor)
    }

    /**
     * 设置"重新加载"文字的可见性（View.VISIBLE / View.GONE）
     */
    fun hideTxtReload(visibility: Int) {
        // The parameter shadows this view's own visibility property, so only the reload text
        // changes.
        reloadTxt.visibility = visibility
    }

    /**
     * 失败或空数据状态下点击整个提示区域时回调
     */
    fun setOnReloadClickListener(listener: View.OnClickListener?) {
        // The listener sits on the whole failure group, so a tap on the icon, message or reload
        // text all trigger it. The group is GONE while loading, so no taps reach it then.
        failedLayout.setOnClickListener(listener)
    }

    fun setOnReloadClickListener(listener: (View) -> Unit) {
        setOnReloadClickListener(View.OnClickListener(listener))
    }
}
