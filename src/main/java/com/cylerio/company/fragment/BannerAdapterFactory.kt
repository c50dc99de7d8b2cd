/*
 * A no-argument function that builds a new AdsBannerAdapter on each call.
 */
package com.cylerio.company.fragment

import unnamed.AdsBannerAdapter

// Creates AdsBannerAdapter instances
internal class BannerAdapterFactory : () -> AdsBannerAdapter {
    override fun invoke(): AdsBannerAdapter {
        return AdsBannerAdapter()
    }
    
    companion object {
        /**
         * One shared factory, so callers need not create their own.
         */
        val instance = BannerAdapterFactory()
    }
}
