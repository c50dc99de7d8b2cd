/*
 * Declares a class with one method that takes a View and has an empty body.
 */
package com.cylerio.baselib.utils

import android.view.View

class SnackBarUtil {

    fun test(view: View) {
    }

}
