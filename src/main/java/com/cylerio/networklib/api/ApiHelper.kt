/*
 * Extends the basic-parameter contract with a read-only api instance of type A.
 */
package com.cylerio.networklib.api

interface ApiHelper<out A> : DoBasicParams{
    val api: A
}
