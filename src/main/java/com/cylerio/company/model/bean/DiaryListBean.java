/*
 * Holds one diary list row as plain fields, with a getter and setter each. A fresh instance does
 * not report all zeros or nulls: type is 3, item_type 1, order_down_type 2, item_type_count and
 * is_alert_diary 0, and show_lable_list is an empty list. getIs_praise is the only accessor that
 * changes its value, returning "0" in place of null. Every other getter returns the field exactly
 * as stored.
 */
package com.cylerio.company.model.bean;

import java.util.ArrayList;
import java.util.List;

public class DiaryListBean {

    private String picture;
    private String data_id;
    /**
     * An instance built without calling setType reports 3, not 0, so code that branches on type
     * sees 3 for rows where it was never set.
     */
    private int type = 3;
    private String title;
    private String decoration_before_parlour;
    private int item_type = 1; // 默认为1
    /**
     * item_type_count and order_down_type start at 0 and 2; their meaning is not defined in this
     * class, only their starting values.
     */
    private int item_type_count = 0;
    private int order_down_type = 2;
    private String house_info;
    private String show_project_name;
    private String designer;
    /**
     * comment_content and the other text fields below are null until set; only is_praise gets a
     * substitute value in its getter.
     */
    private String comment_content;
    private String is_praise;
    private String user_id;
    private String id;
    private String content;
    private String view_num;
    private String site_name;
    private String nick_name;
    private String avatar;
    private String diary_img;
    /**
     * praise_num and common_num are strings, so incrementing a count after a like or comment needs
     * parsing and then writing the text back.
     */
    private String praise_num;
    private String common_num;
    private String user_vip;

    /**
     * is_alert_diary starts at 0 and is held as an int, while is_praise is a string.
     */
    private int is_alert_diary = 0;
    /**
     * default_img starts null, unlike show_lable_list, so callers must null-check it before use.
     */
    private List<String> default_img;
    /**
     * Starting as an empty ArrayList means getShow_lable_list returns non-null until
     * setShow_lable_list(null) is called.
     */
    private List<CompanyDetailResult.ArticleTag> show_lable_list = new ArrayList<>();

    public List<CompanyDetailResult.ArticleTag> getShow_lable_list() {
        return show_lable_list;
    }

    /**
     * Replaces the list reference itself and accepts null, which drops the empty-list default.
     */
    public void setShow_lable_list(List<CompanyDetailResult.ArticleTag> show_lable_list) {
        this.show_lable_list = show_lable_list;
    }

    public List<String> getDefault_img() {
        return default_img;
    }

    public void setDefault_img(List<String> default_img) {
        this.default_img = default_img;
    }

    public int getItem_type_count() {
        return item_type_count;
    }

    public void setItem_type_count(int item_type_count) {
        this.item_type_count = item_type_count;
    }

    public int getIs_alert_diary() {
        return is_alert_diary;
    }

    public void setIs_alert_diary(int is_alert_diary) {
        this.is_alert_diary = is_alert_diary;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDecoration_before_parlour() {
        return decoration_before_parlour;
    }

    public void setDecoration_before_parlour(String decoration_before_parlour) {
        this.decoration_before_parlour = decoration_before_parlour;
    }

    public int getOrder_down_type() {
        return order_down_type;
    }

    public void setOrder_down_type(int order_down_type) {
        this.order_down_type = order_down_type;
    }

    public String getHouse_info() {
        return house_info;
    }

    public void setHouse_info(String house_info) {
        this.house_info = house_info;
    }

    public String getShow_project_name() {
        return show_project_name;
    }

    public void setShow_project_name(String show_project_name) {
        this.show_project_name = show_project_name;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    /**
     * Example: never set gives "0", set to "1" gives "1". An empty string is returned as is, since
     * only null is replaced.
     */
    public String getIs_praise() {
        if (is_praise == null) {
            return "0";
        }
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDiary_img() {
        return diary_img;
    }

    public void setDiary_img(String diary_img) {
        this.diary_img = diary_img;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getCommon_num() {
        return common_num;
    }

    public void setCommon_num(String common_num) {
        this.common_num = common_num;
    }

    /**
     * user_vip is returned exactly as stored, with no default, unlike is_praise.
     */
    public String getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(String user_vip) {
        this.user_vip = user_vip;
    }

}
