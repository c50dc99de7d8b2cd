/*
 * Describes one scoring item, its ranking settings and score, with the per-foreman entries in
 * list; JSON keys come from the SerializedName annotations.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and absent
 * keys keep these values.
 */
data class ServerMarkChildBean(
        /**
         * 评分 id
         */
        @SerializedName("item")
        val item: Int = 0,
        /**
         * 评分项名称
         */
        @SerializedName("item_name")
        val itemName: String = "",
        /**
         * 是否有排名
         */
        @SerializedName("is_rank")
        val isRank: Int = 0,
        /**
         * 排名规则
         */
        @SerializedName("rank_type")
        val rankType: Int = 0,
        /**
         * 分数
         */
        @SerializedName("score")
        val score: Float = 0f,
        /**
         * 工长列表评分项
         */
        @SerializedName("list")
        val list: List<MarkBean> = listOf()
)
