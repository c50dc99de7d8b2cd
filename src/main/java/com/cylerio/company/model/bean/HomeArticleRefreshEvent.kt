/*
 * Carries one integer type, and data-class equality compares only that value.
 */
package com.cylerio.company.model.bean

data class HomeArticleRefreshEvent(val type: Int)
