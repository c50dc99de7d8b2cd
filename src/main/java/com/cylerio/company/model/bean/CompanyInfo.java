/*
 * Carries a company's profile as plain fields plus three lists of nested entries: service
 * features, qualification images and team images. CompanyImg and CompanyFeature are static nested
 * value holders with getters and setters only. toString renders every field, including the lists,
 * into one string for logging. Unlike CompanyDesign, this class and its nested types do not
 * implement Serializable, so an instance cannot be put into a Bundle with putSerializable as it
 * stands.
 */
package com.cylerio.company.model.bean;

import java.util.List;

public class CompanyInfo{
    private String company_name;
    private String service_area;
    private String address;
    private String establish_time;
    /**
     * Counts of stores, designers and construction staff, and the two area values below, are
     * stored as text; numeric use needs parsing with a null check.
     */
    private String number_stores;
    private String number_designer;
    private String number_people_construction;
    private String work_area;
    private String hall_area;
    private String describe;
    private String service_guarantee;
    /**
     * lat and lng are strings; map or distance code must parse them to double and decide what to
     * do when they are null or not numeric.
     */
    private String lat;
    private String lng;
    private String logo_img;
    /**
     * All three lists are null until set, so callers must null-check before iterating; none
     * defaults to an empty list.
     */
    private List<CompanyFeature> service_features;
    private List<CompanyImg> qualifications_img;
    private List<CompanyImg> team_img;

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<CompanyFeature> getService_features() {
        return service_features;
    }

    public void setService_features(List<CompanyFeature> service_features) {
        this.service_features = service_features;
    }

    public List<CompanyImg> getQualifications_img() {
        return qualifications_img;
    }

    /**
     * Stores the given reference rather than a copy; later changes to the caller's list show up
     * here.
     */
    public void setQualifications_img(List<CompanyImg> qualifications_img) {
        this.qualifications_img = qualifications_img;
    }

    public List<CompanyImg> getTeam_img() {
        return team_img;
    }

    public void setTeam_img(List<CompanyImg> team_img) {
        this.team_img = team_img;
    }

    /**
     * One image entry, used for both qualifications_img and team_img; type is an int that reads 0
     * until set, and nothing here restricts its values.
     */
    public static class CompanyImg{
        private int type;
        private String url;
        private String name;
        private String info;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        /**
         * String fields are wrapped in single quotes even when null, e.g. type 2 and url unset
         * give CompanyImg{type=2, url='null', ...}.
         */
        @Override
        public String toString() {
            return "CompanyImg{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }

    /**
     * CompanyFeature has no toString, so inside CompanyInfo.toString its entries print through
     * Object.toString as class name and hash code.
     */
    public static  class CompanyFeature{
        private String name;
        private String info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEstablish_time() {
        return establish_time;
    }

    public void setEstablish_time(String establish_time) {
        this.establish_time = establish_time;
    }

    public String getNumber_stores() {
        return number_stores;
    }

    public void setNumber_stores(String number_stores) {
        this.number_stores = number_stores;
    }

    public String getNumber_designer() {
        return number_designer;
    }

    public void setNumber_designer(String number_designer) {
        this.number_designer = number_designer;
    }

    public String getNumber_people_construction() {
        return number_people_construction;
    }

    public void setNumber_people_construction(String number_people_construction) {
        this.number_people_construction = number_people_construction;
    }

    public String getWork_area() {
        return work_area;
    }

    public void setWork_area(String work_area) {
        this.work_area = work_area;
    }

    public String getHall_area() {
        return hall_area;
    }

    public void setHall_area(String hall_area) {
        this.hall_area = hall_area;
    }

    /**
     * describe and service_guarantee are free text returned exactly as stored.
     */
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getService_guarantee() {
        return service_guarantee;
    }

    public void setService_guarantee(String service_guarantee) {
        this.service_guarantee = service_guarantee;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * logo_img is stored as a plain string; nothing here loads or checks the image.
     */
    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    /**
     * Lists are rendered by List.toString, which calls each element's toString and prints null for
     * an unset list, e.g. service_features=null.
     */
    @Override
    public String toString() {
        return "CompanyInfo{" +
                "company_name='" + company_name + '\'' +
                ", service_area='" + service_area + '\'' +
                ", address='" + address + '\'' +
                ", establish_time='" + establish_time + '\'' +
                ", number_stores='" + number_stores + '\'' +
                ", number_designer='" + number_designer + '\'' +
                ", number_people_construction='" + number_people_construction + '\'' +
                ", work_area='" + work_area + '\'' +
                ", hall_area='" + hall_area + '\'' +
                ", describe='" + describe + '\'' +
                ", service_guarantee='" + service_guarantee + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", logo_img='" + logo_img + '\'' +
                ", service_features=" + service_features +
                ", qualifications_img=" + qualifications_img +
                ", team_img=" + team_img +
                '}';
    }
}
