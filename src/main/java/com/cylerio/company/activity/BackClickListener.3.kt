/*
 * Handles a click by calling navigate with the action bar's context and ignores the clicked view,
 * which may be null.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

class BackClickListener(
        private val bar: IActionBar,
        private val navigate: (Context) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        navigate(bar.actionBar.context)
    }
}
