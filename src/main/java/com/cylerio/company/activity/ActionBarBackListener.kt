/*
 * Adapts an action bar back click so the supplied listener receives the context of the given bar's
 * action bar; the clicked view itself is ignored.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

/**
 * 统一规范返回按钮事件的处理
 *
 * @param bar 使用了统一ActionBar的Activity或者Fragment
 * @param listener 返回事件的实际处理
 */
class ActionBarBackListener(private val bar: IActionBar,
                            private val listener: (context: Context) -> Unit) : View.OnClickListener {
    /**
     * The listener is called on every click, with the action bar's context rather than the bar or
     * the view.
     */
    override fun onClick(view: View?) {
        val context = bar.actionBar.context
        listener(context)
    }
}
