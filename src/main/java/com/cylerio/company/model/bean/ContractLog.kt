/*
 * Models one contract's log: the money totals from contract_data go into a ContractData, and each
 * element of the stage_data array becomes a StageData in list order.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Both properties default to non-null values, an empty ContractData and an empty list, so a
 * response that omits either key still gives callers something to read without null checks.
 */
data class ContractLog(
    /**
     * contract_data : {"amount":7000,"receive_amonut":7000,"deduction_amount":0.00,"left_amount":0.00}
     * stage_data : [{"name":"阶段一->半包工程","deduction":[{"remark":"小工具丢失","fee":"500"}],"flow":[{"nodeDesc":"半包流程1","is_complete":1,"is_queryed":1}]},{"name":"阶段一->半包工程","deduction":[],"flow":[{"nodeDesc":"半包流程1","is_complete":1,"is_queryed":1},{"nodeDesc":"半包流程2","is_complete":1,"is_queryed":1}]},{"name":"阶段二->半包工程","deduction":[],"flow":[{"nodeDesc":"半包流程1","is_complete":1,"is_queryed":1},{"nodeDesc":"半包流程2","is_complete":1,"is_queryed":1}]}]
     */

    @SerializedName("contract_data")
    var contractData: ContractData = ContractData(),
    @SerializedName("stage_data")
    var stageData: List<StageData> = emptyList()
)
