/*
 * Click listener that passes the action bar's Context to a handler such as ActionBarBackHandler,
 * which then decides how to go back.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class BackButtonListener(private val bar: IActionBar,
                         private val handler: (Context) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        handler.invoke(bar.actionBar.context)
    }
}
