/*
 * Extension functions let any IActionBar implementer drive its CommonActionBar. They set the
 * title, a back button, and a right-side slot. Every call reads the same actionBar property, so
 * the implementer must have it ready first.
 */
package com.cylerio.baselib.activity.interfaces

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.base.R
import com.cylerio.baselib.weight.CommonActionBar

/**
 * 设置标题
 */
fun IActionBar.setActionbarTitle(title: String = "示例") {
    this.actionBar.setActionBarTitle(title)
}

/**
 * 设置标题
 */
fun IActionBar.setActionbarTitle(@StringRes titleRes: Int) {
    // Resolves the resource through the action bar's own context.
    this.actionBar.setActionBarTitle(this.actionBar.context.getString(titleRes))
}

/**
 * 设置返回按钮，默认执行返回操作
 */
fun IActionBar.initBackBtn(op: (Context) -> Unit = {
    if (it is Activity) {
        it.onBackPressed()
    } else if (it is Fragment) {
        val activity = it.activity
        activity?.onBackPressed()
    }
}) {
    // On click, op receives the action bar's context; with the default op, an Activity context
    // gets onBackPressed.
    this.actionBar.setLeftImgBtn(R.drawable.ic_back_gray, View.OnClickListener {
        op(this.actionBar.context)
    })
}


fun IActionBar.setRightTxtBtn(block: TextView.() -> Unit) {
    // Hides the image button so only the text button shows in the right slot, then block
    // configures it.
    this.actionBar.mImgBtnRight.visibility = View.GONE
    this.actionBar.mTxtBtnRight.visibility = View.VISIBLE
    this.actionBar.mTxtBtnRight.block()
}

fun IActionBar.setRightImgBtn(block: ImageView.() -> Unit) {
    // Mirror of setRightTxtBtn: the text button is hidden and the image button shown.
    this.actionBar.mTxtBtnRight.visibility = View.GONE
    this.actionBar.mImgBtnRight.visibility = View.VISIBLE
    this.actionBar.mImgBtnRight.block()
}

/**
 * Runs arbitrary setup with the CommonActionBar as receiver.
 */
fun IActionBar.setupActionbar(initActionBar: CommonActionBar.() -> Unit) {
    this.actionBar.initActionBar()
}
