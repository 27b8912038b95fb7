/*
 * Describes one product inside an activity: id, name, actualPrice, orig, word text, an image, and
 * a list of PostProduckItem entries. All scalar values are Strings stored as set, and since
 * PostProduckItem is Serializable the list serializes with the product provided the list object is
 * Serializable.
 */
package com.obbero.zzhs365.api.model;

import java.io.Serializable;
import java.util.List;

public class MyActivityProduck implements Serializable {
    private static final long serialVersionUID = 3506964893962061465L;
    
    private String produckId;
    
    private String produckName;
    
    /**
     * Held as a String, unlike Produck where actualPrice is a Double; moving values between the
     * two needs a parse or a format step.
     */
    private String actualPrice;
    
    private String orig;
    
    private String produckWord;
    
    private String image;


    /**
     * Typed as the List interface, so whatever list is passed to the setter must itself be
     * Serializable for this product to serialize; it is kept by reference, not copied.
     */
    private List<PostProduckItem> goodsMainProductSpecList;

    public List<PostProduckItem> getGoodsMainProductSpecList() {
        return goodsMainProductSpecList;
    }

    public void setGoodsMainProductSpecList(
        List<PostProduckItem> goodsMainProductSpecList) {
        this.goodsMainProductSpecList = goodsMainProductSpecList;
    }

    public String getProduckId() {
        return produckId;
    }

    public void setProduckId(String produckId) {
        this.produckId = produckId;
    }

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

    public String getOrig() {
        return orig;
    }

    public void setOrig(String orig) {
        this.orig = orig;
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
