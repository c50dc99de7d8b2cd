/*
 * Holds one design entry as plain values, one getter and setter per field, with no checks or
 * conversion, so nulls pass straight through. Because it implements Serializable, a whole instance
 * can be put into a Bundle or Intent extra; that works because every field is an int or a String.
 */
package com.cylerio.company.model.bean;

import java.io.Serializable;

public class CompanyDesign implements Serializable {
    /**
     * id is the only primitive: it reads 0 until set, while each String field reads null until
     * set.
     */
    private int id;
    private String title;
    private String site_id;
    private String content;
    /**
     * Area, timestamp, cost and view count are held as text, so any arithmetic, comparison or
     * sorting needs the caller to parse them and handle null or non-numeric values.
     */
    private String house_area;
    private String add_time;
    private String style;
    private String cover_img;
    private String room_style;
    private String room_type;
    private String cost;
    private String view_num;
    private String intro;
    private String search_content;
    private String house_name;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    /**
     * Reads room_type_name, which is declared further down among the other fields.
     */
    public String getRoom_type_name() {
        return room_type_name;
    }

    public void setRoom_type_name(String room_type_name) {
        this.room_type_name = room_type_name;
    }

    /**
     * room_type_name is independent of room_type: neither setter updates the other, so keeping
     * them consistent is the caller's job.
     */
    private String room_type_name;
    private String logo_img;
    private String target_url;
    private String short_name;
    /**
     * shop_id and site_id are strings while id is an int, so comparing them needs an explicit
     * conversion.
     */
    private String shop_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearch_content() {
        return search_content;
    }

    public void setSearch_content(String search_content) {
        this.search_content = search_content;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoom_style() {
        return room_style;
    }

    public void setRoom_style(String room_style) {
        this.room_style = room_style;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getHouse_area() {
        return house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    /**
     * Returns the style text exactly as stored; no mapping to a fixed set of styles happens here.
     */
    public String getStyle() {
        return style;
    }
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * target_url is kept as a raw string; nothing here parses or checks its format.
     */
    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    /**
     * intro is separate from content and search_content; each setter changes only its own field.
     */
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
