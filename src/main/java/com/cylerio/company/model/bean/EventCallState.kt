/*
 * Wraps one immutable Int state, which equality and hashCode both compare.
 */
package com.cylerio.company.model.bean

data class EventCallState(val state: Int)
