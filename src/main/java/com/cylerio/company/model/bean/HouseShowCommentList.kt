/*
 * Holds a mutable list of HouseShowComment items and an integer count, mapped by Gson from the
 * JSON keys "list" and "count".
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class HouseShowCommentList(
        @SerializedName("list")
         var list: MutableList<HouseShowComment> = mutableListOf(),
        @SerializedName("count")
         var count: Int = 0
)
