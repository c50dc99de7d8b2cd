/*
 * Holds one item that Gson maps from JSON keys such as shop_id and article_url, with defaults
 * standing in for keys the JSON omits.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * A missing type defaults to -1 rather than 0, so it can be told apart from a type of zero.
 */
data class CompanyDetailSteanBean(
        @SerializedName("title") val title : String = "",
        @SerializedName("id") val id : Int = 0,
        @SerializedName("type") val type : Int = -1,
        @SerializedName("shop_id") val shop_id : Int = 0,
        @SerializedName("url") val url : String = "",
        @SerializedName("name") val name : String = "",
        @SerializedName("img") val img : String = "",
        @SerializedName("article_url") val articleUrl : String = "") {
}
