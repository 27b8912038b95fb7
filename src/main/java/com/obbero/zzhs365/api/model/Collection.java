/*
 * Holds one favourite entry, either a shop or a product, with its image, names, ids and the day,
 * time and remark texts.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * A collected shop or product. produckName is null for a shop row; produckId and shopId are digit strings.
 */
public class Collection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;

    /**
     * Code that must tell a shop row from a product row can test this field for null.
     */
    private String produckName;

    private String shopName;

    private String day;

    private String remark;

    private String time;

    /**
     * Kept as a string although PostProduck.produckId is an int, so passing it there needs
     * parsing, as Integer.parseInt("12") gives 12.
     */
    private String produckId;

    /**
     * Likewise a string, where Shop.shopId is an int.
     */
    private String shopId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProduckName() {
        return produckName;
    }

    public void setProduckName(String produckName) {
        this.produckName = produckName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProduckId() {
        return produckId;
    }

    public void setProduckId(String produckId) {
        this.produckId = produckId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

}
