/*
 * Holds aggregate comment statistics: counts by reply and rating state, average scores kept as
 * strings, and a per-score breakdown list.
 */
package com.cylerio.company.model.bean

import java.io.Serializable

class CommentDescribeResult : Serializable {
    var all_count_num : Int = 0 //所有回复（已回复+未回复）
    var avg_score : String ?= null
    var avg_score_v2 : String ?= null  // 新版本评分
    var goods_count_num : Int = 0 //好评评论数
    var in_difference_num : Int = 0 //差评评论数
    var no_replay_comment_num : Int = 0 //未回复的评论数
    var other_score : String ?= null
    var replay_comment_num : Int = 0 //已回复的评论数
    var shop_status : Int = 0 //门店状态
    var to_writ_comment_num : Int = 0  //未作评
    /**
     * Defaults to an empty list but is nullable, so readers must still handle null.
     */
    var score_list : List<CommentScore> ?= emptyList()

    class CommentScore : Serializable {
        var num : String ?= null
        var proportion : String ?= null
        var score : String ?= null
    }
}
