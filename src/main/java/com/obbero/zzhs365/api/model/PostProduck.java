/*
 * Holds an order: user and token, total money, address, pay type, a single product id with its
 * count, the quanId and a list of PostProduckItem entries.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Order body sent to the pay interface as JSON inside PostProduckEntity.
 */
public class PostProduck implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String token;

    /**
     * The total is a string, so its format is whatever the caller put in.
     */
    private String totalMoney;

    private String addressId;

    /**
     * payType, produckId and count are ints, so any of them never set is written as 0. An unset
     * String or list stays null and, with Gson's default settings, is left out of the JSON.
     */
    private int payType;

    private int produckId;

    private int count;

    private String quanId;

    /**
     * The setter keeps the caller's list itself, so changes made to that list after setProducks
     * are sent too.
     */
    private List<PostProduckItem> producks;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getProduckId() {
        return produckId;
    }

    public void setProduckId(int produckId) {
        this.produckId = produckId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getQuanId() {
        return quanId;
    }

    public void setQuanId(String quanId) {
        this.quanId = quanId;
    }

    public List<PostProduckItem> getProducks() {
        return producks;
    }

    public void setProducks(List<PostProduckItem> producks) {
        this.producks = producks;
    }

}
