/*
 * Holds an advertisement's image URL, target URL and title as strings; each stays null when its
 * key is absent from the JSON.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * One advertisement: image, target page and title.
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;

    private String targetUrl;

    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
