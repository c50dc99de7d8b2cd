/*
 * Wraps the list of score rules together with the time they were updated.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable; both parameters have defaults, so an absent list becomes an empty list,
 * not null.
 */
data class ServerMarkRuleBean(
        /**
         * 评分更新时间
         */
        @SerializedName("update_date")
        val updateDate: String = "",
        /**
         * 评分规则列表
         */
        @SerializedName("list")
        val list: List<ServerMarkRuleChild> = listOf()
) : Serializable
