/*
 * Holds one delivery address with its id, recipient name and phone, address text, area and default
 * marker.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * A delivery address. selectStatu is "1" for the default address.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A string, the same type as PostProduck.addressId, so it can be passed to an order unchanged.
     */
    private String addressId;

    private String collName;

    private String collPhone;

    private String address;

    private String area;

    /**
     * A string, so the default check must compare contents, as in "1".equals(getSelectStatu()),
     * which also gives false when the field is null.
     */
    private String selectStatu;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCollName() {
        return collName;
    }

    public void setCollName(String collName) {
        this.collName = collName;
    }

    public String getCollPhone() {
        return collPhone;
    }

    public void setCollPhone(String collPhone) {
        this.collPhone = collPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSelectStatu() {
        return selectStatu;
    }

    public void setSelectStatu(String selectStatu) {
        this.selectStatu = selectStatu;
    }

}
