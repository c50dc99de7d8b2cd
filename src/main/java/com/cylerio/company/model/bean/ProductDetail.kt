/*
 * Holds one product's detail data (strings, nested lists, a fee configuration and an end time) and
 * lets Android pass it between components as a Parcelable. writeToParcel flattens the fields into
 * a Parcel in a fixed sequence. The secondary constructor rebuilds an object by reading that same
 * sequence back. CREATOR exposes that constructor to the framework. The two sequences must stay
 * aligned field for field, and package_list is kept out of both.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Most string fields default to an empty string, but collaborate_cycle and warranty_num default to
 * "0". Because the strings are nullable and Parcel keeps nulls, a field set to null stays null
 * after a round trip instead of going back to its default.
 */
data class ProductDetail (

        //商品id
        var product_id : String ?= "",
        //商品标题
        var product_goods_name : String ?= "",
        //商品分类
        var product_type : String ?= "",
        //所属分站名称
        var site_name : String?= "",
        //可分配红包金额
        var shop_allot_ded : String?= "",
        //商品原价金额
        var price : String?= "",
        //商品显示价格
        var show_price : String?= "",
        //活动价
        var activity_price : String?= "",
        //已合作订单数
        var order_number : String?= "",
        //合作周期
        var collaborate_cycle : String?= "0",
        //保修期限
        var warranty_num : String?= "0",
        //产品 是否有活动
        var show_activity : String ?= "",
        //产品活动集合
        var activity_text : List<ProductActive> = emptyList(),
        //产品购买小店集合
        var buy_shops: List<ProductBuyShop>  = emptyList(),
        //标签下的web内容
        var tab_web : List<ProductTabWeb> = emptyList(),
        //产品大图集合
        var banner_imgs : List<ProductBannerImg> = emptyList(),
        //视频url
        var video_url : String?= "",
        //视频的预览图片
        var video_img : String?= "",
        //视频标题
        var video_title :String?= "",
        //按钮title
        var video_button_text : String?= "",
        //产品评论列表
        var comment_data : List<ProductComment> = emptyList(),
        //产品评论数
        var comment_amount : String?= "",
        //产品介绍集合
        var product_intro : List<ProductIntrodece>  = emptyList(),
        //合作介绍集合
        var product_intro_cooperation : List<ProductIntrodece>  = emptyList(),
        //卡片列表
        var ka_list : List<ProductKaIntroduce> = emptyList(),
        //锦囊集合
        var bag_list: List<ProductBagIntroduce> = emptyList(),
        //费用配置
        var fee_conf: ProductFeeConf = ProductFeeConf(),
        var shop_allot_activity_end: Long = 0,
        //套餐已选择商品数
        var selected_txt: String?= "",
        //套餐优惠金额
        var promotion_txt: String?= "",
        //单独购买商品价格
        var unit_price: String?= "",
        //小店邀金额
        var unit_rate_price: String?= "",

        /**
         * 套餐商品信息
         * 不写入 Parcel
         */
        var package_list: List<ProductPackage> = emptyList()


        ) : Parcelable {

    // Reads exactly 32 values, in the order writeToParcel writes them, and passes them to the
    // primary constructor by position. Because package_list is left out, it always comes back as
    // an empty list after unparcelling. Any field added, removed or reordered must be changed here
    // and in writeToParcel together, or every later value is read into the wrong field.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(ProductActive.CREATOR),
            parcel.createTypedArrayList(ProductBuyShop.CREATOR),
            parcel.createTypedArrayList(ProductTabWeb.CREATOR),
            parcel.createTypedArrayList(ProductBannerImg.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(ProductComment.CREATOR),
            parcel.readString(),
            parcel.createTypedArrayList(ProductIntrodece.CREATOR),
            parcel.createTypedArrayList(ProductIntrodece.CREATOR),
            parcel.createTypedArrayList(ProductKaIntroduce.CREATOR),
            parcel.createTypedArrayList(ProductBagIntroduce.CREATOR),
            parcel.readParcelable(ProductFeeConf::class.java.classLoader),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    // Lists go through writeTypedList, so each element type must be read back with its own CREATOR
    // in the matching constructor slot. The two ProductIntrodece lists are told apart only by
    // their position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(product_id)
        parcel.writeString(product_goods_name)
        parcel.writeString(product_type)
        parcel.writeString(site_name)
        parcel.writeString(shop_allot_ded)
        parcel.writeString(price)
        parcel.writeString(show_price)
        parcel.writeString(activity_price)
        parcel.writeString(order_number)
        parcel.writeString(collaborate_cycle)
        parcel.writeString(warranty_num)
        parcel.writeString(show_activity)
        parcel.writeTypedList(activity_text)
        parcel.writeTypedList(buy_shops)
        parcel.writeTypedList(tab_web)
        parcel.writeTypedList(banner_imgs)
        parcel.writeString(video_url)
        parcel.writeString(video_img)
        parcel.writeString(video_title)
        parcel.writeString(video_button_text)
        parcel.writeTypedList(comment_data)
        parcel.writeString(comment_amount)
        parcel.writeTypedList(product_intro)
        parcel.writeTypedList(product_intro_cooperation)
        parcel.writeTypedList(ka_list)
        parcel.writeTypedList(bag_list)
        // writeParcelable stores the class name before the content, which is why the read side
        // supplies ProductFeeConf's class loader to resolve it.
        parcel.writeParcelable(fee_conf, flags)
        // Written as a raw long, so it must be read with readLong at the same position. It is not
        // length-prefixed like the strings are.
        parcel.writeLong(shop_allot_activity_end)
        parcel.writeString(selected_txt)
        parcel.writeString(promotion_txt)
        parcel.writeString(unit_price)
        parcel.writeString(unit_rate_price)
    }

    // Returns 0 because none of the written values is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object is named CREATOR so that Android finds it as the static CREATOR field
    // it needs when unparcelling this type.
    companion object CREATOR : Parcelable.Creator<ProductDetail> {
        override fun createFromParcel(parcel: Parcel): ProductDetail {
            return ProductDetail(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill
         * in.
         */
        override fun newArray(size: Int): Array<ProductDetail?> {
            return arrayOfNulls(size)
        }
    }

}
