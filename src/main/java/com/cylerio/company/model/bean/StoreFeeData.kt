/*
 * Holds counts of unsettled allocation fees, fund-flow fees and info-queue fees, plus renewal
 * details.
 */
package com.cylerio.company.model.bean

/**
 * Each count defaults to "0"; renewal_info has no default and must be supplied.
 */
class StoreFeeData(
        //分配费用未结算数量
        var allot_fee_less: String = "0",
        //标识资金流动（分配费）未结算数量
        var allot_fee_flow_less: String = "0",
        //标识信息队列费用未结算数量
        var info_num_less: String = "0",

        var renewal_info: RenewalInfo
) {
}
