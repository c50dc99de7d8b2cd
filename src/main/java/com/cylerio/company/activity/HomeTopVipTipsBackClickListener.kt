/*
 * A click listener that reads the Context of the given IActionBar's actionBar and passes it to
 * performBack. By default performBack is HomeTopVipTipsPerformBack, and a caller can supply a
 * different back action.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class HomeTopVipTipsBackClickListener(private val actionBar: IActionBar,
                                      private val performBack: (Context)->Unit = HomeTopVipTipsPerformBack) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = actionBar.actionBar.context
        performBack(context)
    }
}
