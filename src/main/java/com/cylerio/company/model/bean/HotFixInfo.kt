/*
 * Gson maps the JSON keys "msgtype" and "text" onto two nullable fields, which stay null when a
 * key is absent.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

class HotFixInfo {

    @SerializedName("msgtype")
    var msgtype: String? = null
    @SerializedName("text")
    var text: TextBean? = null

}
