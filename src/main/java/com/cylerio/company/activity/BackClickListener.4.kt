/*
 * Click listener that hands the action bar's context to a supplied handler, so the caller decides
 * what a back tap does.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class BackClickListener(
    private val bar: IActionBar,
    private val handler: (Context) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        handler.invoke(bar.actionBar.context)
    }
}
