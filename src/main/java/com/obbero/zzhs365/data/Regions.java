/*
 * Leaf of the address tree. Every field is an int or a String, so OrmCursor can fill all of them
 * from one row, with id read from _id. cityId is a String like City.cityId, not City's int id.
 */
package com.obbero.zzhs365.data;

import java.io.Serializable;

/**
 * A region (district) of a city. Stored by the orm layer in the table Regions.
 */
public class Regions implements Serializable {

    private int id = -1;

    private String regionId;

    private String regionName;

    private String cityId;

    public Regions() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
