package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * AcceptOrderTimeRankDetail
 */
data class AcceptOrderTimeRankDetail(@SerializedName(value = "list")
                                     var list: MutableList<AcceptOrderTimeRankItem> = ArrayList(),
                                     @SerializedName(value = "response_rank")
                                     var responseRank: AcceptOrderTimeMyRank =
                                             AcceptOrderTimeMyRank())
