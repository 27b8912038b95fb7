package com.obbero.zzhs365.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A top shop category with its sub-categories. Stored by the orm layer in the table TotalType; id stays -1 until the first save.
 */
public class TotalType implements Serializable {

    private int id = -1;

    private String totalTypeId;

    private String totalTypeName;

    /**
     * Saved through the relation table TotalType_SecondType; OrmCursor leaves it null when loading
     * a row.
     */
    private ArrayList<SecondType> secondType;

    public TotalType() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotalTypeId() {
        return totalTypeId;
    }

    public void setTotalTypeId(String totalTypeId) {
        this.totalTypeId = totalTypeId;
    }

    public String getTotalTypeName() {
        return totalTypeName;
    }

    public void setTotalTypeName(String totalTypeName) {
        this.totalTypeName = totalTypeName;
    }

    public ArrayList<SecondType> getSecondType() {
        return secondType;
    }

    public void setSecondType(ArrayList<SecondType> secondType) {
        this.secondType = secondType;
    }

}
