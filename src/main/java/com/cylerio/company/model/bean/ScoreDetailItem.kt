/*
 * Holds a per-month score for the given foreman_id, with per-rule breakdown entries in content;
 * every field is a nullable String.
 */
package com.cylerio.company.model.bean

/**
 * 评分详情项
 */
class ScoreDetailItem {

    var foreman_id:String? = ""
    var year:String? = ""
    var month:String? = ""
    var score:String? = ""
    var content:List<ContentBean>? = emptyList()

    class ContentBean{
        var rule_id:String?  = ""
        var reson:String?  = ""
        var num:String?  = ""
        var score:String?  = ""
    }
}
