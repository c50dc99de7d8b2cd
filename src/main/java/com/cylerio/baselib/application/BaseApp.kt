/*
 * Publishes the running application instance through a companion property set in onCreate.
 */
package com.cylerio.baselib.application

import android.support.multidex.MultiDexApplication

import kotlin.properties.Delegates

class BaseApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        mInstance = this
    }

    companion object {

        /**
         * Reading this before onCreate throws IllegalStateException.
         */
        var mInstance: BaseApp by Delegates.notNull()
    }
}
