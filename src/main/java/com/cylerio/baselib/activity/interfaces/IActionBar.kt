/*
 * Declares the CommonActionBar that the action bar extension functions work on.
 */
package com.cylerio.baselib.activity.interfaces

import com.cylerio.baselib.weight.CommonActionBar

interface IActionBar {
    val actionBar: CommonActionBar
}
