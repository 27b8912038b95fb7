/*
 * Serializable holder for one product listing's name, id, actual price, stock and sold counts and
 * image, all as strings with plain accessors.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

public class QGou implements Serializable {
    /**
     * Fixed version id for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;
    private String produckName;
    private String produckId;
    private String actualPrice;
    /**
     * Counts are strings, so working out e.g. remaining stock means parsing both produckCount and
     * produckSoldCount first; a null or non-numeric value fails at that parse, not here.
     */
    private String produckCount;
    private String produckSoldCount;
    private String image;

    public String getProduckName() {
        return produckName;
    }

    public void setProduckName(String produckName) {
        this.produckName = produckName;
    }

    public String getProduckId() {
        return produckId;
    }

    public void setProduckId(String produckId) {
        this.produckId = produckId;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getProduckCount() {
        return produckCount;
    }

    public void setProduckCount(String produckCount) {
        this.produckCount = produckCount;
    }

    public String getProduckSoldCount() {
        return produckSoldCount;
    }

    public void setProduckSoldCount(String produckSoldCount) {
        this.produckSoldCount = produckSoldCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
