/*
 * Forwards each click to the onBack callback, passing it the context held by the actionBar member
 * of the given IActionBar.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

class BackClickListener(private val actionBar: IActionBar, private val onBack: (context: Context) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        onBack(actionBar.actionBar.context)
    }

}
