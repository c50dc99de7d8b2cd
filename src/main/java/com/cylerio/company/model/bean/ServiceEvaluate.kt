/*
 * Holds three evaluation counts as strings, each defaulting to empty.
 */
package com.cylerio.company.model.bean

data class ServiceEvaluate(
        var custom_evaluate_num: String = "",
        var diary_num: String = "",
        var case_num: String = ""
)
