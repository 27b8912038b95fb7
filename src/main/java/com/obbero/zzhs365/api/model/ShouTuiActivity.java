/*
 * Holds one headline flash-sale activity as strings with plain accessors. The two time fields stay
 * unparsed text here, so no check ties startTime to endTime.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * The headline flash-sale activity. startTime and endTime use the format "yyyy/MM/dd HH:mm:ss Z".
 */
public class ShouTuiActivity implements Serializable {

    /**
     * Stays 1 while the fields change, so old and new serialized forms are treated as compatible.
     */
    private static final long serialVersionUID = 1L;

    private String activityId;

    private String activityName;

    private String imgUrl;

    /**
     * Stored unparsed. Comparing it with endTime as text is not a time comparison, so parse both
     * with the documented pattern, zone offset included.
     */
    private String startTime;

    private String endTime;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
