/*
 * Holds one image entry with its caption and size, mapped by Gson from JSON keys of the same
 * names.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

 /**
  * Every field defaults to an empty string, so a key missing from the JSON leaves it empty; width
  * and height arrive as text and must be parsed before numeric use.
  */
 data class ShowImageBean(@SerializedName("id")
                               val id: String = "",
                               @SerializedName("img_url")
                               val img_url: String = "",
                               @SerializedName("txt")
                               val txt: String = "",
                               @SerializedName("width")
                               val width: String = "",
                               @SerializedName("height")
                               val height: String = "")
