/*
 * Holds one page of company list data: a page object, the is_get_recommend flag, button texts,
 * company entries, filter option groups and banners. Every class here implements Serializable, so
 * a whole result can be passed through Java serialization. The five filter option classes share
 * one shape, with id, name and a writable isSelect flag. Each company entry exposes
 * service_features_, which trims its tag list for display.
 */
package com.cylerio.company.model.bean

import java.io.Serializable

/**
 * 公司列表实体类
 */
class CompanyListResult:Serializable {


    var page:Page?=null
    var is_get_recommend=0
    var button_name:String?=null
    var button_txt:String?=null
    var list:List<CompanyListBean>?=null

    /**
     * Each filter group is a nullable list, so a group absent from the data stays null rather than
     * empty, and callers must check for null.
     */
    var select:CompanyListFilter?=null
    var banner:List<CompanyListBanner>?=null

    class CompanyListBanner:Serializable{
        var id:Int=0
        var img_url:String=""
        var url:String=""
        var type:String=""
    }

    class CompanyListFilter:Serializable{

        var price:List<CompanyListPrice>?= null

        var range:List<CompanyListRange>?=null

        var service_features:List<CompanyServiceFeature>?=null

        var area:List<CompanyListArea>?=null

        var sort:List<CompanyListSort>?=null



    }

    /**
     * Area, range, service feature, price and sort options all start with isSelect false, so the
     * selection state lives on the bean itself.
     */
    class CompanyListArea:Serializable{
        var id:Int=0
        var name:String=""
        var isSelect:Boolean=false
    }

    class CompanyListRange:Serializable{
        var id:Int=0
        var name:String=""
        var isSelect:Boolean=false
    }

    class CompanyServiceFeature:Serializable{
        var id:Int=0
        var name:String=""
        var isSelect:Boolean=false
    }

    class CompanyListPrice:Serializable{
        var id:Int=0
        var name:String=""
        var isSelect:Boolean=false
    }

    class CompanyListSort:Serializable{
        var id:Int=0
        var name:String=""
        var isSelect:Boolean=false
    }

    class CompanyListBean():Serializable{

        var vip_text:String=""

        var shop_id:Int = 0
        var cover_tag:String = ""
        var company_name:String = ""
        var short_name:String = ""
        var cover_num:Int = 1
        var is_active:Int = 0
        var discount_type:Int = 0
        var discount_txt:String = ""
        var reservation_full:Int = 0
        var reservation_txt:String = ""
        var style_txt:String = ""
        var img_url:String = ""
        var register_area_name:String = ""
        var bussiness_name:String = ""
        var unit:String = ""
        var price:String = ""
        var average_decoration_cost:String = ""
        var min_undertake_price:String = ""
        var case_count:Int = 0
        var distance:String = ""
        var case_num:Int = 0
        var public_praise:String = ""
        var common_num:Int = 0
        var reservation_number:Int = 0
        var is_authentication:Int = 0
        /**
         * Defaults to an empty list, so the trimming getter below has a list to read even when no
         * tags are assigned.
         */
        var service_features:List<CompanyTag> = emptyList()
        // At most the first four tags are shown
        val service_features_: List<CompanyTag> get() {
            // A list of four or fewer tags is returned as is. With seven tags, subList(0, 4)
            // yields indices 0 to 3 as a view over the same list, not a copy.
            if (service_features.size < 5) return service_features
            return service_features.subList(0, 4)
        }

    }

    class CompanyTag:Serializable{
        var name:String = ""
        var info:String = ""
        var is_emphasize:Int = 0
    }

}
