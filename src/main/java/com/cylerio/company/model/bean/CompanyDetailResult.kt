/*
 * Holds the company detail response as Gson fills it. Plain mutable fields sit on classes with
 * no-arg constructors, so declared initial values hold for keys that are absent. SerializedName
 * maps snake_case keys onto camelCase names. Fields without it, such as cover_img, basic_price and
 * address, must match their JSON key exactly. The nested classes hold the list items for tags,
 * discounts, design schemes, products and site photos.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 公司详情（getCompanyDetail）。Fields stay null or 0 when the JSON omits them; money is in fen.
 */
class CompanyDetailResult {

    //公司简称
    @SerializedName("short_name")
    var shortName: String? = null
    //顶部背景图
    var cover_img: String? = null
    //图片数量
    @SerializedName("img_count")
    var imgCount: String? = null
    //装修均价（分）
    @SerializedName("average_decoration_cost")
    var averageDecorationCost: Long? = null
    //基础价格
    var basic_price: String? = null
    //口碑评分
    @SerializedName("public_praise")
    var publicPraise: String? = null
    //人气标签类型 1：热门 2：好评
    @SerializedName("cover_num")
    var coverNum: Int = 0
    /**
     * Plain strings, unlike tagsList, whose items carry a name and info.
     */
    @SerializedName("cover_tag")
    var coverTag: List<String>? = null
    //商家标签列表
    @SerializedName("tags_list")
    var tagsList: List<TagsBean>? = null
    //服务特色
    var tags: List<TagsBean>? = null
    @SerializedName("service_title")
    var serviceTitle: String? = null
    @SerializedName("vip_img")
    var vipImg: String? = null
    //优惠信息
    @SerializedName("discount_data")
    var discountData: List<DiscountDataBean>? = null
    @SerializedName("discount_content_txt")
    var discountContentTxt: String? = null
    @SerializedName("button_name")
    var buttonName: String? = null
    //商家简介
    @SerializedName("company_info")
    var companyInfo: String? = null
    var address: String? = null
    //设计效果图
    @SerializedName("design_scheme")
    var designScheme: List<DesignSchemeBean>? = null
    /**
     * The scheme count arrives as a string, separate from the size of designScheme.
     */
    @SerializedName("design_scheme_num")
    var designSchemeNum: String? = null
    //产品
    var product: List<ProductBean>? = null
    //保修服务
    var service_after_warranty: String? = null
    //设计师数量
    @SerializedName("number_designer")
    var numberDesigner: Int = 0
    //施工队数量
    @SerializedName("number_people_construction")
    var numberPeopleConstruction: Int = 0
    //展厅面积
    @SerializedName("hall_area")
    var hallArea: Int = 0
    //工地实照
    @SerializedName("hall_img_list")
    var hallImgList: MutableList<CompanyDetailSteanBean>? = null

    /**
     * Item type shared by tagsList and tags.
     */
    class TagsBean {
        var name: String? = null
        var info: String? = null
    }

    /**
     * 日记/文章标签
     */
    class ArticleTag {
        var name: String? = null
    }

    class DiscountDataBean {
        var title: String? = null
        var info: String? = null
        var content: String? = null
    }

    /**
     * coverImg is mapped from cover_img; the other fields keep their JSON keys as names.
     */
    class DesignSchemeBean {
        var title: String? = null
        @SerializedName("cover_img")
        var coverImg: String? = null
        var style: String? = null
        var house_name: String? = null
        var company_name: String? = null
        var short_name: String? = null
        var logo_img: String? = null
        var view_num: String? = null
        var url: String? = null
    }

    class ProductBean {
        /**
         * price and originalPrice are in fen as Long, so 12800 means 128.00 yuan.
         */
        @SerializedName("product_id")
        var productId: String? = null
        var name: String? = null
        var info: String? = null
        var url: String? = null
        //预定次数
        @SerializedName("reservation_number_txt")
        var reservationNumberTxt: String? = null
        //价格（分）
        var price: Long = 0
        //公司定价（分）
        @SerializedName("original_price")
        var originalPrice: Long = 0
        var unit: String? = null
    }
}
