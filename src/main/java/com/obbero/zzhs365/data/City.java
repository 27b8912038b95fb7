/*
 * Mapped row for a city in the address tree. proId links it to its Province, and each Regions item
 * points back through its own cityId. id starts at -1. regions is an ArrayList, so NameRule gives
 * it no column.
 */
package com.obbero.zzhs365.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city with its regions. Stored by the orm layer in the table City.
 */
public class City implements Serializable {

    /**
     * Stored in the _id column, since NameRule maps any field named id there.
     */
    private int id = -1;

    private String cityId;

    private String cityName;

    private String proId;

    /**
     * OrmCursor skips this field because it has no column, so a City read from a cursor has
     * regions null.
     */
    private ArrayList<Regions> regions;

    public City() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public ArrayList<Regions> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<Regions> regions) {
        this.regions = regions;
    }
}
