/*
 * Holds one activity entry as mutable properties: id and type strings, time and status strings,
 * share fields, money and count strings, link and shop fields, and a list of MyActivityProduck.
 * Every scalar, including flags such as isBuy and isUsed and amounts such as nowMoney, is a String
 * kept exactly as set; the class does no parsing or checks. The product list is typed as
 * ArrayList, a Serializable class, and its element type is Serializable too, so serializing an
 * activity writes its products with it.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyActivity implements Serializable {
    
    /**
     * Explicit version for the serialized form; keeping it lets streams written before a
     * compatible change still load, while altering it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3639048362983553548L;
    
    private String activityId;
    
    private String type;
    
    private String endTime;
    
    /**
     * flag, isBuy, activityStatus and isUsed are all Strings, so a caller must match the exact
     * text stored; an unset one is null, not false.
     */
    private String flag;
    
    private String nowDiscount;
    
    private String activityName;
    
    private String nowZhuLiPeople;
    
    private String isBuy;
    
    private String activityStatus;

    /**
     * Null until setProduckList is called, so code iterating it must handle that case.
     */
    private ArrayList<MyActivityProduck>  produckList;
    
    private String picture;
    
    private String shareImage;
    
    private String shareWord;
    
    /**
     * Stored separately from type; the class does not keep the two consistent.
     */
    private String activityType;
    
    private String shareUrl;
    
    private String shareName;
    
    private String quanNum;

    /**
     * A String, so amounts such as nowMoney and nowDiscount need parsing before any arithmetic and
     * may be null or non-numeric.
     */
    private String nowMoney;

    private String activityDetailUrl;
    
    private String isUsed;
    
    private String quanId;
    
    private String shopAddress; 
    
  

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    /**
     * Declared between its accessors; with serialVersionUID fixed, default serialization matches
     * fields by name, so field order affects neither behaviour nor stream compatibility.
     */
    private String linkName;

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    private String linkPhone;
    
    

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getQuanId() {
        return quanId;
    }

    public void setQuanId(String quanId) {
        this.quanId = quanId;
    }

    public String getActivityDetailUrl() {
        return activityDetailUrl;
    }

    public void setActivityDetailUrl(String activityDetailUrl) {
        this.activityDetailUrl = activityDetailUrl;
    }

    public String getQuanNum() {
        return quanNum;
    }

    public void setQuanNum(String quanNum) {
        this.quanNum = quanNum;
    }

    public String getNowMoney() {
        return nowMoney;
    }

    public void setNowMoney(String nowMoney) {
        this.nowMoney = nowMoney;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }


    /**
     * Returns the stored list itself, so adding or removing items through it changes this
     * activity.
     */
    public ArrayList<MyActivityProduck> getProduckList() {
        return produckList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes to that list are seen here.
     */
    public void setProduckList(ArrayList<MyActivityProduck> produckList) {
        this.produckList = produckList;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getNowDiscount() {
        return nowDiscount;
    }

    public void setNowDiscount(String nowDiscount) {
        this.nowDiscount = nowDiscount;
    }

    public String getNowZhuLiPeople() {
        return nowZhuLiPeople;
    }

    public void setNowZhuLiPeople(String nowZhuLiPeople) {
        this.nowZhuLiPeople = nowZhuLiPeople;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }



    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    

}
