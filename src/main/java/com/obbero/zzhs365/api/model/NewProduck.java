/*
 * Keeps four String properties, name, price, word and image, set and read without any conversion
 * or check.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;

/**
 * A product of an activity (NewActive); Serializable like its holder.
 */
public class NewProduck implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized products fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    private String produckName;
    
    /**
     * Price is text here, so a null or non-numeric value passes through unchanged.
     */
    private String actualPrice;
    
    private String produckWord;
    
    private String image;
    

    public String getProduckName() {
        return produckName;
    }

    public void setProduckName(String produckName) {
        this.produckName = produckName;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getProduckWord() {
        return produckWord;
    }

    public void setProduckWord(String produckWord) {
        this.produckWord = produckWord;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    

}
