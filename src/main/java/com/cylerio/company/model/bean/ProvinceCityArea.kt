/*
 * Holds one region entry read by Gson from snake_case JSON keys, with parent_id pointing at its
 * parent entry.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * isCheck has no annotation, so Gson maps it by its own name.
 */
data class ProvinceCityArea(
        @SerializedName("area_id") var areaId: String = "",
        @SerializedName("area_name") var areaName: String = "",
        @SerializedName("area_level") var areaLevel: String = "", //该地区级别
        @SerializedName("parent_id") var parentId: String = "",//父级ID
        @SerializedName("province") var province: String = "",
        @SerializedName("city") var city: String = "",
        var isCheck: Boolean = false
){

}
