package com.obbero.zzhs365.data;

import java.io.Serializable;

/**
 * A shop sub-category under the TotalType with the id totalTypeId. Stored by the orm layer in the table SecondType; id stays -1 until the first save.
 */
public class SecondType implements Serializable {

    private int id = -1;

    /**
     * An int, while TotalType keeps its totalTypeId as a string.
     */
    private int totalTypeId;

    private String typeId;

    private String typeName;

    /**
     * Needed by OrmCursor, which creates objects with newInstance.
     */
    public SecondType() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalTypeId() {
        return totalTypeId;
    }

    public void setTotalTypeId(int totalTypeId) {
        this.totalTypeId = totalTypeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
