/*
 * Mapped row that holds the member's login state, profile and bank fields, location and push ids
 * in one object. Every field is a base type, so NameRule gives each a column of the same name,
 * with id going to _id. OrmCursor can therefore rebuild the whole row. memberId, token, realName,
 * bankName, cardNo, qq and email match the fields UpdateUserRequest sends, field for field.
 */
package com.obbero.zzhs365.data;

import java.io.Serializable;

/**
 * The member and device row; the app keeps one row with id 1. Stored by the orm layer in the table User.
 */
public class User implements Serializable {

    /**
     * -1 until set. It is stored under _id, because NameRule renames any field called id.
     */
    private int id = -1;

    private int memberId;

    private String token;

    private String phone;

    private String realName;

    private String bankName;

    private String cardNo;

    private String qq;

    private String email;

    private String currentCity;

    /**
     * lon and let are kept as text, like Constants.LON and Constants.LAT, so nothing in this class
     * parses them as numbers.
     */
    private String lon;

    private String let;

    /**
     * The underscore stays in the column name, since NameRule uses the field name unchanged.
     */
    private String baidu_userid;

    private String channelId;

    private int loginFlag;

    /**
     * lastUpdateTime is a long and OrmCursor reads it back with getLong, so its full 64-bit range
     * survives a round trip.
     */
    private long lastUpdateTime;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLet() {
        return let;
    }

    public void setLet(String let) {
        this.let = let;
    }

    public String getBaidu_userid() {
        return baidu_userid;
    }

    public void setBaidu_userid(String baidu_userid) {
        this.baidu_userid = baidu_userid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
