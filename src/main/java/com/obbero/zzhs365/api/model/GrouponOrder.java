/*
 * Holds one order record as plain mutable properties: ids and numbers, money amounts, pay and
 * consume details, product text, a buyer phone, an int status, an int isAssess, an image string
 * and a nested Address. Every money amount, count and time is a String kept exactly as set, with
 * no parsing, checks or arithmetic, so callers convert them where numbers are needed. Instances
 * are filled through setters and read through getters, and no field is derived from another.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

public class GrouponOrder implements Serializable {
    
    /**
     * Fixed at 1 so serialized orders still load after compatible changes such as adding a field;
     * changing it makes earlier streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    private String md5Num;
    
    private String ordersId;
    
    private String ordersNum;
    
    /**
     * Kept apart from ordersTotalMoney, and nothing here checks that one relates to the other;
     * both are stored as given.
     */
    private String ordersProductTotalMoney;
    
    private String ordersTotalMoney;
    
    /**
     * Primitive, so an order whose status was never set reads as 0, the same as an explicit 0; the
     * class gives no meaning to any value and accepts any int.
     */
    private int status;
    
    private String orderPayTime;
    
    private String consumeCode;
    
    private String produckName;
    
    /**
     * A String rather than a number, so "3" and "03" are different values here and no range is
     * enforced.
     */
    private String produckCount;
    
    private String actualPrice;
    
    private String goodsProductSpecValue;
    
    private String orderToTime;
    
    private String buyPhone;
    
    private String produckWord;
    
    /**
     * Also primitive and 0 until set; nothing limits it to 0 or 1.
     */
    private int isAssess;
    
    private String image;

    /**
     * Returns the same Address object that was stored, not a copy, so changes made through it show
     * up in this order.
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Default serialization writes this field with the order, so a non-null Address must itself be
     * Serializable or writing the order throws NotSerializableException.
     */
    private Address address;

    public String getMd5Num() {
        return md5Num;
    }

    public void setMd5Num(String md5Num) {
        this.md5Num = md5Num;
    }

    public String getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public String getOrdersNum() {
        return ordersNum;
    }

    public void setOrdersNum(String ordersNum) {
        this.ordersNum = ordersNum;
    }

    public String getOrdersProductTotalMoney() {
        return ordersProductTotalMoney;
    }

    public void setOrdersProductTotalMoney(String ordersProductTotalMoney) {
        this.ordersProductTotalMoney = ordersProductTotalMoney;
    }

    public String getOrdersTotalMoney() {
        return ordersTotalMoney;
    }

    public void setOrdersTotalMoney(String ordersTotalMoney) {
        this.ordersTotalMoney = ordersTotalMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(String orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getProduckName() {
        return produckName;
    }

    public void setProduckName(String produckName) {
        this.produckName = produckName;
    }

    public String getProduckCount() {
        return produckCount;
    }

    public void setProduckCount(String produckCount) {
        this.produckCount = produckCount;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getGoodsProductSpecValue() {
        return goodsProductSpecValue;
    }

    public void setGoodsProductSpecValue(String goodsProductSpecValue) {
        this.goodsProductSpecValue = goodsProductSpecValue;
    }

    public String getOrderToTime() {
        return orderToTime;
    }

    public void setOrderToTime(String orderToTime) {
        this.orderToTime = orderToTime;
    }

    public String getBuyPhone() {
        return buyPhone;
    }

    public void setBuyPhone(String buyPhone) {
        this.buyPhone = buyPhone;
    }

    public String getProduckWord() {
        return produckWord;
    }

    public void setProduckWord(String produckWord) {
        this.produckWord = produckWord;
    }

    public int getIsAssess() {
        return isAssess;
    }

    public void setIsAssess(int isAssess) {
        this.isAssess = isAssess;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    
}
