package com.obbero.zzhs365.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities, from the server's address list. Stored by the orm layer in the table Province.
 */
public class Province implements Serializable {

    /**
     * Maps to the _id column; stays -1 until a saved row is read back.
     */
    private int id = -1;

    private String proId;

    private String proName;

    /**
     * Has no column; stored in Province_City, whose rows hold Province_id and City_id.
     */
    private ArrayList<City> citys;

    public Province() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public ArrayList<City> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<City> citys) {
        this.citys = citys;
    }
}
