/*
 * Runs the supplied action on click, passing it the Context of the IActionBar's actionBar view, so
 * the caller decides what back does.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

/**
 * @desc 返回被点击监听器
 */
class BackClickListener(private val actionBar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke(actionBar.actionBar.context)
    }
}
