/*
 * Wraps one immutable success flag that defaults to true when omitted.
 */
package com.cylerio.company.model.bean

class PaySuccessFinish(val isSuccess: Boolean = true)
