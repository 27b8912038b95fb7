package com.obbero.zzhs365.data;

import java.io.Serializable;

/**
 * A search keyword of a member, kept in the local database. Stored by the orm layer in the table History; id stays -1 until the first save.
 */
public class History implements Serializable {

    private int id = -1;

    /**
     * An int here, while UpdateUserRequest sends memberId as a string.
     */
    private int memberId;

    private String name;

    /**
     * Needed by OrmCursor, which creates objects with newInstance.
     */
    public History() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
