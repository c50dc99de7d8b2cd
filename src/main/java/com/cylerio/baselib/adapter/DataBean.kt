/*
 * Plain data class of three mutable strings, used as the item type for TestAdapter.
 */
package com.cylerio.baselib.adapter

data class DataBean(var test1: String, var test2: String, var test3: String)
