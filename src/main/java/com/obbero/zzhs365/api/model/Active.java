package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * An item of the activity banner list: picture URL and caption.
 */
public class Active implements Serializable {

    private static final long serialVersionUID = 1L;

    private String img;

    /**
     * Spelled context, not content; Gson matches JSON keys by field name, so renaming breaks
     * parsing.
     */
    private String context;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

}
