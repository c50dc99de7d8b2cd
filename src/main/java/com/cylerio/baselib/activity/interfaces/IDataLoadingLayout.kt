/*
 * Declares the DataLoadingLayout that the loading-state extensions act on.
 */
package com.cylerio.baselib.activity.interfaces

import com.cylerio.baselib.weight.DataLoadingLayout

interface IDataLoadingLayout {
    val loadingLayout: DataLoadingLayout
}
