package com.obbero.zzhs365.data;

import java.io.Serializable;

/**
 * A pushed message kept in the local database. uid is a random id; time is "yyyy-MM-dd hh:mm". Stored by the orm layer in the table MyMessage; id stays -1 until the first save.
 */
public class MyMessage implements Serializable {

    private int id = -1;

    /**
     * A plain int column, separate from id, which maps to _id.
     */
    private int uid;

    private String content;

    private String money;

    private String time;

    /**
     * The no-argument constructor is required: OrmCursor builds every row with newInstance.
     */
    public MyMessage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
