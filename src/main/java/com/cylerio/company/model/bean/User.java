/*
 * Java bean for the logged-in shop user: ids, contact, session token, site, company, role and
 * several integer flags, each with a getter and setter that read or write the field directly. The
 * only derived value is isFreeShop, computed from is_free_shop.
 */
package com.cylerio.company.model.bean;

/**
 * 登录商家用户：login and getShopInfo return it; UserInfoStore keeps it as JSON and EventBus posts
 * it when it changes.
 */
public class User {
    /**
     * 商家ID
     */
    private int shop_id;
    /**
     * 商家用户ID
     */
    private int shop_user_id;
    /**
     * Unset String fields such as name, token and site_id read as null, so callers of these
     * getters must allow for null.
     */
    private String name;
    private String mobile;
    private String token;
    private String site_id;
    private String site_name;
    private String company_name;
    /**
     * 1：施工公司 2：公司
     */
    private String shop_user_role;
    /**
     * The integer flags from here to urgent_accept carry no meaning in this class; an unset one
     * reads as 0.
     */
    private int shop_status;
    private int allow_track_order;
    private int allow_build_order;
    private int urgent_accept;
    /**
     * Held as a String although shop_id and shop_user_id are ints, so comparing it with those ids
     * needs a conversion.
     */
    private String system_assigned_id;
    /**
     * 1：免费商家
     */
    private int is_free_shop;
    /**
     * 有工地未分配监理
     */
    private boolean no_observe;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShop_user_id() {
        return shop_user_id;
    }

    public void setShop_user_id(int shop_user_id) {
        this.shop_user_id = shop_user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the stored token as given; a null or empty value is stored too, with no check.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getShop_user_role() {
        return shop_user_role;
    }

    public void setShop_user_role(String shop_user_role) {
        this.shop_user_role = shop_user_role;
    }

    public int getShop_status() {
        return shop_status;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public int getAllow_track_order() {
        return allow_track_order;
    }

    public void setAllow_track_order(int allow_track_order) {
        this.allow_track_order = allow_track_order;
    }

    public int getAllow_build_order() {
        return allow_build_order;
    }

    public void setAllow_build_order(int allow_build_order) {
        this.allow_build_order = allow_build_order;
    }

    public int getUrgent_accept() {
        return urgent_accept;
    }

    public void setUrgent_accept(int urgent_accept) {
        this.urgent_accept = urgent_accept;
    }

    public String getSystem_assigned_id() {
        return system_assigned_id;
    }

    public void setSystem_assigned_id(String system_assigned_id) {
        this.system_assigned_id = system_assigned_id;
    }

    public int getIs_free_shop() {
        return is_free_shop;
    }

    public void setIs_free_shop(int is_free_shop) {
        this.is_free_shop = is_free_shop;
    }

    /**
     * Boolean getter for no_observe; returns false when the field was never set.
     */
    public boolean isNo_observe() {
        return no_observe;
    }

    public void setNo_observe(boolean no_observe) {
        this.no_observe = no_observe;
    }

    /**
     * True only when is_free_shop is exactly 1: an unset field (0) or any other number, such as 2,
     * gives false.
     */
    public boolean isFreeShop() {
        return is_free_shop == 1;
    }
}
