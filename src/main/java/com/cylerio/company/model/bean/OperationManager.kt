/*
 * Carries an operations manager's display and contact details, a list of tip strings and a type
 * code (default 1) between Android components as a Parcelable. The secondary constructor and
 * writeToParcel form one pair, and CREATOR connects the framework to that constructor.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 运营经理Bean对象
 */
data class OperationManager(var nick_name: String = "",
                            var avatar: String = "",
                            var mobile: String = "",
                            var wechat_id: String = "",
                            var inner_uid: String = "",
                            var tip: List<String> = emptyList(),
                            var type: Int = 1) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, the string
     * list, then the int; reordering either side shifts every later field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.createStringArrayList(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nick_name)
        writeString(avatar)
        writeString(mobile)
        writeString(wechat_id)
        writeString(inner_uid)
        // Writes the list's length before its entries, so createStringArrayList can rebuild it on
        // the reading side.
        writeStringList(tip)
        writeInt(type)
    }

    override fun describeContents() = 0

    /**
     * The Android parceling framework looks up a static field named CREATOR to rebuild instances
     * and arrays of this type.
     */
    companion object CREATOR : Parcelable.Creator<OperationManager> {
        override fun createFromParcel(source: Parcel): OperationManager = OperationManager(source)
        override fun newArray(size: Int): Array<OperationManager?> = arrayOfNulls(size)
    }
}
