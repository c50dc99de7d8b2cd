/*
 * Holds one account's balances, IDs and app withdrawal permission in mutable fields. The amounts
 * are Longs that start at 0, the IDs and names start as null, and the class has no logic of its
 * own.
 */
package com.cylerio.company.model.bean

class AppointData {
    var compensateingAmount: Long = 0 //代偿中余额
    var wallet_withdraw_auth: Int = 0 //财务提现（APP提现）权限
    var siteId: String? = null //网点ID
    var accountBalance: Long = 0 //账户余额（详情见accoutType）
    var accountName: String? = null  //账户名称
    var status: Int = 0
    var accountType: String? = null  //账户类型
    var accountId: String? = null  //账户ID
    var availableBalance: Long = 0  //可用余额（详情见accoutType）
    var userId: String? = null  //用户ID
    var userType: String? = null
    var withdrawingAmount: Long = 0     //提现中金额（支撑）
    var transferingAmount: Long = 0  //转账中余额（网点间调度）
}
