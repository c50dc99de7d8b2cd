/*
 * Holds Gson-parsed order flags and coupon amounts, and counts how many conditions among them are
 * met.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderTag(
        @SerializedName("pay9point9")
        var pay9point9: Int = 0,
        @SerializedName("receive_coupon_amount")
        var receiveCouponAmount: Long = 0,
        @SerializedName("new_user_coupon_amount")
        var newUserCouponAmount: Long = 0,
        @SerializedName("user_ordered_shop")
        var userOrderedShop: Int = 0
) {

    /**
     * Adds one each for pay9point9 == 1, a nonzero newUserCouponAmount and userOrderedShop == 1,
     * giving 0 to 3; e.g. values 1, 500, 0 give 2.
     */
    fun getItemCount(): Int {
        var count = 0
        if (pay9point9 == 1) {
            count++
        }
        if (newUserCouponAmount != 0L) {
            count++
        }
        if(userOrderedShop==1){
            count++
        }
        return count
    }
}
