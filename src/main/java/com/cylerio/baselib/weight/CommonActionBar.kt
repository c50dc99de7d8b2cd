/*
 * A title bar built entirely in code. A RelativeLayout holds a left image button, a centered
 * single-line title, and a right text button and right image button that share the same right-hand
 * slot. All buttons start GONE, and each setter fills in one button and makes it visible. Showing
 * the right image button hides the right text button, so only one occupies the slot at a time.
 * Padding is computed in pixels from dp through the screen density.
 */
package com.cylerio.baselib.weight

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerio.base.R

/**
 * 通用标题栏：左侧返回按钮、居中标题、右侧文字按钮或图片按钮（二者互斥，默认都不显示）
 */
class CommonActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    val mImgBtnLeft: ImageView = ImageView(context)
    val mTitle: TextView = TextView(context)
    val mTxtBtnRight: TextView = TextView(context)
    val mImgBtnRight: ImageView = ImageView(context)

    init {
        // At density 2.0 this is 12 * 2 + 0.5 = 24.5, which truncates to 24 px.
        val padding = dp(12)
        mImgBtnLeft.setPadding(padding, 0, padding, 0)
        mImgBtnLeft.visibility = View.GONE
        // MATCH_PARENT height makes the button's touch area span the full bar height.
        addView(mImgBtnLeft, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_LEFT)
            addRule(CENTER_VERTICAL)
        })

        mTitle.setTextColor(resources.getColor(R.color.actionbar_text_color))
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // Single line keeps a long title from wrapping and pushing the bar taller.
        mTitle.setSingleLine()
        addView(mTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })

        mTxtBtnRight.setTextColor(resources.getColor(R.color.actionbar_text_color))
        mTxtBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        mTxtBtnRight.gravity = Gravity.CENTER
        mTxtBtnRight.setPadding(padding, 0, padding, 0)
        mTxtBtnRight.visibility = View.GONE
        addView(mTxtBtnRight, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
        })

        mImgBtnRight.setPadding(padding, 0, padding, 0)
        mImgBtnRight.visibility = View.GONE
        // It uses the same rules as the text button, so both sit in the same spot and only
        // visibility decides which one shows.
        addView(mImgBtnRight, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
        })
    }

    fun setActionBarTitle(title: CharSequence?) {
        mTitle.text = title
    }

    /**
     * 显示左侧图片按钮
     */
    fun setLeftImgBtn(@DrawableRes resId: Int, listener: View.OnClickListener?) {
        mImgBtnLeft.setImageResource(resId)
        mImgBtnLeft.setOnClickListener(listener)
        mImgBtnLeft.visibility = View.VISIBLE
    }

    fun setLeftImgBtn(@DrawableRes resId: Int, listener: (View) -> Unit) {
        // The lambda is wrapped in a View.OnClickListener so that both overloads share one
        // implementation.
        setLeftImgBtn(resId, View.OnClickListener(listener))
    }

    /**
     * 显示右侧图片按钮，同时隐藏右侧文字按钮
     */
    fun setRightImgBtn(@DrawableRes resId: Int, listener: View.OnClickListener?) {
        // The text button is hidden first so the two right-hand buttons never show together.
        mTxtBtnRight.visibility = View.GONE
        mImgBtnRight.setImageResource(resId)
        mImgBtnRight.setOnClickListener(listener)
        mImgBtnRight.visibility = View.VISIBLE
    }

    fun setRightImgBtn(@DrawableRes resId: Int, listener: (View) -> Unit) {
        setRightImgBtn(resId, View.OnClickListener(listener))
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, for example 12 dp at density 1.5
     * gives 18.5, then 18.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
