/*
 * Carries the summary of a score detail: update time, last month's score, the ranking ratio and
 * text, the rank level, and the company and rank names, read from the annotated keys.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * betterRatio is declared a String while prevmonthScore is a Float, so the ratio is held as text;
 * every parameter is defaulted, so a missing key leaves an empty string or 0f.
 */
data class ServerMarkDetailBean(
        /**
         * 更新时间
         */
        @SerializedName("update_date")
        val updateDate: String = "",
        /**
         * 上月评分
         */
        @SerializedName("prevmonth_score")
        val prevmonthScore: Float = 0f,
        /**
         * 比例
         */
        @SerializedName("better_ratio")
        val betterRatio: String = "",
        /**
         * 排名文字
         */
        @SerializedName("ratio_text")
        val ratioText: String = "",
        /**
         * 排名级别
         */
        @SerializedName("rank_level")
        val rankLevel: String = "",
        /**
         * 公司名称
         */
        @SerializedName("company_name")
        val companyName: String = "",
        /**
         * 排名名称
         */
        @SerializedName("rank_name")
        val rankName: String = ""
)
