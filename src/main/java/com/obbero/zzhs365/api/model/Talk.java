/*
 * One review held as five strings with plain accessors. No value is checked or converted here, so
 * a star count or time outside the documented forms passes through unchanged.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * One shop review. xing is the star count "1".."5"; time is "yyyy-MM-dd HH:mm".
 */
public class Talk implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;

    private String userName;

    private String content;

    /**
     * A string, not an int. Using it as a star count needs a parse, and that throws on empty or
     * null text.
     */
    private String xing;

    private String time;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getXing() {
        return xing;
    }

    public void setXing(String xing) {
        this.xing = xing;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
