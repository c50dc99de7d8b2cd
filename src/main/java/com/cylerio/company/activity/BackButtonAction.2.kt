/*
 * Handles a back press by calling onBackPressed on the given activity, or on a fragment's
 * activity.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

val BackButtonAction: (Context) -> Unit = { context->
    if (context is Activity) context.onBackPressed()
    else if ((context as Any) is Fragment) (context as Any as Fragment).activity?.onBackPressed()
}
