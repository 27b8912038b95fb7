/*
 * Holds the full record of one product: id and numbering strings, count and sold-count strings,
 * three Double fields (orig, actualPrice, express) plus a String memberPrice, text fields, images,
 * lng and lat, shop name, id and address, quan strings, several flags, and a list of ProductSpec.
 * Each field has a getter and a setter that store and return the value unchanged, with no
 * validation, conversion or field computed from another. The mix of types matters to callers: ints
 * default to 0, Doubles and Strings to null.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the stream version is derived from the
 * class shape; adding, removing or retyping a member makes products serialized before the change
 * unreadable.
 */
public class Produck implements Serializable {

    /**
     * Primitive int, so a product never given an id reads as 0.
     */
    private int produckId;
    private String produckName;
    private String produckNum;
    private String produckSn;
    private String produckCount;
    private String produckSoldCount;
    /**
     * orig, actualPrice and express are boxed Doubles: they stay null until set, and unboxing a
     * null one throws NullPointerException, for example double p = getActualPrice() on a fresh
     * Produck.
     */
    private Double orig;
    private Double actualPrice;
    private Double express;
    /**
     * Unlike the three Double fields above, memberPrice is a String and needs parsing before it
     * can be compared with them.
     */
    private String memberPrice;
    private String produckDetailed;
    private String isBlasting;
    /**
     * isBlasting and isCheck are Strings, unlike the int flags, so their values are compared as
     * text and are null when unset.
     */
    private String isCheck;
    private String image;
    /**
     * image and images are separate Strings; the class neither splits images nor relates it to
     * image.
     */
    private String images;
    private String scale;
    private String mobilphone;
    /**
     * lng and lat are Strings, so code using them as numbers must parse both and handle null or
     * malformed text.
     */
    private String lng;
    private String lat;
    private String address;
    private String renqi;
    /**
     * The int fields produckType, produckWay, isCollection, shopId and isBuy default to 0 and
     * accept any int; no range is checked.
     */
    private int produckType;
    private String produckShareUrl;
    /**
     * Since Produck is Serializable, the stored list and its ProductSpec elements must be
     * Serializable for the product to serialize.
     */
    private List<ProductSpec> goodsMainProductSpec;
    private String quanId;
    private String quanDetail;
    private int produckWay;
    private String tuwen;
    private String tuwenUrl;
    private String shopName;
    private String openTime;
    private String assessCount;
    private int isCollection;
    private int shopId;
    private String remark;
    private String xuzhi;
    private String discountIntroduction;
    /**
     * isBuy is an int while isBuyDetail is a String; the two are set independently and never
     * reconciled.
     */
    private int isBuy;
    private String shopAddress;
    private String isBuyDetail;
    
    private String produckWord;

    
    
    public String getProduckWord() {
        return produckWord;
    }

    public void setProduckWord(String produckWord) {
        this.produckWord = produckWord;
    }

    public String getIsBuyDetail() {
        return isBuyDetail;
    }

    public void setIsBuyDetail(String isBuyDetail) {
        this.isBuyDetail = isBuyDetail;
    }


    /**
     * This setter sits apart from getProduckWay further down; together they still form the
     * produckWay property.
     */
    public void setProduckWay(int produckWay) {
        this.produckWay = produckWay;
    }


    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }


    public String getDiscountIntroduction() {
        return discountIntroduction;
    }

    public void setDiscountIntroduction(String discountIntroduction) {
        this.discountIntroduction = discountIntroduction;
    }

    public String getXuzhi() {
        return xuzhi;
    }

    public void setXuzhi(String xuzhi) {
        this.xuzhi = xuzhi;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getAssessCount() {
        return assessCount;
    }

    public void setAssessCount(String assessCount) {
        this.assessCount = assessCount;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getTuwen() {
        return tuwen;
    }

    public void setTuwen(String tuwen) {
        this.tuwen = tuwen;
    }

    public int getProduckWay() {
        return produckWay;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getTuwenUrl() {
        return tuwenUrl;
    }

    public void setTuwenUrl(String tuwenUrl) {
        this.tuwenUrl = tuwenUrl;
    }

    public String getQuanId() {
        return quanId;
    }

    public void setQuanId(String quanId) {
        this.quanId = quanId;
    }

    public String getQuanDetail() {
        return quanDetail;
    }

    public void setQuanDetail(String quanDetail) {
        this.quanDetail = quanDetail;
    }

    /**
     * Returns the list object itself, so changes through it alter this product; it is null until
     * set.
     */
    public List<ProductSpec> getGoodsMainProductSpec() {
        return goodsMainProductSpec;
    }

    public void setGoodsMainProductSpec(List<ProductSpec> goodsMainProductSpec) {
        this.goodsMainProductSpec = goodsMainProductSpec;
    }

    public String getProduckShareUrl() {
        return produckShareUrl;
    }

    public void setProduckShareUrl(String produckShareUrl) {
        this.produckShareUrl = produckShareUrl;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getMobilphone() {
        return mobilphone;
    }

    public void setMobilphone(String mobilphone) {
        this.mobilphone = mobilphone;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public int getProduckType() {
        return produckType;
    }

    public void setProduckType(int produckType) {
        this.produckType = produckType;
    }

    public int getProduckId() {
        return produckId;
    }

    public void setProduckId(int produckId) {
        this.produckId = produckId;
    }

    public String getProduckName() {
        return produckName;
    }

    public void setProduckName(String produckName) {
        this.produckName = produckName;
    }

    public String getProduckNum() {
        return produckNum;
    }

    public void setProduckNum(String produckNum) {
        this.produckNum = produckNum;
    }

    public String getProduckSn() {
        return produckSn;
    }

    public void setProduckSn(String produckSn) {
        this.produckSn = produckSn;
    }

    public String getProduckCount() {
        return produckCount;
    }

    public void setProduckCount(String produckCount) {
        this.produckCount = produckCount;
    }

    public String getProduckSoldCount() {
        return produckSoldCount;
    }

    public void setProduckSoldCount(String produckSoldCount) {
        this.produckSoldCount = produckSoldCount;
    }

    /**
     * May return null, since the field is a boxed Double that starts unset.
     */
    public Double getOrig() {
        return orig;
    }

    public void setOrig(Double orig) {
        this.orig = orig;
    }

    public Double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Double getExpress() {
        return express;
    }

    public void setExpress(Double express) {
        this.express = express;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getProduckDetailed() {
        return produckDetailed;
    }

    public void setProduckDetailed(String produckDetailed) {
        this.produckDetailed = produckDetailed;
    }

    public String getIsBlasting() {
        return isBlasting;
    }

    public void setIsBlasting(String isBlasting) {
        this.isBlasting = isBlasting;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRenqi() {
        return renqi;
    }

    public void setRenqi(String renqi) {
        this.renqi = renqi;
    }
}
