/*
 * Holds one shop: identity, image, distance and remarks, address and contact data, coordinates,
 * review count, collection flag and the fields of its shop activity. Int fields stay 0 and String
 * fields stay null when their keys are absent from the JSON. With Gson the field names are the
 * keys, so renaming one stops it from being filled.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * A shop, used by the shop list rows and the shop detail screen. shopId is an int, shopActivityId a String.
 */
public class Shop implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int, while Collection.shopId is a digit string, so a value from there needs parsing, as
     * "7" to 7.
     */
    private int shopId;

    private String shopName;

    private String imgUrl;

    /**
     * Distance is kept as a string; this class does no conversion or formatting.
     */
    private String distance;

    private String remark;

    /**
     * quanDetail and qianDetail are separate keys that differ by one letter; keep them apart when
     * editing.
     */
    private String quanDetail;

    private String qianDetail;

    private String address;

    /**
     * The review count is a string and needs parsing for any arithmetic.
     */
    private String assessCount;

    private String openTime;

    private String phone;

    /**
     * Coordinates are strings as in NewShop; a null value makes Double.parseDouble throw
     * NullPointerException.
     */
    private String lat;

    private String lng;

    private String nowHaveQuan;

    /**
     * isCollection, isShopActivity and shopActivityType are ints, so a missing key reads as 0.
     * Their other values are whatever the server sends, with no check here.
     */
    private int isCollection;

    private int isShopActivity;

    private int shopActivityType;

    /**
     * A string, unlike the int shopId, so compare it with equals rather than ==.
     */
    private String shopActivityId;

    /**
     * shopActivityDiscountIntroduction and discountIntroduction are two different keys; each
     * setter fills only its own field.
     */
    private String shopActivityDiscountIntroduction;

    private String discountIntroduction;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQuanDetail() {
        return quanDetail;
    }

    public void setQuanDetail(String quanDetail) {
        this.quanDetail = quanDetail;
    }

    public String getQianDetail() {
        return qianDetail;
    }

    public void setQianDetail(String qianDetail) {
        this.qianDetail = qianDetail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssessCount() {
        return assessCount;
    }

    public void setAssessCount(String assessCount) {
        this.assessCount = assessCount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getNowHaveQuan() {
        return nowHaveQuan;
    }

    public void setNowHaveQuan(String nowHaveQuan) {
        this.nowHaveQuan = nowHaveQuan;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsShopActivity() {
        return isShopActivity;
    }

    public void setIsShopActivity(int isShopActivity) {
        this.isShopActivity = isShopActivity;
    }

    public int getShopActivityType() {
        return shopActivityType;
    }

    public void setShopActivityType(int shopActivityType) {
        this.shopActivityType = shopActivityType;
    }

    public String getShopActivityId() {
        return shopActivityId;
    }

    public void setShopActivityId(String shopActivityId) {
        this.shopActivityId = shopActivityId;
    }

    public String getShopActivityDiscountIntroduction() {
        return shopActivityDiscountIntroduction;
    }

    public void setShopActivityDiscountIntroduction(String shopActivityDiscountIntroduction) {
        this.shopActivityDiscountIntroduction = shopActivityDiscountIntroduction;
    }

    public String getDiscountIntroduction() {
        return discountIntroduction;
    }

    public void setDiscountIntroduction(String discountIntroduction) {
        this.discountIntroduction = discountIntroduction;
    }

}
