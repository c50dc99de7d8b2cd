/*
 * Extension functions map loading, success and failure states onto the implementer's
 * DataLoadingLayout.
 */
package com.cylerio.baselib.activity.interfaces

import android.support.annotation.DrawableRes
import com.cylerio.base.R

fun IDataLoadingLayout.loading(tips: String = "") {
    this.loadingLayout.showDataLoading()
}

fun IDataLoadingLayout.loadingSuccess() {
    this.loadingLayout.showDataLoadSuccess()
}

/**
 * The default message is read from the layout's context each time it is called.
 */
fun IDataLoadingLayout.loadingFailed(tips: String = this.loadingLayout.context.getString(R.string.common_loading_error)) {
    this.loadingLayout.showDataLoadFailed(tips)
}

/**
 * Reuses the failed view with its own default text and icon.
 */
fun IDataLoadingLayout.locationFailed(tips: String = this.loadingLayout.context.getString(R.string.location_error), @DrawableRes iconRes: Int = R.drawable.icon_checkin) {
    this.loadingLayout.showDataLoadFailed(tips, iconRes)
}
