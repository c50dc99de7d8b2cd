/*
 * Wraps a single text field read from the JSON "content" key.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

class TextBean {
    /**
     * This field stays null when the key is absent.
     */
    @SerializedName("content")
    var content: String? = null
}
