/*
 * A click listener that reads the Context of the given IActionBar's actionBar and passes it to
 * performBack. By default performBack is H5TestPerformBack, and callers can supply another action.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class H5TestBackClickListener(private val actionBar: IActionBar,
   private val performBack: (Context)->Unit = H5TestPerformBack) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = actionBar.actionBar.context
        performBack(context)
    }
}
