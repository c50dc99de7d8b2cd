/*
 * Holds one Gson-parsed allotment row: shop name, status and time texts, company status and
 * contract amount, each read from the JSON key given in its SerializedName annotation.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The contract amount is read as a Long and stays 0 when the key is absent, since every parameter
 * has a default.
 */
data class OrderAllotDataItem(@SerializedName("shop_name")
                            var shopName: String = "",
                              @SerializedName("status_text")
                            var statusText: String = "",
                              @SerializedName("contract_amount")
                            var contractAmount: Long = 0L,
                              @SerializedName("time_text")
                            var timeText: String = "",
                              @SerializedName("company_status")
                            var companyStatus: String = "")
