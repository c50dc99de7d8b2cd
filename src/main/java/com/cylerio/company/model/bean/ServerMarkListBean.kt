/*
 * Holds one month's score record with the previous month's score, a flag for a drop from last
 * month, and the per-item ServerMarkChildBean entries.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * disContent, unlike the other properties, is a var with no SerializedName annotation, so it can
 * be set after parsing while the rest stay read-only.
 */
data class ServerMarkListBean(
    /**
     * 年
     */
    @SerializedName("year")
    val year: String = "",
    /**
     * 月
     */
    @SerializedName("month")
    val month: String = "",
    /**
     * 分数
     */
    @SerializedName("score")
    val score: Float = 0f,
    /**
     * 是否相较上个月下滑
     */
    @SerializedName("is_grade")
    val isGrade: Int = 0,
    /**
     * 上个月
     */
    @SerializedName("prev_month")
    val prevMonth: String = "",
    /**
     * 上个月的分数
     */
    @SerializedName("prev_month_score")
    val prevMonthScore: Float = 0f,
    /**
     * 工长评分
     */
    @SerializedName("content")
    val content: List<ServerMarkChildBean> = listOf(),
    var disContent: String = ""
)
