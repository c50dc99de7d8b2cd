/*
 * Event value carrying one flag, isRefresh, which defaults to true.
 */
package com.cylerio.company.model.bean

class AdsCloseEvent(val isRefresh: Boolean = true)
