package com.cylerio.company.model.bean

/**
 * 描述: 1、待考试（wait_exam）
 * 2、未通过（not_pass）
 * 3、通过（pass）
 */
data class ExamInfo (
        var wait_exam: Int = 0,
        var not_pass: Int = 0,
        var pass: Int = 0
)
