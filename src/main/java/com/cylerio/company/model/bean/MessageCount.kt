/*
 * Maps a count to badge visibility and text, so 12 shows "9+".
 */
package com.cylerio.company.model.bean

import android.view.View

data class MessageCount(var count: Int = 0) {

    fun getCountVis() = if (count > 0) View.VISIBLE else View.GONE

    fun getCountStr() = if (count <= 9) "$count" else "9+"
}
