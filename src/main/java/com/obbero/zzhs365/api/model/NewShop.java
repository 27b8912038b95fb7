/*
 * Holds the shop tied to a product activity: image, coordinates, address, opening time and phone.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * The shop of a product activity; lat and lng are passed on to the map screen.
 */
public class NewShop implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;

    /**
     * Coordinates are strings and stay null when absent, so numeric use needs parsing, as
     * Double.parseDouble("31.2") gives 31.2; a null value makes it throw NullPointerException.
     */
    private String lat;

    private String lng;

    private String address;

    private String openTime;

    private String phone;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

}
