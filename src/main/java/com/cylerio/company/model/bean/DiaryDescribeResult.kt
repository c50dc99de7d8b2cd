/*
 * Holds three diary counts as nullable strings; Serializable lets the object pass through Java
 * serialization.
 */
package com.cylerio.company.model.bean

import java.io.Serializable

class DiaryDescribeResult : Serializable {

    var already_diary_count: String? = null
    var diary_count: String? = null
    var no_diary_count: String? = null
}
