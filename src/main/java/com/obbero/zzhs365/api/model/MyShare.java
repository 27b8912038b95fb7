/*
 * Holds one shared activity's image, name and time together with its counts.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * One activity the user shared, with its share and view counts (digit strings).
 */
public class MyShare implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;

    private String activityName;

    private String time;

    /**
     * Counts are strings, so arithmetic needs parsing: Integer.parseInt("15") gives 15, and a null
     * count makes parseInt throw NumberFormatException.
     */
    private String shareNum;

    private String lookNum;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

}
