/*
 * Routes a back request from a Context to its Activity's onBackPressed.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

fun Context.goBack(){
    if (this is Activity)
        this.onBackPressed()
    else if (this is Fragment)
        activity?.onBackPressed()
}
