/*
 * Gives the banner library a new AdsBannerHolder on every createHolder call, typed as Any.
 */
package com.cylerio.company.fragment

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

import unnamed.AdsBannerHolder

// Creates AdsBannerHolder instances
internal class BannerHolderCreator<Holder> : CBViewHolderCreator<Any> {
    override fun createHolder(): Any {
        return AdsBannerHolder()
    }
    
    companion object {
        /**
         * One shared creator, parameterised with Any.
         */
        val instance = BannerHolderCreator<Any>()
    }
}
