/*
 * Reports each click to the VdsAgent tracker first, then hands the context of the bar's action bar
 * to the supplied callback.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.activity.interfaces.IActionBar

class BackClickListener(private val bar: IActionBar, private val callback: (Context) -> Unit) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        val context = bar.actionBar.getContext()
        callback.invoke(context)
    }
}
