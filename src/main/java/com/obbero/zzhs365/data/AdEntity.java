package com.obbero.zzhs365.data;

import java.io.Serializable;

/**
 * Ad kept in the local database, with the path of its downloaded picture. Stored by the orm layer in the table AdEntity; id stays -1 until the first save.
 */
public class AdEntity implements Serializable {

    /**
     * The field named id maps to the _id column, so the saved row's key lands here.
     */
    private int id = -1;

    private String imgUrl;

    private String targetUrl;

    private String title;

    /**
     * A plain string column, stored and read back like imgUrl.
     */
    private String imgLocalPath;

    /**
     * The no-argument constructor is required: OrmCursor builds every row with newInstance.
     */
    public AdEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

}
