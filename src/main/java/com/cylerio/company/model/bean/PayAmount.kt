/*
 * Holds one recharge package that Gson builds from JSON and that can be passed between Android
 * components as a Parcelable. Parcel data has no field names, so the secondary constructor and
 * writeToParcel must handle the properties in exactly the same order and with matching read and
 * write kinds. Adding, removing or reordering a property means changing both in step. The nested
 * Active and FirstRechargePromotion objects travel as nested Parcelables, and isSelected, required
 * by IRechargeSelect, is carried through the parcel with the other values.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * This is a recharge package parsed by Gson. The bag type is accepted under either "bag_type "
 * (ending in a space) or "bag_type". The recommend flag is accepted under either
 * "is_recommend" or "recommend".
 */
data class PayAmount(
        @SerializedName("bag_id")
        var bagId: String = "",
        @SerializedName(value = "bag_type ", alternate = arrayOf("bag_type"))
        var bagType: Int = 0,
        @SerializedName("bag_name")
        var bagName: String = "",
        @SerializedName("order_number")
        var orderNumber: Int = 0,
        @SerializedName("amount")
        var amount: String = "",
        @SerializedName("base_amount")
        var baseAmount: String = "",
        @SerializedName("activity_amount")
        var activityAmount: String = "",
        @SerializedName(value = "is_recommend", alternate = arrayOf("recommend"))
        var isRecommend: String = "",
        @SerializedName("valid_number")
        var validNumber: String = "",
        @SerializedName("valid_type")
        var validType: String = "",
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("assion_order_price")
        var assionOrderPrice: Int = 0,
        @SerializedName("unit_rate_price")
        var unitRatePrice: Int = 0,
        @SerializedName("discount_price")
        var discountPrice: Int = 0,
        override var isSelected: Boolean = false,
        @SerializedName("activity")
        var activity: Active = Active(),
        @SerializedName("activity_desc")
        var activityDesc: String = "",
        @SerializedName("promotion_txt")
        var promotion_txt: String = "",
        @SerializedName("first_recharge_promotion")
        var first_recharge_promotion: FirstRechargePromotion = FirstRechargePromotion()
) : Parcelable, IRechargeSelect {
    // Rebuilds an instance by reading values back by position in the order writeToParcel wrote
    // them, so each read must line up with its matching write.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable(Active::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(FirstRechargePromotion::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bagId)
        parcel.writeInt(bagType)
        parcel.writeString(bagName)
        parcel.writeInt(orderNumber)
        parcel.writeString(amount)
        parcel.writeString(baseAmount)
        parcel.writeString(activityAmount)
        parcel.writeString(isRecommend)
        parcel.writeString(validNumber)
        parcel.writeString(validType)
        parcel.writeInt(type)
        parcel.writeInt(assionOrderPrice)
        parcel.writeInt(unitRatePrice)
        parcel.writeInt(discountPrice)
        // Parcel has no boolean write here, so the flag is stored as one byte: 1 for true, 0 for
        // false. The constructor treats any nonzero byte as true.
        parcel.writeByte(if (isSelected) 1 else 0)
        // writeParcelable also records the object's class, which is why the constructor reads it
        // back with Active's class loader.
        parcel.writeParcelable(activity, flags)
        parcel.writeString(activityDesc)
        parcel.writeString(promotion_txt)
        parcel.writeParcelable(first_recharge_promotion, flags)
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a static CREATOR field to rebuild Parcelable objects, so this companion
    // must keep that name.
    companion object CREATOR : Parcelable.Creator<PayAmount> {
        override fun createFromParcel(parcel: Parcel): PayAmount {
            return PayAmount(parcel)
        }

        /**
         * Returns an array of the requested size whose slots all start as null.
         */
        override fun newArray(size: Int): Array<PayAmount?> {
            return arrayOfNulls(size)
        }
    }
}
