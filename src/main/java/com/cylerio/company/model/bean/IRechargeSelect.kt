package com.cylerio.company.model.bean

/**
 * A recharge choice (a package amount or a KA card) that the recharge screen can mark as selected.
 */
interface IRechargeSelect {
    /**
     * Selection state is kept on the choice itself and set by the recharge screen.
     */
    var isSelected: Boolean
}
