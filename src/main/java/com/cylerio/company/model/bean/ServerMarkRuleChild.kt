/*
 * Carries one scoring rule entry that Gson maps from snake_case JSON keys, holding a score and its
 * maximum; every field has a default, and it implements Java Serializable.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ServerMarkRuleChild(
        @SerializedName("item") val item: Int = 0,
        @SerializedName("service") val service: Int = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("score") val score: Float = 0f,
        @SerializedName("max_score") val maxScore: Float = 0f,
        @SerializedName("item_name") val itemName: String = "",
        @SerializedName("service_name") val serviceName: String = ""
) : Serializable
