/*
 * Plain Java bean for one product inside a package: ids, names, an integer type, video fields and
 * three lists (banner images, web tabs, pay amounts), plus a selected flag. Every field has a
 * getter and setter that read or store the field directly, with no copying or checks.
 */
package com.cylerio.company.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐商品：one product of a package, with its own banners, video, web tab and recharge amounts.
 * selected is the selection state on the product screen, not sent by the server. Not Parcelable:
 * ProductDetail leaves package_list out of its parcel.
 */
public class ProductPackage {
    private String product_id;
    private String product_name;
    private String product_goods_name;
    /**
     * Kept as a raw int; the bean gives no meaning to its values, and an unset value reads as 0.
     */
    private int product_type;
    /**
     * The three lists start as empty ArrayLists, so their getters return non-null until a setter
     * is given null; the getters hand out the stored list itself, so adding to it changes this
     * product.
     */
    private List<ProductBannerImg> banner_imgs = new ArrayList<>();
    private String video_url;
    private String video_img;
    private String video_title;
    private List<ProductTabWeb> tab_web = new ArrayList<>();
    private List<PayAmount> pay_amount_list = new ArrayList<>();
    /**
     * Defaults to false; only setSelected changes it, and no other field depends on it.
     */
    private boolean selected;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_goods_name() {
        return product_goods_name;
    }

    public void setProduct_goods_name(String product_goods_name) {
        this.product_goods_name = product_goods_name;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public List<ProductBannerImg> getBanner_imgs() {
        return banner_imgs;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show here, and null
     * replaces the empty default.
     */
    public void setBanner_imgs(List<ProductBannerImg> banner_imgs) {
        this.banner_imgs = banner_imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public List<ProductTabWeb> getTab_web() {
        return tab_web;
    }

    public void setTab_web(List<ProductTabWeb> tab_web) {
        this.tab_web = tab_web;
    }

    public List<PayAmount> getPay_amount_list() {
        return pay_amount_list;
    }

    public void setPay_amount_list(List<PayAmount> pay_amount_list) {
        this.pay_amount_list = pay_amount_list;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
