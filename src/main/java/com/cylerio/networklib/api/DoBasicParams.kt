/*
 * Contract exposing a string-to-string map of basic parameters; ApiHelper extends it.
 */
package com.cylerio.networklib.api

interface DoBasicParams {

    val basicParams: Map<String, String>

}
