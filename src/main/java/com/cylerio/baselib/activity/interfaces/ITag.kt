/*
 * Declares a TAG string that each implementer must provide.
 */
package com.cylerio.baselib.activity.interfaces

interface ITag {
    val TAG : String
}
