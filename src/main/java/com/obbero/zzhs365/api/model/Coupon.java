/*
 * Holds one coupon of the user: image, shop and activity names, quanNum, the youXiaoQi text,
 * discount and usage state.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * A coupon of the user. isaused: 0 usable, 2 expired, other values used.
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;

    private String shopName;

    private String activytyName;

    private String quanNum;

    private String youXiaoQi;

    /**
     * An int, so a missing key reads as 0, which the rule above counts as usable. For example, 0
     * means usable, 2 expired and 1 used.
     */
    private int isaused;

    /**
     * Kept as the server's string; any numeric use needs parsing.
     */
    private String discount;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getActivytyName() {
        return activytyName;
    }

    public void setActivytyName(String activytyName) {
        this.activytyName = activytyName;
    }

    public String getQuanNum() {
        return quanNum;
    }

    public void setQuanNum(String quanNum) {
        this.quanNum = quanNum;
    }

    public String getYouXiaoQi() {
        return youXiaoQi;
    }

    public void setYouXiaoQi(String youXiaoQi) {
        this.youXiaoQi = youXiaoQi;
    }

    public int getIsaused() {
        return isaused;
    }

    public void setIsaused(int isaused) {
        this.isaused = isaused;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

}
