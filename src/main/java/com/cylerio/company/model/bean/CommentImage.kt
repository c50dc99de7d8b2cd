/*
 * Holds a full image path and thumbnail path, both defaulting empty.
 */
package com.cylerio.company.model.bean

data class CommentImage(
    var img_path: String = "",
    var thumb_path: String = ""
)
