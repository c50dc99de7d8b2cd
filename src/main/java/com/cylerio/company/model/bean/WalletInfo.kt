/*
 * Mutable holder for wallet amounts, with every field defaulting to zero or empty.
 */
package com.cylerio.company.model.bean

class WalletInfo {

    var guarantee_amount: String = ""
    var bind = 0
    var frozen = 0
    var free_wallet:Long=0
    var withdraw_wallet:Float=0f
    var warranty = 0 //质保金余额
}
