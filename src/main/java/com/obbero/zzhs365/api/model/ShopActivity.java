/*
 * Holds one activity row as plain strings, set and read only through its getters and setters.
 * Because it is Serializable, a whole row can be passed anywhere Java serialization is used.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * An activity of the home and search lists. activityId is a digit string; type "1"/"3" shows the ticket icon, "2"/"4" the cash icon.
 */
public class ShopActivity implements Serializable {

    /**
     * Fixed so that serialized rows stay readable as long as the fields keep their names and
     * types.
     */
    private static final long serialVersionUID = 1L;

    private String activityId;

    private String activityName;

    private String imgUrl;

    /**
     * Kept as text, not a number, and no arithmetic is done on it here.
     */
    private String remainDay;

    private String type;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(String remainDay) {
        this.remainDay = remainDay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
