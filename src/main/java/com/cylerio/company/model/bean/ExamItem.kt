package com.cylerio.company.model.bean

/**
 * 描述: 考试列表item
 */
data class ExamItem (
        var id: String = "",
        var name: String = "",
        var total_fraction: Int = 0,//总分
        var pass_fraction: Int = 0,//及格分数
        var question_number: Int = 0,//题数
        var score: Int = 0,//分数
        var limit_time: Int = 0,//限时
        var exam_time: Long = 0,//考试时间
        var visit: String = "",
        var status: String = "",//状态
        var can: Int = 0
)
